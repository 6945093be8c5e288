/*
 * Applies a client's toggle of one of three phone settings. WiFi and data are stored as inverted
 * "disabled" flags in the player's persistent data, while roaming is written onto the SIM found by
 * getAnySim and saved back. Any other radio name matches no case and changes nothing.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: Player toggles a radio on/off.
 * radio: "wifi", "data", "roaming"
 */
public class C2SSetRadioPacket {

    public final String  radio;
    public final boolean enabled;

    public C2SSetRadioPacket(String radio, boolean enabled) {
        this.radio   = radio;
        this.enabled = enabled;
    }

    public static void encode(C2SSetRadioPacket p, FriendlyByteBuf b) {
        b.m_130072_(p.radio, 16);
        b.writeBoolean(p.enabled);
    }

    public static C2SSetRadioPacket decode(FriendlyByteBuf b) {
        return new C2SSetRadioPacket(b.m_130136_(16), b.readBoolean());
    }

    public static void handle(C2SSetRadioPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            switch (p.radio) {
                case "wifi" -> {
                    // Toggle WiFi; when disabling, drop the connected router coordinates from NBT
                    player.getPersistentData().m_128379_("elmetra_wifi_disabled", !p.enabled);
                    if (!p.enabled) {
                        // Disconnect from current WiFi
                        player.getPersistentData().m_128473_("elmetra_wifi_x");
                        player.getPersistentData().m_128473_("elmetra_wifi_y");
                        player.getPersistentData().m_128473_("elmetra_wifi_z");
                    }
                }
                case "data" -> {
                    // Toggle cellular data
                    player.getPersistentData().m_128379_("elmetra_data_disabled", !p.enabled);
                }
                case "roaming" -> {
                    // Toggle roaming on SIM
                    SimCard sim = PhoneItem.getAnySim(player);
                    // A player with no SIM gets no change and no message.
                    if (sim != null) {
                        sim.roamingEnabled = p.enabled;
                        // Write back to phone
                        PhoneItem.saveAnySim(player, sim);
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
