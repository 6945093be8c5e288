/*
 * Exercises the Starlink dish from the client's side. A dish is wrench-linked to a router, and
 * ClientState.currentSignal is read after ticks while the player stands far from any tower. The
 * signal follows the player's height, a block over the dish and the dish's status toggle in turn.
 * Other tests open the dish screen with no block entity behind its menu, and apply settings from
 * out of reach and then within it.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.blockentity.StarlinkBlockEntity;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.client.screen.StarlinkScreen;
import com.elmetra.telecom.menu.StarlinkMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.Test;

/** A Starlink dish linked to a router gives phones high up a satellite signal while it sees the sky. */
class StarlinkTest extends HostTest {

    @Test
    void linkedDishUnderClearSkyGivesPhonesAboveY40ASignal() {
        BlockPos router = pos(0, 64, 0), dish = pos(5, 64, 0);
        host.place(dev, router, "elmetra:router_we");
        host.place(dev, dish, "elmetra:starlink_dish");
        host.give(dev, "elmetra:telecom_wrench", 1);
        // Sneaking uses on the router and then the dish copy the router's position and link the
        // dish to it.
        host.sneak(dev, true);
        host.useOn(dev, router, Direction.UP);
        host.useOn(dev, dish, Direction.UP);
        host.sneak(dev, false);
        givePhone(dev, "orange");
        // No tower is placed, so a connected signal here can only come from the dish, as the
        // techName check confirms.
        host.teleport(dev, 500, 80, 0);
        host.tick(20);
        assertTrue(ClientState.currentSignal.connected);
        assertEquals("Starlink", ClientState.currentSignal.techName);
        host.teleport(dev, 500, 30, 0);
        host.tick(20);
        assertFalse(ClientState.currentSignal.connected, "no dish below y=40");
        host.teleport(dev, 500, 80, 0);
        // Stone three blocks above the dish. The wait is 100 ticks here, where 20 sufficed for the
        // height change.
        host.setBlock(pos(5, 67, 0), "minecraft:stone");
        host.tick(100);
        assertFalse(ClientState.currentSignal.connected, "a block above the dish hides the sky");
        host.setBlock(pos(5, 67, 0), "minecraft:air");
        host.tick(100);
        assertTrue(ClientState.currentSignal.connected);
        // Back beside the dish so that its screen opens and applies within reach.
        host.teleport(dev, 0.5, 64, 0.5);
        host.useOn(dev, dish, Direction.UP);
        // Clicking the status while it reads Active and applying disables the dish.
        host.click("Status: Active");
        host.click("Apply Settings");
        host.closeScreen();
        host.teleport(dev, 500, 80, 0);
        host.tick(100);
        assertFalse(ClientState.currentSignal.connected, "a disabled dish");
    }

    @Test
    void linkAndClearWithNoDishBehindTheMenuSendNothing() {
        Inventory inv = host.client().f_91074_.m_150109_();
        // The menu is built with null as its third argument, so Link and Clear run with no dish
        // behind them. The screen must still be open afterwards.
        host.client().m_91152_(new StarlinkScreen(new StarlinkMenu(0, inv, null), inv, Component.m_237113_("Starlink")));
        host.typeInto("X", "1");
        host.typeInto("Y", "64");
        host.typeInto("Z", "0");
        host.click("Link");
        host.click("Clear");
        assertInstanceOf(StarlinkScreen.class, host.screen());
    }

    @Test
    void settingsAndLinksAreTakenOnlyWithinReachOfTheDish() {
        BlockPos dish = pos(3, 64, 0);
        host.place(dev, dish, "elmetra:starlink_dish");
        StarlinkBlockEntity sb = (StarlinkBlockEntity) host.overworld().m_7702_(dish);
        host.useOn(dev, dish, Direction.UP);
        host.teleport(dev, 40, 64, 0); // the screen stays open
        host.click("Carrier: TM Star");
        host.click("Status: Active");
        host.typeInto("X", "10");
        host.typeInto("Y", "64");
        host.typeInto("Z", "0");
        // Applied from 40 blocks away, this changes nothing: the dish keeps its placed state,
        // enabled, with carrier TM Star and no link.
        host.click("Apply Settings");
        assertTrue(sb.enabled());
        assertEquals("TM Star", sb.getCarrierOperator());
        assertNull(sb.getLinkedRouterPos(0));
        host.teleport(dev, 0.5, 64, 0.5);
        // The same screen state applied within reach takes all three edits. The carrier moves on
        // from TM Star, the status from Active, and the X/Y/Z boxes become link 0.
        host.click("Apply Settings");
        assertFalse(sb.enabled());
        assertEquals("Onedot Celestial", sb.getCarrierOperator());
        assertEquals(pos(10, 64, 0), sb.getLinkedRouterPos(0));
    }
}
