// Stand-in for the game's BaseEntityBlock (host stand-in, not part of the mod).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
    protected BaseEntityBlock(Properties properties) { super(properties); }

    /** getRenderShape: block-entity blocks are invisible unless they say otherwise. */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
}
