/*
 * Carries the chosen network mode string from client to server and writes it into the SIM returned
 * by PhoneItem.getAnySim. encode and decode are a matched pair for the wire form. handle queues
 * the change onto the server's main thread and marks the packet handled.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: Player picks the preferred network mode (AUTO, 5G, 4G, LTE, 3G, 2G).
 *
 * Stored as the preferredTech of the SIM in the player's phone.
 */
public class C2SSetNetworkModePacket {

    public final String mode;

    public C2SSetNetworkModePacket(String mode) {
        this.mode = mode;
    }

    public static void encode(C2SSetNetworkModePacket p, FriendlyByteBuf b) {
        // Keep this 8 equal to the one in decode; a longer string written under a larger limit
        // would be refused when read.
        b.m_130072_(p.mode, 8);
    }

    public static C2SSetNetworkModePacket decode(FriendlyByteBuf b) {
        return new C2SSetNetworkModePacket(b.m_130136_(8));
    }

    public static void handle(C2SSetNetworkModePacket p, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the lambda later on the main thread, so the SIM is changed there and
        // not on the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // If no SIM is found, the mode is dropped and nothing is saved.
            SimCard sim = PhoneItem.getAnySim(player);
            if (sim != null) {
                sim.preferredTech = p.mode;
                // The SIM is handed back after preferredTech is set, so the save sees the new
                // mode.
                PhoneItem.saveAnySim(player, sim);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
