/*
 * Tells the client that the player has left Wi-Fi. The packet carries no payload, so encode writes
 * nothing and decode reads nothing. handle clears ClientState.currentSignal on the client's main
 * thread.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.client.ClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: Player has disconnected from Wi-Fi
 */
public class S2CWifiDisconnectedPacket {
    
    public S2CWifiDisconnectedPacket() {}
    
    public S2CWifiDisconnectedPacket(FriendlyByteBuf buf) {
        // Empty packet
    }
    
    public void encode(FriendlyByteBuf buf) {
        // Empty packet
    }
    
    public static S2CWifiDisconnectedPacket decode(FriendlyByteBuf buf) {
        return new S2CWifiDisconnectedPacket();
    }
    
    public static void handle(S2CWifiDisconnectedPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Clear Wi-Fi signal
            ClientState.currentSignal = null;
        });
        // Marked handled right away; the signal is cleared only later, when the queued work
        // executes.
        ctx.get().setPacketHandled(true);
    }
}
