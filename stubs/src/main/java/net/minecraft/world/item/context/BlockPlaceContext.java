// Stand-in for the game's BlockPlaceContext: the position a block would be placed at (host
// stand-in, not part of the mod).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.hand(), ctx.m_43722_(), ctx.hit());
        BlockPos clicked = ctx.m_8083_();
        this.placePos = ctx.m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(ctx.hit().direction());
    }

    /** The position the new block goes to. */
    @Override public BlockPos m_8083_() { return placePos; }
}
