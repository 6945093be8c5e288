/*
 * Keeps an in-memory registry of voice calls and of which player owns which number, and moves each
 * call through RINGING, ACTIVE and removal. initiateCall creates a ringing session, acceptCall
 * activates it, and endCall marks it ENDED and drops it. Each step is mirrored into the voice-chat
 * integration when that is available. All state is static and shared by every caller.
 */
package com.elmetra.telecom.telecom;

import com.elmetra.telecom.client.voicechat.VoiceChatIntegration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class VoLTEManager {

    private VoLTEManager() {}

    // sessionId → session
    private static final Map<String, VoLTESession> SESSIONS      = new HashMap<>();
    // numbers mapped to player uuids
    private static final Map<String, UUID> NUMBER_TO_UUID        = new HashMap<>();
    private static final Map<UUID, String> UUID_TO_NUMBER        = new HashMap<>();

    /**
     * Both maps are only ever added to; giving a player a new number leaves the old number still
     * mapped to them.
     */
    public static void registerNumber(UUID uuid, String num) {
        NUMBER_TO_UUID.put(num, uuid);
        UUID_TO_NUMBER.put(uuid, num);
    }

    public static String numberOf(UUID uuid)     { return UUID_TO_NUMBER.get(uuid); }
    public static UUID uuidOfNumber(String num)  { return NUMBER_TO_UUID.get(num); }

    public static VoLTESession initiateCall(UUID caller, String target, String callerNum, long t) {
        UUID calleeUuid = NUMBER_TO_UUID.get(target);
        if (calleeUuid == null) return null;
        return initiateCall(caller, calleeUuid, callerNum, target, t);
    }

    public static VoLTESession initiateCall(UUID caller, UUID calleeUuid, String callerNum, String calleeNum, long t) {
        if (calleeUuid == null) return null;
        // Only ACTIVE calls block a new one, so a player whose call is still ringing can be called
        // again or place another call, which creates a second ringing session.
        if (activeCallOf(caller) != null || activeCallOf(calleeUuid) != null) return null;

        VoLTESession s = new VoLTESession(caller, calleeUuid, callerNum, calleeNum, t);
        SESSIONS.put(s.sessionId, s);
        if (VoiceChatIntegration.isAvailable())
            VoiceChatIntegration.createCallChannel(s.sessionId, caller, calleeUuid);
        return s;
    }

    public static boolean acceptCall(String sid) {
        VoLTESession s = SESSIONS.get(sid);
        // Accepting works once: a second accept, or an accept for an unknown session, returns
        // false.
        if (s == null || s.state != VoLTESession.State.RINGING) return false;
        s.state = VoLTESession.State.ACTIVE;

        if (VoiceChatIntegration.isAvailable())
            VoiceChatIntegration.addToCallChannel(sid, null, null);
        return true;
    }

    public static void endCall(String sid) {
        VoLTESession s = SESSIONS.get(sid);
        if (s == null) return;
        // The state is set before removal, so code still holding the session object sees ENDED.
        s.state = VoLTESession.State.ENDED;
        if (VoiceChatIntegration.isAvailable())
            VoiceChatIntegration.removeCallChannel(sid);
        SESSIONS.remove(sid);
    }

    public static Collection<VoLTESession> sessions() {
        // Returns a copy, so callers can end calls while iterating over the result.
        return new ArrayList<>(SESSIONS.values());
    }

    public static VoLTESession activeCallOf(UUID u) {
        return SESSIONS.values().stream()
                .filter(s -> s.involves(u) && s.state == VoLTESession.State.ACTIVE)
                .findFirst().orElse(null);
    }

    public static VoLTESession ringingCallFor(UUID u) {
        // The caller's or the callee's ringing call. If several calls ring for the same player,
        // the first in HashMap order is returned.
        return SESSIONS.values().stream()
                .filter(s -> s.involves(u) && s.state == VoLTESession.State.RINGING)
                .findFirst().orElse(null);
    }
}
