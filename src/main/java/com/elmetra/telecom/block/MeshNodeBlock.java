/*
 * Defines a block that holds a mesh-node block entity: it renders as a normal model, creates a
 * MeshNodeBlockEntity for its position, runs that entity's static tick only on the server, and
 * opens the entity's screen for a server player who uses it.
 */
package com.elmetra.telecom.block;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.blockentity.MeshNodeBlockEntity;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MeshNodeBlock extends BaseEntityBlock {

    public MeshNodeBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @NotNull BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // The entity type comes from the registered MESH_NODE entry, so that registration has to
        // be in place before any node block entity is created here.
        return new MeshNodeBlockEntity(ElmeTraBlockEntities.MESH_NODE.get(), pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // Returning null on the client means no ticker runs there; on the server the cast relies
        // on this block's entity being the MeshNodeBlockEntity made above.
        return level.f_46443_ ? null : (l, p, s, be) -> MeshNodeBlockEntity.tick(l, p, s, (MeshNodeBlockEntity) be);
    }

    @Override
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                     @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MeshNodeBlockEntity mbe) {
                NetworkHooks.openScreen(sp, mbe, pos);
            }
        }
        // This yields SUCCESS on the client and CONSUME on the server, so the use is claimed on
        // both sides even when no screen opens.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
