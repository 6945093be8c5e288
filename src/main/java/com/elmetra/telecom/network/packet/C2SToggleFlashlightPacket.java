/*
 * Records on the server whether a player's flashlight is on, as reported by that player's client.
 */
package com.elmetra.telecom.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: flashlight toggled on/off.
 *
 * Stores the state in the player's persistent NBT.
 */
public class C2SToggleFlashlightPacket {
    public final boolean enabled;

    public C2SToggleFlashlightPacket(boolean enabled) { this.enabled = enabled; }

    /**
     * A single boolean is the whole payload, and decode reads it back.
     */
    public static void encode(C2SToggleFlashlightPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.enabled);
    }

    public static C2SToggleFlashlightPacket decode(FriendlyByteBuf buf) {
        return new C2SToggleFlashlightPacket(buf.readBoolean());
    }

    public static void handle(C2SToggleFlashlightPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // The flag is kept under the key elmetra_flashlight, so any code reading this state
            // must use the same key. Each toggle overwrites the earlier value.
            player.getPersistentData().m_128379_("elmetra_flashlight", pkt.enabled);
        });
        ctx.get().setPacketHandled(true);
    }
}
