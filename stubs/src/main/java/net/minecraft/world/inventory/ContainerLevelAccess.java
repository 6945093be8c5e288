// Stand-in for the game's ContainerLevelAccess (host stand-in, not part of the mod).
package net.minecraft.world.inventory;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    <T> T evaluate(BiFunction<Level, BlockPos, T> f, T orElse);

    /** create */
    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override public <T> T evaluate(BiFunction<Level, BlockPos, T> f, T orElse) { return f.apply(level, pos); }
        };
    }
}
