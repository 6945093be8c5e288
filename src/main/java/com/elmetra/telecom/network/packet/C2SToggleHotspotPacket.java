/*
 * Turns a player's phone hotspot on or off on the server and reports the result back. The handler
 * first needs a SIM from a phone in the sender's inventory; without one it only shows a message.
 * With one, it updates HotspotManager for the player's UUID, reads the current password and sends
 * it with the requested state in an S2CHotspotUpdatePacket, then shows a status line.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.HotspotManager;
import com.elmetra.telecom.telecom.SimCard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class C2SToggleHotspotPacket {

    public final boolean enabled;

    public C2SToggleHotspotPacket(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Used by decode, this reads the single boolean that encode writes.
     */
    public C2SToggleHotspotPacket(FriendlyByteBuf buf) {
        this.enabled = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(enabled);
    }

    public static C2SToggleHotspotPacket decode(FriendlyByteBuf buf) {
        return new C2SToggleHotspotPacket(buf);
    }

    public static void handle(C2SToggleHotspotPacket pkt,
                              Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // Get the player's SIM — first phone with a SIM in the main inventory
            SimCard sim = null;
            for (ItemStack invStack
                    : player.m_150109_().f_35974_) {
                if (invStack.m_41720_() instanceof PhoneItem) {
                    sim = PhoneItem.getSim(invStack);
                    // A phone without a SIM does not stop the scan, and the next phone is tried.
                    if (sim != null) break;
                }
            }
            if (sim == null) {
                player.m_5661_(
                    Component.m_237113_("No SIM card found"),
                    true);
                // Returning here leaves the hotspot state untouched and sends no update packet.
                return;
            }

            // Enable/disable hotspot on the server
            HotspotManager.setHotspotEnabled(player.m_20148_(), pkt.enabled);

            // Send S2C response with new hotspot state and password
            String password = HotspotManager.getHotspotPassword(player.m_20148_());
            // A missing password becomes an empty string, so the update always carries a string.
            if (password == null) password = "";

            ElmeTraNetwork.sendToClient(player, new S2CHotspotUpdatePacket(
                pkt.enabled, password));

            // Show status on the action bar
            player.m_5661_(
                Component.m_237113_(
                    pkt.enabled ? "Hotspot enabled" : "Hotspot disabled"),
                true);
        });
        ctx.get().setPacketHandled(true);
    }
}
