// Stand-in for Forge's ForgeRegistry: the ids and entries of one registry (loader stand-in, not
// part of the mod).
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) { this.name = name; }

    public ResourceLocation name() { return name; }

    public void register(ResourceLocation id, V value) {
        if (entries.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + name);
        if (keys.containsKey(value)) throw new IllegalStateException("Object registered twice in " + name + ": " + id + " and " + keys.get(value));
        entries.put(id, value);
        keys.put(value, id);
    }

    /**
     * A missing id gives null here, while Forge's defaulted registries, such as blocks and items,
     * give their default entry.
     */
    @Override public V getValue(ResourceLocation key) { return entries.get(key); }

    /** The id of an entry, or null. */
    public ResourceLocation getKey(V value) { return keys.get(value); }


    public Map<ResourceLocation, V> entries() { return Collections.unmodifiableMap(entries); }
}
