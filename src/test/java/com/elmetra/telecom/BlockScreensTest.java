/*
 * Places each of the mod's 31 block ids in turn and right-clicks it, checking the simple class
 * name of the screen that opens, or that none opens. The map from block id to expected screen
 * fixes both the blocks tried and their order. Every block is used facing north, then its screen
 * is closed before the next block is placed. The player's last message is checked only once, after
 * the loop.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

/** Each of the mod's blocks is placed and right-clicked as a player would. */
class BlockScreensTest extends HostTest {

    @Test
    void rightClickOpensEachBlocksScreen() {
        // LinkedHashMap keeps insertion order, so phone_charger, put last, is the final block
        // used, and its reply is the one read by lastMessage at the end.
        Map<String, String> screens = new LinkedHashMap<>();
        for (String t : new String[] { "5g", "5g_plus", "4g", "4g_plus", "lte", "3g", "2g", "volte", "5gulr9", "5guc", "e" })
            screens.put("tower_" + t, "TowerScreen");
        screens.put("fiber_node", "TowerScreen");
        for (String r : new String[] { "router_we", "router_mitrastar", "router_5g", "router_fiber" }) screens.put(r, "RouterScreen");
        screens.put("mesh_node", "MeshNodeScreen");
        screens.put("starlink_dish", "StarlinkScreen");
        screens.put("sim_store", "SimStoreScreen");
        screens.put("mvno_creator", "MVNOCreatorScreen");
        screens.put("sim_creator", "SIMCreatorScreen");
        screens.put("emergency_alert", "EmergencyAlertScreen");
        screens.put("laptop", "LaptopScreen");
        screens.put("user_shop", "UserShopScreen");
        for (String g : new String[] { "isp_server", "olt_source", "fiber_ont_modem", "fiber_splitter_node", "hospital" })
            screens.put(g, "GenericInfoScreen");
        // A null value means right-clicking the block must leave no screen open.
        screens.put("fiber_cable", null);
        screens.put("phone_charger", null);
        // 11 towers, fiber_node, 4 routers, 8 single screens, 5 info blocks and 2 blocks with no
        // screen make 31; a repeated key would overwrite an entry and lower this count.
        assertEquals(31, screens.size());

        int x = 0;
        for (Map.Entry<String, String> e : screens.entrySet()) {
            // x grows by 2 before each use, giving x = 2, 4, ..., 62, so no block is placed onto
            // an earlier one.
            BlockPos p = pos(x += 2, 64, 3);
            host.place(dev, p, "elmetra:" + e.getKey());
            host.tick(1);
            host.useOn(dev, p, Direction.NORTH);
            // The block id is passed as the assertion message, so a failure names the block that
            // opened the wrong screen.
            if (e.getValue() == null) assertNull(host.screen(), e.getKey());
            else assertEquals(e.getValue(), host.screen().getClass().getSimpleName(), e.getKey());
            // Closing here means the next iteration's host.screen() can only be the screen its own
            // block opened.
            host.closeScreen();
        }
        assertEquals("[action bar] Charger needs redstone power", lastMessage(dev));
    }
}
