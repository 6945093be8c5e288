package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: airplane mode switched on/off.
 *
 * Stores the state in the player's persistent NBT, where the signal update and calls read it, and
 * confirms it to the client.
 */
public class C2SToggleAirplaneModePacket {
    public final boolean enabled;

    public C2SToggleAirplaneModePacket(boolean enabled) { this.enabled = enabled; }

    public static void encode(C2SToggleAirplaneModePacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.enabled);
    }

    public static C2SToggleAirplaneModePacket decode(FriendlyByteBuf buf) {
        return new C2SToggleAirplaneModePacket(buf.readBoolean());
    }

    public static void handle(C2SToggleAirplaneModePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            player.getPersistentData().m_128379_("elmetra_airplane_mode", pkt.enabled);
            ElmeTraNetwork.sendToClient(player, new S2CAirplaneModeUpdatePacket(pkt.enabled));
        });
        ctx.get().setPacketHandled(true);
    }
}
