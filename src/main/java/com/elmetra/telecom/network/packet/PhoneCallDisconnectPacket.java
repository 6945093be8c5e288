/*
 * Tells a client that a call has ended, and PhoneCallDialPacket also uses it to report a failed
 * dial with a freshly generated session id. The payload is the session id, the reason, and who
 * ended the call, in that order. On receipt the client removes the voice channel for the session,
 * ends the session with the reason, and then plays the disconnect sound.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.client.voicechat.VoiceChatIntegration;
import com.elmetra.telecom.telecom.ElmeTraRingtones;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for disconnecting a phone call - sent from server to client
 */
public class PhoneCallDisconnectPacket {
    
    private final String sessionId;
    private final String reason;
    private final boolean initiatedByCaller;
    
    public PhoneCallDisconnectPacket(String sessionId, String reason, boolean initiatedByCaller) {
        this.sessionId = sessionId;
        this.reason = reason;
        this.initiatedByCaller = initiatedByCaller;
    }
    
    public PhoneCallDisconnectPacket(FriendlyByteBuf buffer) {
        this.sessionId = buffer.m_130277_();
        this.reason = buffer.m_130277_();
        this.initiatedByCaller = buffer.readBoolean();
    }
    
    /**
     * Uses the same field order as the buffer constructor, so changing one means changing the
     * other.
     */
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(sessionId);
        buffer.m_130070_(reason);
        buffer.writeBoolean(initiatedByCaller);
    }
    
    public static PhoneCallDisconnectPacket decode(FriendlyByteBuf buffer) {
        return new PhoneCallDisconnectPacket(buffer);
    }
    
    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            // Remove the voice chat channel
            VoiceChatIntegration.removeCallChannel(sessionId);
            
            // End the call session
            PhoneCallStateManager.endCallSession(sessionId, reason);
            
            // Play the disconnect sound
            ElmeTraRingtones.playDisconnectSound();
        });
        context.get().setPacketHandled(true);
    }
}
