/*
 * Carries a Starlink dish's maximum Mbps and enabled flag from a client to the server. The
 * enqueued task checks the sender and reach, looks up the block entity in the sender's
 * ServerLevel, and applies both values together through setConfig.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;

import com.elmetra.telecom.blockentity.StarlinkBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class C2SSetStarlinkConfigPacket {
    public final BlockPos pos;
    public final double maxMbps;
    public final boolean enabled;

    public C2SSetStarlinkConfigPacket(BlockPos p, double m, boolean e) {
        pos = p; maxMbps = m; enabled = e;
    }

    /**
     * The wire layout is position, double, boolean; decode reads them in that order because Java
     * evaluates constructor arguments left to right.
     */
    public static void encode(C2SSetStarlinkConfigPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.pos);
        buf.writeDouble(p.maxMbps);
        buf.writeBoolean(p.enabled);
    }

    public static C2SSetStarlinkConfigPacket decode(FriendlyByteBuf buf) {
        return new C2SSetStarlinkConfigPacket(buf.m_130135_(), buf.readDouble(), buf.readBoolean());
    }

    public static void handle(C2SSetStarlinkConfigPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player within 8 blocks of the dish, a block menu's reach, configures it
            if (player == null || !ElmeTraNetwork.inReach(player, pkt.pos)) return;
            ServerLevel level = player.m_284548_();
            BlockEntity be = level.m_7702_(pkt.pos);
            // If the position holds no block entity or one of another type, nothing changes.
            if (be instanceof StarlinkBlockEntity sb) {
                // maxMbps is not checked here, so any double the client sends, including a
                // negative one or NaN, reaches setConfig as it is.
                sb.setConfig(pkt.maxMbps, pkt.enabled);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
