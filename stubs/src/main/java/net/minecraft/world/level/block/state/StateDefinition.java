// Stand-in for the game's StateDefinition: a block's properties and its states, one instance per
// combination of values (host stand-in, not part of the mod).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Block owner;
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState any;

    private StateDefinition(Block owner, List<Property<?>> properties) {
        this.owner = owner;
        this.properties = Collections.unmodifiableList(properties);
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties) first.put(p, p.getPossibleValues().get(0));
        this.any = state(first);
    }

    public List<Property<?>> getProperties() { return properties; }

    /** any */
    @SuppressWarnings("unchecked")
    public S m_61090_() { return (S) any; }

    /** The one state with these values. */
    BlockState state(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> key = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        // States are created and cached on first request, while the game's definition builds every
        // combination of values up front; equal value maps still give the same instance in both.
        return states.computeIfAbsent(key, k -> new BlockState(owner, k, this));
    }

    public static class Builder<O, S> {
        private final Block owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(Block owner) { this.owner = owner; }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                // Only a repeated name is rejected here, while the game's builder also rejects
                // names outside lowercase letters, digits and underscores, and properties with
                // fewer than two values.
                if (properties.stream().anyMatch(q -> q.getName().equals(p.getName())))
                    throw new IllegalArgumentException(owner + " has multiple properties named " + p.getName());
                properties.add(p);
            }
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
