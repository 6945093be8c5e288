/*
 * Signals an incoming call from the server to a client. It carries the session id and the caller's
 * UUID, name and number. On receipt the client starts the ringtone through ElmeTraRingtones,
 * passing the caller's UUID.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.telecom.ElmeTraRingtones;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for ringing/incoming call - sent from server to client
 */
public class PhoneCallRingPacket {
    
    private final String sessionId;
    private final UUID callerUuid;
    private final String callerName;
    private final String callerNumber;
    
    public PhoneCallRingPacket(String sessionId, UUID callerUuid, String callerName, String callerNumber) {
        this.sessionId = sessionId;
        this.callerUuid = callerUuid;
        this.callerName = callerName;
        this.callerNumber = callerNumber;
    }
    
    public PhoneCallRingPacket(FriendlyByteBuf buffer) {
        this.sessionId = buffer.m_130277_();
        this.callerUuid = buffer.m_130259_();
        this.callerName = buffer.m_130277_();
        this.callerNumber = buffer.m_130277_();
    }
    
    /**
     * Wire order is session id, caller UUID, name, number, matching the buffer constructor. The
     * UUID sits between strings, so reordering either side breaks every later field.
     */
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(sessionId);
        buffer.m_130077_(callerUuid);
        buffer.m_130070_(callerName);
        buffer.m_130070_(callerNumber);
    }
    
    public static PhoneCallRingPacket decode(FriendlyByteBuf buffer) {
        return new PhoneCallRingPacket(buffer);
    }
    
    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            // Start playing the ringtone for this caller
            ElmeTraRingtones.playRingtone(callerUuid);
        });
        context.get().setPacketHandled(true);
    }
}
