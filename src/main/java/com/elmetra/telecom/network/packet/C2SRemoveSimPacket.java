/*
 * Handles a payload-free client request to strip the SIM from one phone the sender carries. On the
 * server thread it checks the main hand, then the offhand, then the inventory list, and stops at
 * the first phone whose SIM is non-null. The removed flag carries that stop from one stage to the
 * next and decides whether the failure message is sent, so at most one phone is changed per
 * request.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.item.PhoneItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: Player requests removal of the SIM from a phone.
 * Clears the SIM from the first phone found in main hand, offhand or inventory.
 */
public class C2SRemoveSimPacket {

    /**
     * The packet carries no fields, so encode writes nothing and decode always builds a fresh
     * empty instance.
     */
    public static void encode(C2SRemoveSimPacket p, FriendlyByteBuf buf) {}
    public static C2SRemoveSimPacket decode(FriendlyByteBuf buf) { return new C2SRemoveSimPacket(); }

    public static void handle(C2SRemoveSimPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // Check mainhand then offhand then inventory
            boolean removed = false;

            // Mainhand
            ItemStack held = player.m_21205_();
            // Phones without a SIM are passed over, so an empty phone in the main hand does not
            // stop the search from reaching the offhand or inventory.
            if (held.m_41720_() instanceof PhoneItem && PhoneItem.getSim(held) != null) {
                held.m_41749_("sim");
                player.m_150109_().m_6596_();
                player.m_5661_(Component.m_237113_("SIM removed from phone"), true);
                removed = true;
            }

            // Offhand
            if (!removed) {
                held = player.m_21206_();
                if (held.m_41720_() instanceof PhoneItem && PhoneItem.getSim(held) != null) {
                    held.m_41749_("sim");
                    player.m_150109_().m_6596_();
                    player.m_5661_(Component.m_237113_("SIM removed from phone"), true);
                    removed = true;
                }
            }

            // Search inventory
            if (!removed) {
                // The break below ends the scan at the first match, so with two SIM-holding phones
                // in the inventory only the one in the earlier slot is cleared.
                for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                    ItemStack s = player.m_150109_().f_35974_.get(i);
                    if (s.m_41720_() instanceof PhoneItem && PhoneItem.getSim(s) != null) {
                        s.m_41749_("sim");
                        player.m_150109_().m_6596_();
                        player.m_5661_(Component.m_237113_("SIM removed from phone"), true);
                        removed = true;
                        break;
                    }
                }
            }

            // Still false here only when no stage found a phone holding a SIM.
            if (!removed) {
                player.m_5661_(Component.m_237113_("No SIM found to remove"), true);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
