// Stand-in for the game's SoundType (host stand-in, not part of the mod).
package net.minecraft.world.level.block;

public class SoundType {
    private final String name;

    private SoundType(String name) { this.name = name; }

    public static final SoundType STONE = new SoundType("stone");
    /** METAL */
    public static final SoundType f_56743_ = new SoundType("metal");

    @Override public String toString() { return name; }
}
