package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.telecom.OperatorRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: a player requests deletion of an operator.
 * Only a player with the /elmetra commands' op level (2) may delete one. The default
 * operators ("onedot", "orange", "tm", "generic") are protected; every other operator may be
 * deleted.
 */
public class C2SDeleteOperatorPacket {

    public final String operatorId;

    public C2SDeleteOperatorPacket(String id) { this.operatorId = id; }

    public static void encode(C2SDeleteOperatorPacket p, FriendlyByteBuf buf) {
        buf.m_130072_(p.operatorId, 32);
    }

    public static C2SDeleteOperatorPacket decode(FriendlyByteBuf buf) {
        return new C2SDeleteOperatorPacket(buf.m_130136_(32));
    }

    public static void handle(C2SDeleteOperatorPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Operators are managed with the op level the /elmetra commands require
            if (player == null || !player.m_20310_(2)) return;
            // Protect default operators
            if ("onedot".equalsIgnoreCase(pkt.operatorId)
                    || "orange".equalsIgnoreCase(pkt.operatorId)
                    || "tm".equalsIgnoreCase(pkt.operatorId)
                    || "generic".equalsIgnoreCase(pkt.operatorId)) {
                player.m_5661_(
                        Component.m_237113_("Cannot delete default operator"), true);
                return;
            }
            OperatorRegistry reg = OperatorRegistry.get(player.m_284548_());
            reg.remove(pkt.operatorId);
            player.m_5661_(
                    Component.m_237113_("Operator deleted: " + pkt.operatorId), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
