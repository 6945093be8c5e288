package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.voicechat.VoiceChatIntegration;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet for accepting an incoming phone call - sent from client to server
 */
public class PhoneCallAcceptPacket {
    
    private final String sessionId;
    private final UUID callerUuid;
    private final UUID calleeUuid;
    
    public PhoneCallAcceptPacket(String sessionId, UUID callerUuid, UUID calleeUuid) {
        this.sessionId = sessionId;
        this.callerUuid = callerUuid;
        this.calleeUuid = calleeUuid;
    }
    
    public PhoneCallAcceptPacket(FriendlyByteBuf buffer) {
        this.sessionId = buffer.m_130277_();
        this.callerUuid = buffer.m_130259_();
        this.calleeUuid = buffer.m_130259_();
    }
    
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(sessionId);
        buffer.m_130077_(callerUuid);
        buffer.m_130077_(calleeUuid);
    }
    
    public static PhoneCallAcceptPacket decode(FriendlyByteBuf buffer) {
        return new PhoneCallAcceptPacket(buffer);
    }
    
    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            // The sender is the callee
            ServerPlayer callee = context.get().getSender();
            if (callee == null) return;
            // Only the callee of this session, with the caller it rings for, may accept it
            PhoneCallStateManager.CallSession session =
                PhoneCallStateManager.getPlayerCallSession(callee.m_20148_());
            if (session == null || !session.sessionId.equals(sessionId) || !session.callerUuid.equals(callerUuid)
                    || !session.calleeUuid.equals(calleeUuid) || !calleeUuid.equals(callee.m_20148_())) return;
            
            // Look up the caller in the callee's level
            ServerPlayer caller = 
                (ServerPlayer) callee.m_284548_().m_46003_(callerUuid);
            if (caller == null) {
                // Caller is not available, end the call
                PhoneCallStateManager.endCallSession(sessionId, "Caller unavailable");
                return;
            }
            
            // Connect the call
            PhoneCallStateManager.connectCall(sessionId, callerUuid, calleeUuid);
            
            // Create a voice chat channel for this call
            VoiceChatIntegration.createCallChannel(sessionId, callerUuid, calleeUuid);
            
            // Add both players to the call channel
            VoiceChatIntegration.addToCallChannel(sessionId, caller, callee);
            
            // Send connection confirmation to both players
            PhoneCallConnectedPacket connectedPacket = new PhoneCallConnectedPacket(sessionId);
            ElmeTraNetwork.sendToClient(caller, connectedPacket);
            ElmeTraNetwork.sendToClient(callee, connectedPacket);
        });
        context.get().setPacketHandled(true);
    }
}
