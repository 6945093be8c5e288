/*
 * Represents one call between two players: who called whom and with which numbers, the call's
 * state and start time. It also has a helper that garbles chat text when the signal is weak.
 */
package com.elmetra.telecom.telecom;

import java.util.UUID;

public class VoLTESession {

    public enum State { RINGING, ACTIVE, ENDED }

    public final String sessionId;
    public final UUID callerUuid, calleeUuid;
    public final String callerNumber, calleeNumber;
    
    // garbles text with dots when signal is below 2 bars
    public static String distort(String text, int bars) {
        if (bars >= 2) return text;
        char[] c = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        // Each non-space character independently becomes '.' with probability 0.35, so at 0 or 1
        // bars a 10-letter word keeps about 6 or 7 letters on average.
        for (char ch : c) sb.append(Math.random() < 0.35 && ch != ' ' ? '.' : ch);
        return sb.toString();
    }
    public State state;
    public final long startedAt;

    public VoLTESession(UUID caller, UUID callee, String cn, String tn, long t) {
        // Uses the first eight characters of a random UUID as the key in VoLTEManager's session
        // map.
        this.sessionId    = UUID.randomUUID().toString().substring(0, 8);
        this.callerUuid   = caller; this.calleeUuid = callee;
        this.callerNumber = cn; this.calleeNumber = tn;
        this.state        = State.RINGING;
        this.startedAt    = t;
    }

    public boolean involves(UUID u) { return callerUuid.equals(u) || calleeUuid.equals(u); }

    /**
     * Assumes me is one of the two parties; for any other UUID this returns the caller.
     */
    public UUID otherParty(UUID me) { return callerUuid.equals(me) ? calleeUuid : callerUuid; }

    public String otherNumber(UUID me) { return callerUuid.equals(me) ? calleeNumber : callerNumber; }
}
