/*
 * Checks SMS between two players who each bought a SIM. In one test a message goes through the
 * phone's Contacts and Messages screens. In the other, C2SSendMessagePacket is sent straight as a
 * player. Each delivered message uses one from the sender's prepaid allowance, and a sender at
 * zero gets no further message through.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.network.packet.C2SSendMessagePacket;
import com.elmetra.telecom.network.packet.S2CReceiveMessagePacket;
import com.elmetra.telecom.telecom.SimCard;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** SMS from the phone's Contacts and Messages tabs. */
class SmsTest extends PhoneHostTest {

    @Test
    void messageToAContactReachesThatPlayer() {
        nearTower();
        buySim(dev);
        ServerPlayer bob = host.join("Bob");
        buySim(bob);
        host.useItem(dev);
        host.click("Cont");
        host.typeInto("Player Name", "Bob");
        host.click("Msg");
        host.click("Send");
        // Sending with the message box still empty delivers nothing to Bob.
        assertEquals(List.of(), inbox(bob, S2CReceiveMessagePacket.class));
        host.typeInto("Message", "hello");
        host.click("Send");
        List<S2CReceiveMessagePacket> got = inbox(bob, S2CReceiveMessagePacket.class);
        assertEquals(1, got.size());
        assertEquals("Dev: hello", got.get(0).fromName + ": " + got.get(0).text);
        // One message sent leaves Dev's SIM at 99.
        assertEquals(99, PhoneItem.getAnySim(dev).smsRemaining);
    }

    @Test
    void prepaidMessagesAreUsedUp() {
        SimCard devSim = buySim(dev);
        ServerPlayer bob = host.join("Bob");
        buySim(bob);
        SimCard sim = PhoneItem.getAnySim(bob);
        sim.smsRemaining = 1;
        PhoneItem.saveAnySim(bob, sim);
        // Both packets are handled on host.pump(). With one SMS left, only "one" arrives, and the
        // count stops at 0.
        ElmeTraNetwork.CHANNEL.sendAsPlayer(bob, new C2SSendMessagePacket(devSim.phoneNumber, "one"));
        ElmeTraNetwork.CHANNEL.sendAsPlayer(bob, new C2SSendMessagePacket(devSim.phoneNumber, "two"));
        host.pump();
        assertEquals(0, PhoneItem.getAnySim(bob).smsRemaining);
        List<String> chat = host.client().gui().chat;
        assertEquals("\ud83d\udcf1 Bob: one", chat.get(chat.size() - 1));
        assertFalse(chat.contains("\ud83d\udcf1 Bob: two"));
    }
}
