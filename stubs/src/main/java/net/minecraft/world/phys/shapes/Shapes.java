// Stand-in for the game's net.minecraft.world.phys.shapes.Shapes (host stand-in, not part of the mod).
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private Shapes() {}

    public static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1);

    /** box */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(x1, y1, z1, x2, y2, z2);
    }
}
