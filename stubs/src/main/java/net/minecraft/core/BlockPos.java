// Stand-in for the game's net.minecraft.core.BlockPos (host stand-in, not part of the mod).
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** containing */
    public static BlockPos m_274446_(Position p) {
        return new BlockPos((int) Math.floor(p.x()), (int) Math.floor(p.y()), (int) Math.floor(p.z()));
    }

    /** relative */
    public BlockPos m_121945_(Direction d) { return m_7918_(d.stepX(), d.stepY(), d.stepZ()); }

    /** above */
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    /** immutable */
    public BlockPos m_7949_() { return this; }

    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
