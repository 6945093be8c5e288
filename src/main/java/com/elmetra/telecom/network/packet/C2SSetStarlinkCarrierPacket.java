/*
 * Lets a client choose the carrier operator of a StarlinkBlockEntity at a given position. The
 * server applies the name only when the sender is in reach and the block entity at that position
 * is a StarlinkBlockEntity.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;

import com.elmetra.telecom.blockentity.StarlinkBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class C2SSetStarlinkCarrierPacket {
    public final BlockPos pos;
    public final String carrier;

    public C2SSetStarlinkCarrierPacket(BlockPos p, String carrier) {
        this.pos = p;
        // A null carrier becomes the empty string, so encode always has a string to write and the
        // decoded packet never holds null.
        this.carrier = carrier == null ? "" : carrier;
    }

    public static void encode(C2SSetStarlinkCarrierPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.pos);
        // The write limit of 32 matches the limit decode reads with.
        buf.m_130072_(p.carrier, 32);
    }

    public static C2SSetStarlinkCarrierPacket decode(FriendlyByteBuf buf) {
        return new C2SSetStarlinkCarrierPacket(buf.m_130135_(), buf.m_130136_(32));
    }

    public static void handle(C2SSetStarlinkCarrierPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player within 8 blocks of the dish, a block menu's reach, sets its carrier
            if (player == null || !ElmeTraNetwork.inReach(player, pkt.pos)) return;
            BlockEntity be = player.m_284548_().m_7702_(pkt.pos);
            if (be instanceof StarlinkBlockEntity sb) {
                // The name is passed on unchanged; an empty string reaches setCarrierOperator as
                // it is.
                sb.setCarrierOperator(pkt.carrier);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
