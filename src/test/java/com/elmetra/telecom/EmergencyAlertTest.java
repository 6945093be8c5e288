/*
 * Tests the emergency alert block's screen: triggering an alert, saving its settings and closing
 * it. Other players join with no client, carry a phone with a SIM and stand at chosen distances.
 * Their packet inboxes show who got the on-screen warning and who got the text message. The
 * settings test uses restart() to show that saved values persist.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.network.packet.S2CEmergencyAlertPacket;
import com.elmetra.telecom.network.packet.S2CReceiveMessagePacket;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The emergency alert block's Trigger Alert. */
class EmergencyAlertTest extends HostTest {

    /** A player with no client at x, holding a phone whose SIM they installed. */
    private ServerPlayer withPhone(String name, int x) {
        // The player is teleported before getting the phone, so the distance in any alert is
        // measured from x on the block row.
        ServerPlayer p = host.join(name);
        host.teleport(p, x, 64, 0);
        host.give(p, "elmetra:phone", 1);
        host.give(p, "elmetra:sim_tm", 1);
        // Slot 1 is selected before the item is used.
        host.select(p, 1);
        host.useItem(p);
        return p;
    }

    @Test
    void triggerAlertWarnsPlayersWithin200BlocksAndTextsEveryPhone() {
        // Bob at 150 blocks is inside the 200-block radius and Carl at 1000 is outside it.
        ServerPlayer near = withPhone("Bob", 150), far = withPhone("Carl", 1000);
        BlockPos block = pos(0, 64, 0);
        host.place(dev, block, "elmetra:emergency_alert");
        host.useOn(dev, block, Direction.UP);
        host.click("Trigger Alert");
        String alert = "EMERGENCY ALERT - Dev @ 0, 64, 0 [Overworld]";
        // Dev, standing at the block, gets the warning in chat with a distance of ~0m and hears
        // the alert sound.
        assertTrue(host.client().gui().chat.contains("§c§lEMERGENCY ALERT: §f" + alert + " - you are ~0m away"), host.client().gui().chat.toString());
        assertTrue(host.client().m_91106_().played.contains("elmetra:emergency_eas"));
        // Bob's warning ends with his distance, ~150m, while Carl gets no warning packet.
        assertEquals(alert + " - you are ~150m away", inbox(near, S2CEmergencyAlertPacket.class).get(0).message);
        assertTrue(inbox(far, S2CEmergencyAlertPacket.class).isEmpty());
        // Both players, Carl included, get the text from 311, so the text is not limited by
        // distance.
        for (ServerPlayer p : new ServerPlayer[] { near, far }) {
            S2CReceiveMessagePacket sms = inbox(p, S2CReceiveMessagePacket.class).get(0);
            assertEquals("311", sms.fromNumber);
            assertEquals("🚨 EMERGENCY ALERT: " + alert, sms.text);
        }
    }

    @Test
    void saveSettingsKeepsOperatorAndMessageAcrossARestart() {
        BlockPos block = pos(0, 64, 0);
        host.place(dev, block, "elmetra:emergency_alert");
        host.useOn(dev, block, Direction.UP);
        // typeInto adds to the box's text, so " blue" is expected to turn the default value into
        // "default blue".
        host.typeInto("Operator", " blue");
        // " - FLOOD" is added to the default message, giving "EMERGENCY ALERT - FLOOD".
        host.typeInto("Alert Message", " - FLOOD");
        host.click("Save Settings");
        host.click("Close");
        restart();
        host.useOn(dev, block, Direction.UP);
        assertEquals("default blue", ((EditBox) host.widget("Operator")).m_94155_());
        assertEquals("EMERGENCY ALERT - FLOOD", ((EditBox) host.widget("Alert Message")).m_94155_());
    }

    @Test
    void closeClosesTheMenuOnTheServer() {
        host.place(dev, pos(0, 64, 0), "elmetra:emergency_alert");
        host.useOn(dev, pos(0, 64, 0), Direction.UP);
        host.click("Close");
        // After Close, f_36095_ is the same object as dev.inventoryMenu.
        assertSame(dev.inventoryMenu, dev.f_36095_);
    }
}
