package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.blockentity.TowerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: player sends an emergency/broadcast alert from a tower within 8 blocks of them.
 * Delivered to all players in the same level within 200 blocks of the tower.
 */
public class C2SSendEmergencyAlertPacket {

    public final BlockPos towerPos;
    public final String message;

    public C2SSendEmergencyAlertPacket(BlockPos pos, String msg) {
        this.towerPos = pos; this.message = msg;
    }

    public static void encode(C2SSendEmergencyAlertPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.towerPos);
        buf.m_130072_(pkt.message, 256);
    }

    public static C2SSendEmergencyAlertPacket decode(FriendlyByteBuf buf) {
        return new C2SSendEmergencyAlertPacket(buf.m_130135_(), buf.m_130136_(256));
    }

    public static void handle(C2SSendEmergencyAlertPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ServerLevel level = player.m_284548_();
            // Sent only from a tower in the player's reach (8 blocks, a block menu's reach)
            if (!ElmeTraNetwork.inReach(player, pkt.towerPos)
                    || !(level.m_7702_(pkt.towerPos) instanceof TowerBlockEntity)) return;
            // Broadcast to all nearby players (200 blocks)
            int range = 200;
            for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
                if (p.m_284548_() == level && p.m_20183_().m_123331_(pkt.towerPos) <= range * range) {
                    ElmeTraNetwork.sendToClient(p, new S2CEmergencyAlertPacket(pkt.message));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
