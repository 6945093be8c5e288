/*
 * Dials emergency numbers on the phone and checks the action-bar reply: 112 and 911 reach an
 * emergency tower or alert block, and 102 reaches a hospital. Each test breaks the blocks and
 * dials again to get the out-of-range reply. dial() is static and takes the host, so it can be
 * called with any Host.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Emergency numbers dialled on the phone reach the service blocks in range. */
class EmergencyTest extends HostTest {

    /** Opens the phone in hand, dials the number on its Calls page and closes it. */
    static void dial(Host host, String number) {
        host.useItem(host.dev());
        host.click("Set");
        host.click("Calls");
        // The first EditBox among the screen's children is taken as the number field, and
        // orElseThrow fails if there is none.
        EditBox box = (EditBox) host.screen().children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        // Clicking 2 pixels inside the box's corner focuses it before typing.
        host.clickAt(box.getX() + 2, box.getY() + 2);
        host.type(number);
        host.click("Call");
        host.closeScreen();
    }

    @Test
    void emergencyTowerAndHospitalAnswerUntilBroken() {
        givePhone(dev, "onedot");
        BlockPos tower = pos(5, 64, 5), hospital = pos(8, 64, 5);
        host.place(dev, tower, "elmetra:tower_e");
        host.place(dev, hospital, "elmetra:hospital");
        // 100 ticks pass after placing the tower and hospital, before the first call.
        host.tick(100);
        dial(host, "112");
        assertEquals("[action bar] Emergency services notified", lastMessage(dev));
        dial(host, "102");
        assertEquals("[action bar] Hospital notified", lastMessage(dev));
        host.breakBlock(dev, tower);
        host.breakBlock(dev, hospital);
        // One tick after breaking, the same numbers must get the "in range" failure replies.
        host.tick(1);
        dial(host, "112");
        assertEquals("[action bar] No emergency services in range", lastMessage(dev));
        dial(host, "102");
        assertEquals("[action bar] No hospital in range", lastMessage(dev));
    }

    @Test
    void brokenAlertBlockNoLongerTakesCalls() {
        givePhone(dev, "onedot");
        BlockPos alert = pos(-5, 64, -5);
        host.place(dev, alert, "elmetra:emergency_alert");
        host.tick(1);
        // 911 is answered by the emergency alert block alone, with no tower placed.
        dial(host, "911");
        assertEquals("[action bar] Emergency services notified", lastMessage(dev));
        host.breakBlock(dev, alert);
        host.tick(1);
        dial(host, "911");
        assertEquals("[action bar] No emergency services in range", lastMessage(dev));
    }
}
