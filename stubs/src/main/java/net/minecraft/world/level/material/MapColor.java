// Stand-in for the game's MapColor (host stand-in, not part of the mod).
package net.minecraft.world.level.material;

public class MapColor {
    public final int col;

    private MapColor(int col) { this.col = col; }

    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    /** METAL */
    public static final MapColor f_283906_ = new MapColor(0xA7A7A7);
    /** COLOR_LIGHT_GRAY */
    public static final MapColor f_283779_ = new MapColor(0x999999);
    /** COLOR_GRAY */
    public static final MapColor f_283818_ = new MapColor(0x4C4C4C);
}
