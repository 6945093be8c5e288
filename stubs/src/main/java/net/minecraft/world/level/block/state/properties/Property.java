// Stand-in for the game's Property (host stand-in, not part of the mod).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract List<T> getPossibleValues();

    /** Reads a value from its saved text, or null. */
    public abstract T parse(String text);

    @Override public String toString() { return name; }
}
