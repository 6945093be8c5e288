/*
 * Cell tower block, drawn as a plain model. Each instance is bound to one NetworkTech and creates
 * a TowerBlockEntity that gets that tech and a block entity type chosen from this block. The
 * ticker runs TowerBlockEntity.tick in every level. A click while level.f_46443_ is false opens
 * the entity's screen for a ServerPlayer.
 */
package com.elmetra.telecom.block;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.ElmeTraBlocks;
import com.elmetra.telecom.blockentity.TowerBlockEntity;
import com.elmetra.telecom.telecom.NetworkTech;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * A cell tower of one NetworkTech. fiber_node is a FIVEG tower with its own block entity type;
 * every other tower takes the type registered for its tech.
 */
public class TowerBlock extends BaseEntityBlock {
    /**
     * Fixed at construction, so one class can back several registered blocks that differ only in
     * tech; each entity created by this block gets the same value.
     */
    private final NetworkTech tech;

    public TowerBlock(BlockBehaviour.Properties properties, NetworkTech tech) {
        super(properties);
        this.tech = tech;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Identity comparison with the registered FIBER_NODE block. That block gets the FIBER_NODE
        // type and every other instance gets forTowerTech(tech), but tech is passed to the entity
        // in both cases.
        return new TowerBlockEntity(this == ElmeTraBlocks.FIBER_NODE.get() ? ElmeTraBlockEntities.FIBER_NODE.get()
                : ElmeTraBlockEntities.forTowerTech(tech), tech, pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks on both sides: the client branch of tick spawns the range particles.
        return (l, p, s, be) -> TowerBlockEntity.tick(l, p, s, (TowerBlockEntity) be);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            BlockEntity be = level.m_7702_(pos);
            // Every tower type creates a TowerBlockEntity, so this one check covers all of them; a
            // missing entity opens nothing.
            if (be instanceof TowerBlockEntity opened) {
                NetworkHooks.openScreen(sp, opened, pos);
            }
        }
        // The result follows f_46443_ alone.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
