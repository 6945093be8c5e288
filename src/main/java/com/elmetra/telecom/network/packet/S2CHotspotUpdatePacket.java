/*
 * Sends the hotspot on/off flag and its password to the client. handle stores both in ClientState
 * from the enqueued work. If the current screen is a PhoneScreen, handle then calls m_6574_ on it,
 * passing the screen's own f_96543_ and f_96544_ values.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.client.screen.PhoneScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: Update hotspot state on the client.
 */
public class S2CHotspotUpdatePacket {

    public final boolean enabled;
    public final String password;

    public S2CHotspotUpdatePacket(boolean enabled, String password) {
        this.enabled = enabled;
        this.password = password;
    }

    public S2CHotspotUpdatePacket(FriendlyByteBuf buf) {
        // Reads in the order encode writes, boolean first and then the string, so changing one
        // side means changing the other.
        this.enabled = buf.readBoolean();
        this.password = buf.m_130136_(32);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(enabled);
        buf.m_130070_(password);
    }

    public static S2CHotspotUpdatePacket decode(FriendlyByteBuf buf) {
        return new S2CHotspotUpdatePacket(buf);
    }

    public static void handle(S2CHotspotUpdatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ClientState.hotspotEnabled = pkt.enabled;
            // Both fields are assigned before the screen call below, so anything that call reads
            // from ClientState already holds the new values.
            ClientState.hotspotPassword = pkt.password;
            // An open phone rebuilds its buttons for the new hotspot state.
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91080_ instanceof PhoneScreen ps) ps.m_6574_(mc, ps.f_96543_, ps.f_96544_);
        });
        ctx.get().setPacketHandled(true);
    }
}
