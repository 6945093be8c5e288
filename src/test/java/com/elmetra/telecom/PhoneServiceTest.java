/*
 * Exercises a phone with a SIM near a tower. It covers data metered over ticks and written back
 * onto the SIM, the Settings tab's text, and the Wi-Fi indicator set through the WiFi menu or by a
 * sneaking tap on a router. Each test calls nearTower first. It then reads both the SIM stored on
 * the server item and ClientState.currentSignal, which the client only updates after ticks run.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The phone's data metering, Settings info and Wi-Fi indicator, as a player sees them. */
class PhoneServiceTest extends PhoneHostTest {

    @Test
    void dataUseIsSavedUntilThePlanRunsOut() {
        nearTower();
        ItemStack phone = new ItemStack(ElmeTraItems.PHONE.get());
        // The SIM starts with 0.2 MB. After 20 ticks 1/12 MB is used, leaving about 0.1167 MB. At
        // that rate the next 40 ticks would use about 0.1667 MB, so the plan runs out, and the
        // client then shows no connection and zero bars.
        PhoneItem.setSim(phone, SimCard.createNew("onedot", "onedot_basic", SimCard.BillingType.PREPAY, 0.2, 60, 100, 5, false));
        host.give(dev, phone);
        host.tick(20);
        SimCard sim = PhoneItem.getAnySim(dev);
        assertEquals(1 / 12.0, sim.totalDataUsedMb, 1e-9);
        assertEquals(0.2 - 1 / 12.0, sim.dataRemainingMb, 1e-9);
        assertTrue(ClientState.currentSignal.connected);
        host.tick(40);
        assertEquals(0, PhoneItem.getAnySim(dev).dataRemainingMb);
        assertFalse(ClientState.currentSignal.connected);
        assertEquals(0, ClientState.currentSignal.bars);
    }

    @Test
    void settingsTabShowsTheSim() {
        nearTower();
        SimCard sim = buySim(dev);
        host.tick(20);
        host.useItem(dev);
        host.click("Set");
        // The expected values pair 2047.9 MB left with 0.1 MB used, both rounded to one decimal,
        // which together make 2048 MB.
        assertTrue(texts().containsAll(java.util.List.of("Op: ONEDOT", "Phone: " + sim.phoneNumber, "Plan: onedot_basic",
            "QoS: 1/5", "Data: 2047.9 MB", "Used: 0.1 MB")), texts().toString());
    }

    @Test
    void wifiIndicatorFollowsTheServersLink() {
        nearTower();
        buySim(dev);
        host.setBlock(pos(5, 64, 0), "elmetra:router_we");
        host.tick(20);
        host.useItem(dev);
        host.click("WiFi");
        host.click("Turn On");
        host.click("Connect");
        // Twenty ticks give the phone time to join the router's network before the WiFi tab is
        // read.
        host.tick(20);
        assertTrue(texts().contains("Wi:ElmeTra"), texts().toString());
        // Moving 200 blocks away takes dev out of the router's range, so the link drops and the
        // player is told on the action bar.
        host.teleport(dev, 200, 64, 0);
        host.tick(20);
        assertEquals("[action bar] WiFi connection lost - out of range", lastMessage(dev));
        assertFalse(texts().contains("Wi:ElmeTra"), texts().toString());
    }

    @Test
    void nfcTapConnectsTheServer() {
        nearTower();
        buySim(dev);
        host.setBlock(pos(2, 64, 0), "elmetra:router_we");
        // Using the phone on the router while sneaking is the tap; sneaking is turned off again
        // before the phone is used to open its screen.
        host.sneak(dev, true);
        host.useOn(dev, pos(2, 64, 0), Direction.UP);
        host.sneak(dev, false);
        host.tick(20);
        assertTrue(ClientState.currentSignal.wifiConnected);
        assertEquals("ElmeTra", ClientState.currentSignal.wifiSsid);
        host.useItem(dev);
        assertTrue(texts().contains("Wi:ElmeTra"), texts().toString());
    }
}
