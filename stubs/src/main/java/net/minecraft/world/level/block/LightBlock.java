// Stand-in for the game's LightBlock: the invisible light source (host stand-in, not part of the mod).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    /** LEVEL */
    public static final IntegerProperty f_153657_ = IntegerProperty.create("level", 0, 15);

    public LightBlock(Properties properties) { super(properties); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_153657_); }
}
