/*
 * Client-to-server request that gives the sending player a new SIM item labelled with an operator
 * id. The id is the only field. The server builds the item on its work queue and then reports back
 * to the player.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraItems;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class C2SCreateSIMPacket {
    public final String operatorId;

    public C2SCreateSIMPacket(String operatorId) {
        this.operatorId = operatorId;
    }

    public static void encode(C2SCreateSIMPacket pkt, FriendlyByteBuf buf) {
        // The bound of 32 must equal the one in decode so that what is written here can be read
        // back on the other end.
        buf.m_130072_(pkt.operatorId, 32);
    }

    public static C2SCreateSIMPacket decode(FriendlyByteBuf buf) {
        return new C2SCreateSIMPacket(buf.m_130136_(32));
    }

    public static void handle(C2SCreateSIMPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            
            ItemStack simStack = new ItemStack(ElmeTraItems.SIM_ONEDOT.get());
            // The new stack is tagged with the requested id under the "operator" key, so each SIM
            // carries the operator the client asked for.
            simStack.m_41784_().m_128359_("operator", pkt.operatorId);
            
            // Drop the SIM if the inventory is full
            if (!player.m_150109_().m_36054_(simStack)) {
                player.m_36176_(simStack, false);
            }
            
            player.m_5661_(Component.m_237113_("Created SIM card for: " + pkt.operatorId), true);
        });
        // The packet is marked handled at once, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
