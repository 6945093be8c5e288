/*
 * Carries a new hotspot password from a client to the server, which stores it for the sending
 * player through HotspotManager and sends the resulting hotspot state back to that player. Encode
 * writes the string with no explicit limit, while decode reads it with a limit of 32.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.telecom.HotspotManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SSetHotspotPasswordPacket {
    public final String password;

    public C2SSetHotspotPasswordPacket(String password) {
        this.password = password;
    }

    public C2SSetHotspotPasswordPacket(FriendlyByteBuf buf) {
        this.password = buf.m_130136_(32);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(password);
    }

    public static C2SSetHotspotPasswordPacket decode(FriendlyByteBuf buf) {
        return new C2SSetHotspotPasswordPacket(buf);
    }

    public static void handle(C2SSetHotspotPasswordPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            
            // The password is saved before the reply is built, so the reply pairs the current
            // enabled flag from HotspotManager with the password the client just sent.
            HotspotManager.setHotspotPassword(player.m_20148_(), msg.password);
            ElmeTraNetwork.sendToClient(player, new S2CHotspotUpdatePacket(HotspotManager.isHotspotEnabled(player.m_20148_()), msg.password));
        });
        ctx.get().setPacketHandled(true);
    }
}
