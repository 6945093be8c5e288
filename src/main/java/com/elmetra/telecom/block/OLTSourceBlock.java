/*
 * Block for the optical line terminal, drawn as a plain model, that creates an
 * OLTSourceBlockEntity and passes its ticking and info screen to it. The ticker and the click
 * handler both check level.f_46443_. OLTSourceBlockEntity.tick runs only where the flag is false,
 * and only there can a ServerPlayer open the screen.
 */
package com.elmetra.telecom.block;

import com.elmetra.telecom.blockentity.OLTSourceBlockEntity;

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
 * Optical line terminal. Opens the info screen.
 */
public class OLTSourceBlock extends BaseEntityBlock {
    public OLTSourceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new OLTSourceBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // With f_46443_ set, no ticker is returned; otherwise each tick casts the entity, which
        // throws ClassCastException if it is not an OLTSourceBlockEntity.
        return level.f_46443_ ? null : (l, p, s, be) -> OLTSourceBlockEntity.tick(l, p, s, (OLTSourceBlockEntity) be);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            BlockEntity be = level.m_7702_(pos);
            // Looking the entity up at click time means a missing or mismatched entity opens
            // nothing.
            if (be instanceof OLTSourceBlockEntity opened) {
                // openScreen sends pos with the menu built from the entity.
                NetworkHooks.openScreen(sp, opened, pos);
            }
        }
        // The result follows f_46443_, not whether a screen opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
