// Stand-in for the game's net.minecraft.world.phys.shapes.VoxelShape (host stand-in, not part of the mod).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX; this.minY = minY; this.minZ = minZ; this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
    }
}
