/*
 * Covers router blocks: putting a SIM in and taking it out by hand, the config screen's channel
 * and SSID fields, and the 5G router's need for a tower of its SIM's operator. It also covers the
 * Wi-Fi broadcasts routers place in GlobalNetworkRegistry. broadcasts and broadcastAt read the
 * overworld's registered entries, so a router only shows up there after its broadcast tick has
 * run.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry.TowerEntry;
import com.elmetra.telecom.telecom.NetworkTech;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

/** Routers: their SIM and their Wi-Fi broadcast. */
class RouterTest extends HostTest {

    /**
     * Returns every entry registered for the overworld, which includes router broadcasts as the
     * tests below rely on.
     */
    static List<TowerEntry> broadcasts() { return GlobalNetworkRegistry.getTowersInDim("minecraft:overworld"); }

    static TowerEntry broadcastAt(BlockPos p) {
        // Gives null when nothing is registered at that position, which the tests use to assert
        // that a router is not broadcasting.
        return broadcasts().stream().filter(t -> t.pos().equals(p)).findFirst().orElse(null);
    }

    @Test
    void simCardGoesInAndSneakingEmptyHandedTakesItOut() {
        BlockPos r = pos(0, 64, 0);
        host.place(dev, r, "elmetra:router_we");
        host.give(dev, "elmetra:sim_orange", 1);
        host.useOn(dev, r, Direction.UP);
        RouterBlockEntity router = (RouterBlockEntity) host.overworld().m_7702_(r);
        assertEquals("[action bar] SIM installed: ORANGE", lastMessage(dev));
        assertEquals("orange", router.getSim().operatorId);
        // The card leaves the hand once it is installed.
        assertTrue(dev.m_21205_().m_41619_());
        host.sneak(dev, true);
        // Sneaking with the now empty hand takes the SIM back out.
        host.useOn(dev, r, Direction.UP);
        assertEquals("[action bar] SIM removed", lastMessage(dev));
        assertNull(router.getSim());
    }

    @Test
    void configScreenKeepsThePasswordWhenOnlyTheChannelChanges() {
        BlockPos r = pos(0, 64, 0);
        host.place(dev, r, "elmetra:router_we");
        RouterBlockEntity router = (RouterBlockEntity) host.overworld().m_7702_(r);
        router.setPassword("secret12");
        host.tick(1);
        host.useOn(dev, r, Direction.UP);
        // The channel button shows the current channel, and a click steps it by one, from 6 to 7.
        // The password field is left untouched, so applying must not overwrite the password set on
        // the block entity.
        host.click("Channel: 6");
        host.click("Apply Settings");
        host.tick(1);
        assertEquals(7, router.wifiChannel());
        assertEquals("secret12", router.password());
    }

    @Test
    void configAppliesOnlyWithinReachOfTheRouter() {
        BlockPos r = pos(2, 64, 0);
        host.place(dev, r, "elmetra:router_we");
        RouterBlockEntity router = (RouterBlockEntity) host.overworld().m_7702_(r);
        host.useOn(dev, r, Direction.UP);
        host.typeInto("Network name (SSID)", "Near");
        host.click("Apply Settings");
        // The typed text is added after the name already in the field, which gives "ElmeTraNear".
        assertEquals("ElmeTraNear", router.ssid());
        host.teleport(dev, 40, 64, 0); // the screen stays open
        host.typeInto("Network name (SSID)", "Far");
        host.click("Apply Settings");
        // From 40 blocks away the apply is ignored, so the SSID keeps the value from the near
        // apply.
        assertEquals("ElmeTraNear", router.ssid());
    }

    @Test
    void broadcastsEvery200TicksAtItsGenerationsSpeed() {
        host.place(dev, pos(0, 64, 0), "elmetra:router_we");
        host.place(dev, pos(10, 64, 0), "elmetra:router_mitrastar");
        // Nothing is registered after 199 ticks. Tick 200 publishes both routers, each with its
        // model's technology and speed: WIFI_5 at 500 Mbps and WIFI_7 at 50000 Mbps.
        host.tick(199);
        assertTrue(broadcasts().isEmpty());
        host.tick(1);
        assertEquals(NetworkTech.WIFI_5, broadcastAt(pos(0, 64, 0)).tech());
        assertEquals(500.0, broadcastAt(pos(0, 64, 0)).customMaxMbps());
        assertEquals(NetworkTech.WIFI_7, broadcastAt(pos(10, 64, 0)).tech());
        assertEquals(50000.0, broadcastAt(pos(10, 64, 0)).customMaxMbps());
    }

    @Test
    void router5gNeedsA5gTowerOfItsSimsOperator() {
        BlockPos r = pos(0, 64, 0), tower = pos(100, 64, 0);
        host.place(dev, r, "elmetra:router_5g");
        host.give(dev, "elmetra:sim_orange", 1);
        host.useOn(dev, r, Direction.UP);
        // The 5G tower 100 blocks away starts out as an onedot tower, so the orange router finds
        // no carrier and stays out of the registry.
        host.place(dev, tower, "elmetra:tower_5g");
        host.tick(200);
        assertNull(broadcastAt(r), "an onedot tower does not carry an orange SIM");
        host.give(dev, "elmetra:telecom_wrench", 1);
        host.sneak(dev, true);
        // Using the wrench on the tower while sneaking is what lets the next broadcast find a
        // tower that carries the orange SIM.
        host.useOn(dev, tower, Direction.UP);
        host.tick(200);
        assertEquals("orange", broadcastAt(r).operatorId());
        assertEquals(NetworkTech.WIFI_6E, broadcastAt(r).tech());
        // The speed is kept so the test can show that adding a nearer 5G tower, which stays
        // onedot, leaves it unchanged.
        double speed = broadcastAt(r).customMaxMbps();
        host.place(dev, pos(20, 64, 0), "elmetra:tower_5g");
        host.tick(200);
        assertEquals(speed, broadcastAt(r).customMaxMbps(), "a nearer onedot tower does not carry an orange SIM either");
    }
}
