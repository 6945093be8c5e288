/*
 * Receives an SMS from the sender's phone and hands it to the level's MessageStore. The sender
 * must have a SIM whose hasSms is true. Prepaid SIMs are charged one message and written back
 * before the send, and the recipient number is taken from an online player's SIM when the typed
 * text matches that player's name.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.data.MessageStore;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: player sends an SMS.
 */
public class C2SSendMessagePacket {

    public final String  toNumber;
    public final String  text;

    public C2SSendMessagePacket(String to, String t) {
        this.toNumber = to; this.text = t;
    }

    public static void encode(C2SSendMessagePacket p, FriendlyByteBuf buf) {
        buf.m_130072_(p.toNumber, 32);
        buf.m_130072_(p.text, 512);
    }

    public static C2SSendMessagePacket decode(FriendlyByteBuf buf) {
        return new C2SSendMessagePacket(
            buf.m_130136_(32), buf.m_130136_(512)
        );
    }

    public static void handle(C2SSendMessagePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            SimCard sim = PhoneItem.getAnySim(player);
            // Without a SIM, or with hasSms false, the request is dropped with no reply to the
            // client.
            if (sim == null || !sim.hasSms()) return;

            if (sim.billingType == SimCard.BillingType.PREPAY) {
                // Only prepaid SIMs are decremented, and saveAnySim then writes the changed
                // SimCard back for the player.
                sim.smsRemaining--;
                PhoneItem.saveAnySim(player, sim);
            }

            // A contact is picked by player name: an online player's name stands for the number
            // of that player's SIM, as for calls.
            SimCard toSim = PhoneItem.getAnySim(player.m_20194_().m_6846_().m_11255_(pkt.toNumber));
            // When no SIM is found for the typed name, the text as entered is passed on as the
            // destination number.
            MessageStore.get(player.m_284548_()).sendSms(
                player, sim.phoneNumber, toSim != null ? toSim.phoneNumber : pkt.toNumber, pkt.text,
                player.m_284548_().m_46467_(), false
            );
        });
        ctx.get().setPacketHandled(true);
    }
}
