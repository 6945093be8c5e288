package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for initiating a phone call - sent from client to server
 */
public class PhoneCallDialPacket {
    
    private final String targetNumber;
    private final UUID callerUuid;
    private final UUID targetUuid;
    private final boolean isEmergency;
    
    public PhoneCallDialPacket(String targetNumber, UUID callerUuid, UUID targetUuid) {
        this.targetNumber = targetNumber;
        this.callerUuid = callerUuid;
        this.targetUuid = targetUuid;
        this.isEmergency = "311".equals(targetNumber) || "911".equals(targetNumber);
    }
    
    public PhoneCallDialPacket(FriendlyByteBuf buffer) {
        this.targetNumber = buffer.m_130277_();
        this.callerUuid = buffer.m_130259_();
        this.targetUuid = buffer.m_130259_();
        // The flag is read but only an emergency number makes the call one, as in the constructor
        this.isEmergency = buffer.readBoolean() && ("311".equals(targetNumber) || "911".equals(targetNumber));
    }
    
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(targetNumber);
        buffer.m_130077_(callerUuid);
        buffer.m_130077_(targetUuid);
        buffer.writeBoolean(isEmergency);
    }
    
    public static PhoneCallDialPacket decode(FriendlyByteBuf buffer) {
        return new PhoneCallDialPacket(buffer);
    }
    
    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            // The sender is the caller
            ServerPlayer caller = context.get().getSender();
            if (caller == null) return;
            
            // Handle emergency calls specially
            if (isEmergency) {
                PhoneCallStateManager.handleEmergencyCall(caller, targetNumber);
                return;
            }
            
            // Look up the target in the caller's level
            ServerPlayer target = (ServerPlayer) caller.m_284548_().m_46003_(targetUuid);
            if (target == null) {
                // Target is not in this level, send failed packet
                sendCallFailed(caller, "Target not available");
                return;
            }
            
            // Check if target is already in a call
            if (PhoneCallStateManager.isPlayerInCall(targetUuid)) {
                sendCallFailed(caller, "Target is busy");
                return;
            }
            
            // Check if caller is already in a call
            if (PhoneCallStateManager.isPlayerInCall(caller.m_20148_())) {
                sendCallFailed(caller, "You are already in a call");
                return;
            }
            
            // Create call session
            String sessionId = PhoneCallStateManager.createCallSession(caller.m_20148_(), targetUuid);
            
            // Send ring packet to target
            PhoneCallStateManager.sendRingPacket(caller, target, sessionId);
        });
        context.get().setPacketHandled(true);
    }
    
    private void sendCallFailed(ServerPlayer caller, String reason) {
        // Reports the failure through the disconnect packet
        PhoneCallDisconnectPacket packet = new PhoneCallDisconnectPacket(
            PhoneCallStateManager.generateSessionId(caller.m_20148_(), targetUuid), reason, false);
        ElmeTraNetwork.sendToClient(caller, packet);
    }
}
