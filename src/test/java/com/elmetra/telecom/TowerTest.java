/*
 * Checks what a phone's holder receives from a tower as it is placed, set offline, broken,
 * configured and reloaded, reading ClientState.currentSignal after enough ticks. Settings go
 * through the tower screen's Apply, which takes effect only within reach. Nether towers are set
 * straight into that level and checked through GlobalNetworkRegistry by dimension. The last test
 * restarts the host and checks that a 2G tower keeps its type, operator and power level.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.blockentity.TowerBlockEntity;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;
import com.elmetra.telecom.telecom.NetworkTech;

import com.elmetra.telecom.telecom.GlobalNetworkRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** Towers placed, broken and reloaded, as the phone beside them sees it. */
class TowerTest extends HostTest {

    @Test
    void phoneShowsTheTowerNextToItUntilItIsBroken() {
        givePhone(dev, "onedot");
        BlockPos p = pos(5, 64, 5);
        host.place(dev, p, "elmetra:tower_4g");
        host.tick(41);
        S2CSignalUpdatePacket s = ClientState.currentSignal;
        assertTrue(s.connected);
        assertEquals("4G", s.techShort);
        assertEquals(5, s.bars);
        host.breakBlock(dev, p);
        // The wait is repeated after breaking the tower, so the phone sees it gone before the
        // check.
        host.tick(41);
        assertFalse(ClientState.currentSignal.connected);
    }

    @Test
    void towerSetOfflineGivesNoSignalUntilActiveAgain() {
        givePhone(dev, "onedot");
        BlockPos p = pos(5, 64, 5);
        // Each tower type goes through the same cycle on one spot. Each is broken at the end so
        // the next can be placed there.
        for (String tower : new String[] { "tower_4g", "tower_5guc", "tower_5gulr9", "tower_e" }) {
            host.place(dev, p, "elmetra:" + tower);
            host.tick(101); // tower_e registers its emergency service every 100 ticks
            // The toggle is labelled with the state it is in, so clicking "Active" sets it Offline.
            for (String toggle : new String[] { "Active", "Offline" }) {
                host.useOn(dev, p, Direction.NORTH);
                host.click(toggle);
                host.click("Apply");
                host.closeScreen();
                host.tick(61);
                // connected must equal whether the clicked label was Offline: false after the
                // first pass, true after the second.
                assertEquals(toggle.equals("Offline"), ClientState.currentSignal.connected, tower + " " + toggle);
                if (tower.equals("tower_e") && toggle.equals("Active")) {
                    // With tower_e offline, dialling 112 finds no emergency service, so the
                    // offline tower withdraws that service as well.
                    EmergencyTest.dial(host, "112");
                    assertEquals("[action bar] No emergency services in range", lastMessage(dev));
                }
            }
            host.breakBlock(dev, p);
        }
    }

    @Test
    void towersInTheNetherRegisterThereUntilBroken() {
        ServerLevel nether = host.server.getLevel(Level.NETHER);
        for (RegistryObject<Block> tower : List.of(ElmeTraBlocks.TOWER_5GUC, ElmeTraBlocks.TOWER_5GULR9, ElmeTraBlocks.TOWER_E)) {
            // Set in the nether level directly rather than placed by a player, so registration
            // comes from the tower itself.
            nether.m_7731_(pos(0, 64, 0), tower.get().m_49966_(), 3);
            host.tick(20);
            // One tower in the nether and none in the overworld shows the registry files towers
            // under the dimension they stand in.
            assertEquals(1, GlobalNetworkRegistry.getTowersInDim("minecraft:the_nether").size(), tower.getId().toString());
            assertTrue(GlobalNetworkRegistry.getTowersInDim("minecraft:overworld").isEmpty(), tower.getId().toString());
            // Removal plus one tick must empty the entry; otherwise the next loop's size check
            // would count 2.
            nether.m_7471_(pos(0, 64, 0), false);
            host.tick(1);
            assertTrue(GlobalNetworkRegistry.getTowersInDim("minecraft:the_nether").isEmpty(), tower.getId().toString());
        }
    }

    @Test
    void aSimsPlanCapsTheSpeedOfAFasterTower() {
        givePhone(dev, "onedot"); // its plan allows 10000 Mbps
        host.place(dev, pos(5, 64, 5), "elmetra:tower_5guc"); // 25000 Mbps
        host.tick(41);
        // With fading, the reading must stay at or under 10000 × 1.06 = 10600. An uncapped 25000
        // would fail.
        assertEquals("5G-UC", ClientState.currentSignal.techShort);
        // Up to 6% live fading rides on the capped speed.
        assertTrue(ClientState.currentSignal.downloadMbps <= 10000 * 1.06, String.valueOf(ClientState.currentSignal.downloadMbps));
    }

    @Test
    void settingsApplyOnlyWithinReachOfTheTower() {
        BlockPos p = pos(5, 64, 5);
        host.place(dev, p, "elmetra:tower_4g");
        TowerBlockEntity t = (TowerBlockEntity) host.overworld().m_7702_(p);
        host.useOn(dev, p, Direction.NORTH);
        host.click("Orange");
        host.teleport(dev, 40, 64, 0); // the screen stays open
        host.click("Apply");
        // Apply from 40 blocks away leaves the default onedot. The same click back within reach
        // sets orange, so the screen keeps its edit between clicks.
        assertEquals("onedot", t.operatorId());
        host.teleport(dev, 0.5, 64, 0.5);
        host.click("Apply");
        assertEquals("orange", t.operatorId());
    }

    @Test
    void twoGTowerStaysTwoGWithItsSettingsAfterARestart() {
        BlockPos p = pos(-3000, 64, -3000);
        host.teleport(dev, -2997, 64, -3000); // within reach of the tower
        host.place(dev, p, "elmetra:tower_2g");
        host.useOn(dev, p, Direction.NORTH);
        host.click("Orange");
        // The power button shows its current level, so clicking Power 1 moves it to 2, which
        // reopens as Power 2 (1.2x).
        host.click("Power 1 (1.0x)");
        host.click("Apply");
        host.closeScreen();
        restart();
        TowerBlockEntity t = (TowerBlockEntity) host.overworld().m_7702_(p);
        // After reloading, the block entity must still be of the TOWER_2G type and report tech G2.
        assertEquals(ElmeTraBlockEntities.TOWER_2G.get(), t.m_58903_());
        assertEquals(NetworkTech.G2, t.tech());
        assertEquals("orange", t.operatorId());
        assertEquals(2, t.getPowerLevel());
        host.useOn(dev, p, Direction.NORTH);
        String shown = host.widgets().toString();
        // The reopened screen shows the saved values: the operator box holds orange and the power
        // button is at level 2.
        assertTrue(shown.contains("EditBox[orange ") && shown.contains("Button[Power 2 (1.2x) "), shown);
    }
}
