/*
 * Answers an empty client request with the data for the SIM store: the operator list and the
 * plans, both read from the registries of the sender's current level. As with the operator list
 * request, encode and decode move no bytes, and all the work runs in the task that handle enqueues
 * before it marks the packet handled.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.telecom.OperatorRegistry;
import com.elmetra.telecom.telecom.PlanRegistry;

import java.util.ArrayList;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SRequestSimStoreDataPacket {
    public C2SRequestSimStoreDataPacket() {}
    public C2SRequestSimStoreDataPacket(FriendlyByteBuf buf) {}
    public static void encode(C2SRequestSimStoreDataPacket pkt, FriendlyByteBuf buf) {}
    public static C2SRequestSimStoreDataPacket decode(FriendlyByteBuf buf) { return new C2SRequestSimStoreDataPacket(); }
    public static void handle(C2SRequestSimStoreDataPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            OperatorRegistry opReg = OperatorRegistry.get(player.m_284548_());
            PlanRegistry   planReg = PlanRegistry.get(player.m_284548_());
            // opReg.all() is called twice: once to copy the operators into the packet's own
            // ArrayList, and once as the argument from which allPlans builds the plan list.
            ElmeTraNetwork.sendToClient(player, new S2CSimStoreDataPacket(
                new ArrayList<>(opReg.all()), planReg.allPlans(opReg.all())));
        });
        ctx.get().setPacketHandled(true);
    }
}
