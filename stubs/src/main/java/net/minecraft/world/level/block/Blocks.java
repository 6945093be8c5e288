// Stand-in for the game's Blocks: the vanilla blocks the mod and the stand-in use (host stand-in,
// not part of the mod).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(BlockBehaviour.Properties.m_284310_().air());
    /** LIGHT */
    public static final Block f_152480_ = new LightBlock(BlockBehaviour.Properties.m_284310_().replaceable().m_60910_());
    public static final Block STONE = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6F));
    public static final Block REDSTONE_BLOCK = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5F, 6F)) {
        @Override public boolean isSignalSource(BlockState state) { return true; }
    };
}
