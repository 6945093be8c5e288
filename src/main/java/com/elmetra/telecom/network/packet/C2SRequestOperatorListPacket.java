/*
 * Answers an empty client request by sending the requesting player an S2COperatorListPacket that
 * lists the operators from the OperatorRegistry of the player's current level. The packet has no
 * fields, so encode writes nothing and decode only builds a fresh instance; handle does the work
 * in its enqueued task.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.telecom.OperatorRegistry;

import java.util.ArrayList;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SRequestOperatorListPacket {
    public C2SRequestOperatorListPacket() {}
    public C2SRequestOperatorListPacket(FriendlyByteBuf buf) {}
    public static void encode(C2SRequestOperatorListPacket pkt, FriendlyByteBuf buf) {}
    public static C2SRequestOperatorListPacket decode(FriendlyByteBuf buf) { return new C2SRequestOperatorListPacket(); }
    public static void handle(C2SRequestOperatorListPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sending player there is nobody to reply to, so the task stops without
            // sending anything.
            if (player == null) return;
            OperatorRegistry opReg = OperatorRegistry.get(player.m_284548_());
            // Copying the operators into a new ArrayList gives the packet its own list instead of
            // the registry's collection.
            ElmeTraNetwork.sendToClient(player, new S2COperatorListPacket(new ArrayList<>(opReg.all())));
        });
        ctx.get().setPacketHandled(true);
    }
}
