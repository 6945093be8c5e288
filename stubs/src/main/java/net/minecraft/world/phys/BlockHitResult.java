// Stand-in for the game's net.minecraft.world.phys.BlockHitResult (host stand-in, not part of the mod).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    private final Vec3 location;
    private final Direction direction;
    private final BlockPos blockPos;

    /**
     * There is no inside flag, while the game's constructor takes a fourth boolean for a hit from
     * within the block.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos) {
        this.location = location;
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public Vec3 location() { return location; }
    public Direction direction() { return direction; }
    public BlockPos blockPos() { return blockPos; }
}
