/*
 * Client-to-server request that removes a plan from the world's plan registry by id, bounded to 64
 * on both encode and decode. On the server's work queue, handle ignores senders below op level 2.
 * It refuses missing ids with a default-operator prefix, then tries the removal and tells the
 * player the outcome.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.telecom.PlanRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SDeletePlanPacket {
    public final String planId;

    public C2SDeletePlanPacket(String planId) {
        this.planId = planId;
    }

    public static void encode(C2SDeletePlanPacket pkt, FriendlyByteBuf buf) {
        buf.m_130072_(pkt.planId, 64);
    }

    public static C2SDeletePlanPacket decode(FriendlyByteBuf buf) {
        return new C2SDeletePlanPacket(buf.m_130136_(64));
    }

    public static void handle(C2SDeletePlanPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Plans are managed with the op level the /elmetra commands require
            if (player == null || !player.m_20310_(2)) return;
            PlanRegistry registry = PlanRegistry.get(player.m_284548_());

            // Don't allow deleting built-in plans; custom plans of these operators share the prefix
            if (registry.get(pkt.planId) == null && (pkt.planId.startsWith("onedot_") || pkt.planId.startsWith("orange_") || 
                pkt.planId.startsWith("tm_") || pkt.planId.startsWith("generic_"))) {
                player.m_5661_(Component.m_237113_("Cannot delete default plan"), true);
                return;
            }

            // remove reports whether an entry existed, and that choice picks which message the
            // player sees.
            if (registry.remove(pkt.planId)) {
                player.m_5661_(Component.m_237113_("Plan deleted: " + pkt.planId), true);
            } else {
                player.m_5661_(Component.m_237113_("Plan not found: " + pkt.planId), true);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
