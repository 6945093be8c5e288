/*
 * Uses the wrench or the config tool while sneaking: first on a router, which copies its position,
 * then on a target, which links to it. The tests check the replies with formatting codes stripped,
 * the linked position held by the block entity, and a phone's WiFi through a mesh node. They also
 * check the Starlink carrier cycling on a second use and a tower moving to the next operator.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.blockentity.MeshNodeBlockEntity;
import com.elmetra.telecom.blockentity.StarlinkBlockEntity;
import com.elmetra.telecom.blockentity.TowerBlockEntity;
import com.elmetra.telecom.client.ClientState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

/** The wrench and the config tool, used sneaking on a router, then a mesh node, a Starlink dish or a tower. */
class WrenchTest extends HostTest {

    /**
     * The expected link messages embed this position's toString.
     */
    private static final BlockPos ROUTER = new BlockPos(0, 64, 0);

    private void wrenchOn(BlockPos... blocks) {
        host.sneak(dev, true);
        for (BlockPos b : blocks) host.useOn(dev, b, Direction.UP);
        // Sneak is cleared after the batch, so the player is standing again for the rest of the
        // test.
        host.sneak(dev, false);
    }

    /** What Dev was told, formatting left out. */
    private java.util.List<String> told() { return dev.messages.stream().map(m -> m.replaceAll("§.", "")).toList(); }

    @Test
    void meshNodeLinksToTheRouterAndAPhoneNearItConnects() {
        BlockPos node = pos(60, 64, 0);
        host.place(dev, ROUTER, "elmetra:router_we");
        host.place(dev, node, "elmetra:mesh_node");
        host.give(dev, "elmetra:config_tool", 1);
        wrenchOn(ROUTER, node);
        assertTrue(told().contains("[action bar] Router Position Copied to Wrench"), told().toString());
        assertTrue(told().contains("[action bar] Mesh Node linked to Router at " + ROUTER + " (Carrier: TM)"), told().toString());
        assertEquals(ROUTER, ((MeshNodeBlockEntity) host.overworld().m_7702_(node)).getLinkedRouterPos());
        // Out of the router's own reach (72), within the node's (128).
        givePhone(dev, "orange");
        // At x 150 the player is 150 from the router, past its 72, and 90 from the node at x 60,
        // within its 128.
        host.teleport(dev, 150, 64, 0);
        host.tick(60);
        assertTrue(ClientState.currentSignal.wifiConnected);
        assertEquals("ElmeTra", ClientState.currentSignal.wifiSsid);
        // No loss message was sent at 150, so the node kept the WiFi connection.
        assertTrue(dev.messages.stream().noneMatch(m -> m.contains("WiFi connection lost")), dev.messages.toString());
        // At x 1000 the player is 940 from the node and 1000 from the router, out of both, so the
        // loss message follows.
        host.teleport(dev, 1000, 64, 0);
        host.tick(20);
        assertEquals("[action bar] WiFi connection lost - out of range", lastMessage(dev));
    }

    @Test
    void starlinkSwitchesCarrierAndLinksTheCopiedRouter() {
        BlockPos dish = pos(5, 64, 0);
        host.place(dev, ROUTER, "elmetra:router_we");
        host.place(dev, dish, "elmetra:starlink_dish");
        host.give(dev, "elmetra:telecom_wrench", 1);
        wrenchOn(ROUTER, dish);
        StarlinkBlockEntity starlink = (StarlinkBlockEntity) host.overworld().m_7702_(dish);
        assertEquals(ROUTER, starlink.getLinkedRouterPos(0));
        assertEquals("TM Star", starlink.getCarrierOperator());
        assertTrue(told().contains("[action bar] Starlink linked to Router at " + ROUTER + " (Carrier: TM Star - 800 Mbps)"), told().toString());
        // A second sneaking use on the dish alone moves the carrier from TM Star to Onedot
        // Celestial.
        wrenchOn(dish);
        assertEquals("Onedot Celestial", starlink.getCarrierOperator());
    }

    @Test
    void towerMovesToTheNextOperator() {
        BlockPos tower = pos(0, 64, 0);
        host.place(dev, tower, "elmetra:tower_4g");
        host.give(dev, "elmetra:telecom_wrench", 1);
        wrenchOn(tower);
        assertEquals("[action bar] Operator → Orange", lastMessage(dev));
        wrenchOn(tower);
        // Each sneaking use moves one step: from the default onedot to orange, then to tm.
        assertEquals("tm", ((TowerBlockEntity) host.overworld().m_7702_(tower)).operatorId());
    }
}
