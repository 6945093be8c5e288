/*
 * Tracks phone calls on the server in two concurrent maps: one from session id to session, and one
 * from each participant's UUID to their session id. createCallSession registers both parties in
 * RINGING, connectCall moves a session to CONNECTED, and endCallSession removes the session, both
 * player mappings and its voice channel. handleEmergencyCall builds an already connected session
 * for the caller alone and alerts players near an emergency service. Forge events end a player's
 * call on logout or death after sending the other party a disconnect packet. Each server tick
 * times out sessions older than five minutes and sets voice packet loss for connected ones from
 * both parties' effective speeds.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.voicechat.VoiceChatIntegration;
import com.elmetra.telecom.telecom.NetworkManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Manages phone call state and sessions
 */
@Mod.EventBusSubscriber
public class PhoneCallStateManager {

    /**
     * Maps session id to session; entries leave only through endCallSession's remove or the
     * removeIf in onServerTick.
     */
    private static final ConcurrentHashMap<String, CallSession> activeCalls =
            new ConcurrentHashMap<>();
    /**
     * Maps player UUID to session id, at most one id per player, since put on an existing key
     * replaces the earlier id.
     */
    private static final ConcurrentHashMap<UUID, String> playerToSession =
            new ConcurrentHashMap<>();

    /**
     * Mutable call record shared by reference, so getPlayerCallSession callers and the tick
     * handler see the same object, while state is a plain field written from several methods.
     */
    public static class CallSession {
        public final String sessionId;
        public final UUID callerUuid;
        public final UUID calleeUuid;
        public final long startTime;
        public CallState state;
        public boolean isEmergency;

        public CallSession(String sessionId, UUID callerUuid, UUID calleeUuid, boolean isEmergency) {
            this.sessionId = sessionId;
            this.callerUuid = callerUuid;
            this.calleeUuid = calleeUuid;
            // startTime is taken at creation, not at answer, which is why the timeout in
            // onServerTick counts the ringing time as well.
            this.startTime = System.currentTimeMillis();
            this.state = CallState.RINGING;
            this.isEmergency = isEmergency;
        }
    }

    public enum CallState {
        RINGING,
        CONNECTED,
        ENDED
    }

    /**
     * Generate unique session ID
     */
    public static String generateSessionId(UUID caller, UUID callee) {
        // Example: caller 123e4567-e89b-..., callee 89abcdef-0123-... gives
        // "call_123e4567_89abcdef_" followed by the current milliseconds, so uniqueness rests on
        // the timestamp and the same pair in the same millisecond yields the same id.
        return "call_" + caller.toString().substring(0, 8)
                + "_" + callee.toString().substring(0, 8)
                + "_" + System.currentTimeMillis();
    }

    /**
     * Create new call session
     */
    public static String createCallSession(UUID callerUuid, UUID calleeUuid) {
        String sessionId = generateSessionId(callerUuid, calleeUuid);
        CallSession session = new CallSession(sessionId, callerUuid, calleeUuid, false);

        // Both parties are mapped before the id is returned, so isPlayerInCall is already true for
        // the callee while the call is still ringing.
        activeCalls.put(sessionId, session);
        playerToSession.put(callerUuid, sessionId);
        playerToSession.put(calleeUuid, sessionId);

        return sessionId;
    }

    /**
     * Handle emergency call
     */
    public static void handleEmergencyCall(ServerPlayer caller, String emergencyNumber) {
        // Create special call session
        String sessionId = generateSessionId(caller.m_20148_(), UUID.randomUUID());
        // The session starts CONNECTED with isEmergency true, and only the caller is entered in
        // playerToSession because the callee is a fresh random UUID.
        CallSession session = new CallSession(sessionId, caller.m_20148_(), UUID.randomUUID(), true);
        session.state = CallState.CONNECTED;

        activeCalls.put(sessionId, session);
        playerToSession.put(caller.m_20148_(), sessionId);

        // Send connected packet
        PhoneCallConnectedPacket packet = new PhoneCallConnectedPacket(sessionId);
        // The caller gets the connected packet before the service lookup, so it is sent whether or
        // not a service is found.
        ElmeTraNetwork.sendToClient(caller, packet);

        // Notify emergency services
        String dim = caller.m_284548_().m_46472_().m_135782_().toString();
        // Looks up a service position in the caller's dimension, keyed by the dimension's string
        // form; a null result takes the else branch and only tells the caller the call was logged.
        net.minecraft.core.BlockPos svcPos =
                com.elmetra.telecom.telecom.EmergencyServicesRegistry
                        .nearest(dim, caller.m_20182_(), 2000.0);
        if (svcPos != null) {
            String msg = "§c§l[EMERGENCY] §r" + caller.m_7755_().getString()
                    + " is calling " + emergencyNumber;
            for (net.minecraft.server.level.ServerPlayer staff :
                    caller.m_284548_().m_6907_()) {
                // Each player in the caller's level is checked against the center of the service
                // block (+0.5 on each axis) with a threshold of 96 * 96 = 9216; every match gets
                // the red alert line in chat and a sound.
                if (staff.m_20275_(svcPos.m_123341_() + 0.5, svcPos.m_123342_() + 0.5,
                        svcPos.m_123343_() + 0.5) <= 96 * 96) {
                    staff.m_5661_(
                            net.minecraft.network.chat.Component.m_237113_(msg), false);
                    staff.m_6330_(
                            net.minecraft.sounds.SoundEvents.f_12216_.get(),
                            net.minecraft.sounds.SoundSource.MASTER, 1, 0.5f);
                }
            }
            caller.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                    "§aEmergency services notified"), true);
        } else {
            caller.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                    "§eNo emergency service in range - call logged"), true);
        }
    }

    /**
     * Send ring packet to target player
     */
    public static void sendRingPacket(ServerPlayer caller, ServerPlayer target, String sessionId) {
        // The target receives the caller's UUID, display name and getPhoneNumber result; no
        // session state changes here.
        PhoneCallRingPacket packet = new PhoneCallRingPacket(
                sessionId,
                caller.m_20148_(),
                caller.m_7755_().getString(),
                getPhoneNumber(caller)
        );
        ElmeTraNetwork.sendToClient(target, packet);
    }

    /**
     * Called when call is accepted
     */
    public static void connectCall(String sessionId, UUID callerUuid, UUID calleeUuid) {
        // An unknown id is ignored and leaves both maps as they were.
        CallSession session = activeCalls.get(sessionId);
        if (session != null) {
            session.state = CallState.CONNECTED;
        }
    }

    /**
     * End call session
     */
    public static void endCallSession(String sessionId, String reason) {
        // remove both fetches and deletes, so a second call with the same id finds null and does
        // nothing; both of the session's UUIDs are unmapped by key.
        CallSession session = activeCalls.remove(sessionId);
        if (session != null) {
            playerToSession.remove(session.callerUuid);
            playerToSession.remove(session.calleeUuid);

            // Clean up voice chat integration
            VoiceChatIntegration.removeCallChannel(sessionId);
        }
    }

    /**
     * Check if player is in active call
     */
    public static boolean isPlayerInCall(UUID playerUuid) {
        // True from createCallSession onward, so an unanswered, ringing call already counts.
        return playerToSession.containsKey(playerUuid);
    }

    /**
     * Get call session for player
     */
    public static CallSession getPlayerCallSession(UUID playerUuid) {
        // Returns null when the player has no mapping, or when the mapped id is no longer in
        // activeCalls.
        String sessionId = playerToSession.get(playerUuid);
        if (sessionId != null) {
            return activeCalls.get(sessionId);
        }
        return null;
    }

    /**
     * Get player's phone number (simplified)
     */
    private static String getPhoneNumber(ServerPlayer player) {
        // Uses the first 10 characters of the UUID
        return player.m_20148_().toString().substring(0, 10);
    }

    /**
     * Handle player logout - end their calls
     */
    @SubscribeEvent
    public static void onPlayerLogout(net.minecraftforge.event.entity.player
                .PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        UUID playerUuid = event.getEntity().m_20148_();
        String sessionId = playerToSession.get(playerUuid);

        if (sessionId != null) {
            CallSession session = activeCalls.get(sessionId);
            if (session != null) {
                // Notify other party
                UUID otherUuid = session.callerUuid.equals(playerUuid)
                        ? session.calleeUuid : session.callerUuid;
                // The other party is the callee when the leaving player was the caller, and the
                // caller otherwise; if the lookup in the leaving player's level returns null, no
                // packet is sent but the session still ends below.
                ServerPlayer otherPlayer = (ServerPlayer)
                        event.getEntity().m_9236_().m_46003_(otherUuid);

                if (otherPlayer != null) {
                    // The last argument is true when the leaving player was the caller.
                    PhoneCallDisconnectPacket packet = new PhoneCallDisconnectPacket(
                            sessionId,
                            "Other player disconnected",
                            session.callerUuid.equals(playerUuid)
                    );
                    ElmeTraNetwork.sendToClient(otherPlayer, packet);
                }

                endCallSession(sessionId, "Player disconnected");
            }
        }
    }

    /**
     * Handle player death - end their calls
     */
    @SubscribeEvent
    public static void onPlayerDeath(net.minecraftforge.event.entity.living
                .LivingDeathEvent event) {
        // Only ServerPlayer deaths are handled; any other living entity returns at once.
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        if (event.getEntity().m_9236_().f_46443_) return;

        ServerPlayer player = (ServerPlayer) event.getEntity();
        UUID playerUuid = player.m_20148_();
        String sessionId = playerToSession.get(playerUuid);

        if (sessionId != null) {
            CallSession session = activeCalls.get(sessionId);
            if (session != null) {
                // Notify other party with reason
                UUID otherUuid = session.callerUuid.equals(playerUuid)
                        ? session.calleeUuid : session.callerUuid;
                // Resolves and notifies the other party the same way as on logout, with a death
                // reason in the packet.
                ServerPlayer otherPlayer = (ServerPlayer)
                        player.m_9236_().m_46003_(otherUuid);

                if (otherPlayer != null) {
                    PhoneCallDisconnectPacket packet = new PhoneCallDisconnectPacket(
                            sessionId,
                            "Other player died",
                            session.callerUuid.equals(playerUuid)
                    );
                    ElmeTraNetwork.sendToClient(otherPlayer, packet);
                }

                endCallSession(sessionId, "Player died");
            }
        }
    }

    /**
     * Server tick - update call qualities based on network conditions
     */
    @SubscribeEvent
    public static void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        // Runs once per server tick, in the END phase only.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;

        // Check for long-running calls
        long currentTime = System.currentTimeMillis();
        // removeIf drops each entry whose lambda returns true; sessions in any state other than
        // CONNECTED or RINGING return false and stay.
        activeCalls.entrySet().removeIf(entry -> {
            CallSession session = entry.getValue();
            // RINGING and CONNECTED sessions are timed out, so a call never answered ends too;
            // only CONNECTED ones are quality-checked.
            if (session.state == CallState.CONNECTED || session.state == CallState.RINGING) {
                long duration = currentTime - session.startTime;
                // End calls after 5 minutes, ringing time included
                if (duration > 300_000) {
                    // A session created at time t and still present at t + 300_001 ms ends here;
                    // endCallSession clears both player mappings and the voice channel, and
                    // returning true drops the entry from this iteration too.
                    endCallSession(session.sessionId, "Call timeout");
                    return true;
                }

                // Check network conditions for both parties
                if (session.state == CallState.CONNECTED) checkAudioQuality(session);
            }
            return false;
        });
    }

    /**
     * Adjust audio quality based on network conditions
     */
    private static void checkAudioQuality(CallSession session) {
        // Get network condition of both callers
        double callerSpeed = NetworkManager.getEffectiveSpeed(session.callerUuid);
        // Worked numbers: speeds 0.02 and 0.9 give 0.8, 0.4 and 0.9 give 0.3, 0.6 and 0.9 give
        // 0.0, so the weaker party decides, and the rate is set again on every tick while the call
        // stays connected.
        double calleeSpeed = NetworkManager.getEffectiveSpeed(session.calleeUuid);

        // If either party has a poor connection, apply packet loss
        if (callerSpeed < 0.03 || calleeSpeed < 0.03) {
            // Very poor connection - heavy packet loss
            VoiceChatIntegration.setPacketLossRate(session.sessionId, 0.8);
        } else if (callerSpeed < 0.5 || calleeSpeed < 0.5) {
            // Weak connection - moderate packet loss
            VoiceChatIntegration.setPacketLossRate(session.sessionId, 0.3);
        } else {
            // Good connection - no packet loss
            VoiceChatIntegration.setPacketLossRate(session.sessionId, 0.0);
        }
    }
}
