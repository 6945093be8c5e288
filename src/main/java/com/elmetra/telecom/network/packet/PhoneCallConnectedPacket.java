/*
 * Server-to-client notice that a call has been answered; the client handler only plays the
 * connected sound. The payload is the session id as a single string, written by encode and read
 * back by the buffer constructor.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.telecom.ElmeTraRingtones;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet confirming connection (ANSWERED) - sent to both players
 */
public class PhoneCallConnectedPacket {
    
    private final String sessionId;
    
    public PhoneCallConnectedPacket(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public PhoneCallConnectedPacket(FriendlyByteBuf buffer) {
        this.sessionId = buffer.m_130277_();
    }
    
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(sessionId);
    }
    
    public static PhoneCallConnectedPacket decode(FriendlyByteBuf buffer) {
        return new PhoneCallConnectedPacket(buffer);
    }
    
    public void handle(Supplier<NetworkEvent.Context> context) {
        // enqueueWork runs the sound on the client's main thread rather than on the network
        // thread.
        context.get().enqueueWork(() -> {
            // Play the connection sound
            ElmeTraRingtones.playConnectedSound();
        });
        context.get().setPacketHandled(true);
    }
}
