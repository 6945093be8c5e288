/*
 * Tests calls between Dev, who dials from the phone's Calls tab, and Bob, a second player with no
 * screen who sends call packets directly. Both stand near a tower with a SIM bought, and 20 ticks
 * pass before each test. bobsEvents() reads the call events Bob has received, in order. bob()
 * sends Bob's actions and pumps the network so the server handles them before the next check.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.network.packet.C2SCallPacket;
import com.elmetra.telecom.network.packet.C2SToggleAirplaneModePacket;
import com.elmetra.telecom.network.packet.C2SVoicePacket;
import com.elmetra.telecom.network.packet.S2CCallEventPacket;
import com.elmetra.telecom.network.packet.S2CCallEventPacket.Event;
import com.elmetra.telecom.network.packet.S2CVoicePacket;
import com.elmetra.telecom.telecom.VoLTEManager;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Calls between Dev, on the phone's Calls tab, and Bob, who sends what his phone would. */
class CallTest extends PhoneHostTest {
    /**
     * Bob joins fresh in each test's setup and acts only through packets sent on his behalf.
     */
    private ServerPlayer bob;

    @BeforeEach
    void twoPhones() {
        nearTower();
        // Calls live in static maps that outlive a world: none is left from another test.
        VoLTEManager.sessions().forEach(s -> VoLTEManager.endCall(s.sessionId));
        buySim(dev);
        bob = host.join("Bob");
        // Bob stands one block from Dev, so both are near the tower set up by nearTower.
        host.teleport(bob, 1, 64, 0);
        buySim(bob);
        // 20 ticks pass before any call is made.
        host.tick(20);
    }

    private List<Event> bobsEvents() {
        return inbox(bob, S2CCallEventPacket.class).stream().map(e -> e.event).toList();
    }

    private void devCallsBob() {
        host.useItem(dev);
        // "Set" and then "Calls" bring the phone to the page that has the Player Name box.
        host.click("Set");
        host.click("Calls");
        host.typeInto("Player Name", "Bob");
        host.click("Call");
    }

    private void bob(C2SCallPacket.Action action, String target) {
        // Accepting needs the session id carried by the first call event Bob received, the RINGING
        // one, and get(0) throws if he has none. Every other action sends an empty id.
        String sid = action == C2SCallPacket.Action.ACCEPT ? inbox(bob, S2CCallEventPacket.class).get(0).sessionId : "";
        ElmeTraNetwork.CHANNEL.sendAsPlayer(bob, new C2SCallPacket(action, target, sid));
        // pump() delivers the packet now, so the caller can assert on its effect straight away.
        host.pump();
    }

    @Test
    void acceptedCallCarriesVoiceUntilHangUp() {
        devCallsBob();
        assertEquals(List.of(Event.RINGING), bobsEvents());
        bob(C2SCallPacket.Action.ACCEPT, "");
        assertEquals(Event.ACCEPTED, ClientState.callState);
        assertTrue(host.widgets().toString().contains("Mic: ON"), host.widgets().toString());
        // Dev sends 3 bytes and Bob sends 2. Bob must receive exactly one voice packet, Dev's 3
        // bytes, so his own voice is not sent back to him.
        ElmeTraNetwork.sendToServer(new C2SVoicePacket(new byte[] { 1, 2, 3 }));
        ElmeTraNetwork.CHANNEL.sendAsPlayer(bob, new C2SVoicePacket(new byte[] { 4, 5 }));
        host.pump();
        List<S2CVoicePacket> voice = inbox(bob, S2CVoicePacket.class);
        assertEquals(1, voice.size());
        assertEquals(3, voice.get(0).pcm.length);
        host.click("Hang");
        assertEquals(List.of(Event.RINGING, Event.ACCEPTED, Event.ENDED), bobsEvents());
        assertEquals(Event.ENDED, ClientState.callState);
        // After Hang both sides end: Bob gets ENDED, and Dev's client shows "Status: ENDED".
        assertTrue(texts().contains("Status: ENDED"), texts().toString());
    }

    @Test
    void declineEndsTheCallOnBothPhones() {
        // Here Bob calls Dev, so the ringing call is on Dev's open phone.
        bob(C2SCallPacket.Action.INITIATE, "Dev");
        host.tick(1);
        assertTrue(texts().contains("Status: RINGING"), texts().toString());
        host.click("Decline");
        host.tick(1);
        assertEquals(List.of(Event.ENDED), bobsEvents());
        assertTrue(texts().contains("Status: ENDED"), texts().toString());
        assertFalse(host.widgets().toString().contains("Accept"), host.widgets().toString());
        // After the decline, nothing is left in active() of m_91106_().
        assertTrue(host.client().m_91106_().active().isEmpty());
    }

    @Test
    void callerCancelsBeforeTheAnswer() {
        devCallsBob();
        host.click("Hang");
        assertEquals(List.of(Event.RINGING, Event.ENDED), bobsEvents());
        assertEquals(Event.ENDED, ClientState.callState);
        // The sound count taken right after the cancel must not grow over 80 more ticks.
        int heard = host.client().m_91106_().played.size();
        host.tick(80);
        assertEquals(heard, host.client().m_91106_().played.size());
        assertTrue(VoLTEManager.sessions().isEmpty());
    }

    @Test
    void callsThatCannotBeMade() {
        host.useItem(dev);
        host.click("Set");
        host.click("Calls");
        host.typeInto("Player Name", "Nobody");
        host.click("Call");
        assertEquals("[action bar] \u00a7cPlayer 'Nobody' is not online", lastMessage(dev));
        // Bob switches airplane mode on, so the next call to him is refused as unreachable, not as
        // offline.
        ElmeTraNetwork.CHANNEL.sendAsPlayer(bob, new C2SToggleAirplaneModePacket(true));
        host.typeInto("Player Name", "Bob");
        host.click("Call");
        assertEquals("[action bar] \u00a7cBob is unreachable", lastMessage(dev));
        // A second Call to an unreachable Bob adds no message at all, and no call event reaches
        // him.
        int told = dev.messages.size();
        host.click("Call");
        assertEquals(told, dev.messages.size());
        assertEquals(List.of(), bobsEvents());
        assertTrue(VoLTEManager.sessions().isEmpty());
    }

    @Test
    void phoneLeavingTheInventoryEndsTheCall() {
        devCallsBob();
        bob(C2SCallPacket.Action.ACCEPT, "");
        // Dev's selected slot is emptied directly on the server, and 20 ticks later the call must
        // be over on both sides.
        dev.m_150109_().setItem(dev.m_150109_().selected, ItemStack.f_41583_);
        host.tick(20);
        assertEquals(List.of(Event.RINGING, Event.ACCEPTED, Event.ENDED), bobsEvents());
        assertEquals(Event.ENDED, ClientState.callState);
        assertTrue(VoLTEManager.sessions().isEmpty());
    }
}
