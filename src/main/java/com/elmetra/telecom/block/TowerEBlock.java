/*
 * Block for the emergency services tower, drawn as a plain model, that creates a TowerEBlockEntity
 * and passes ticking and the tower screen to it. The ticker is returned for every level, so
 * TowerEBlockEntity.tick always runs. Only a click while level.f_46443_ is false opens the screen,
 * for a ServerPlayer.
 */
package com.elmetra.telecom.block;

import com.elmetra.telecom.blockentity.TowerEBlockEntity;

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
 * Emergency services tower. Opens the tower screen.
 */
public class TowerEBlock extends BaseEntityBlock {
    public TowerEBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The entity is built from pos and state only; no type is passed here.
        return new TowerEBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks on both sides: the client branch of tick spawns the range particles.
        return (l, p, s, be) -> TowerEBlockEntity.tick(l, p, s, (TowerEBlockEntity) be);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            BlockEntity be = level.m_7702_(pos);
            // A missing or mismatched entity at pos makes the click do nothing.
            if (be instanceof TowerEBlockEntity opened) {
                // openScreen uses the entity as the menu provider and sends pos along.
                NetworkHooks.openScreen(sp, opened, pos);
            }
        }
        // The result depends only on f_46443_.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
