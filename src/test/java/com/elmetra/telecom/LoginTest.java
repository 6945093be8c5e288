/*
 * Checks what restarting the server clears for dev: the airplane-mode and flashlight flags in
 * persistent data, and the flashlight's block. It also checks that unloading one dimension drops
 * only that dimension's towers from the registry.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** What logging out and in, and unloading a dimension, clear. */
class LoginTest extends HostTest {

    @Test
    void logoutClearsAirplaneModeAndTheFlashlight() {
        ClientState.flashlight = false;
        ClientState.airplaneMode = false;
        givePhone(dev, "orange");
        host.teleport(dev, 0.5, 64, 0.5);
        controlCentre();
        controlRow(2);
        controlRow(6);
        host.closeScreen();
        host.tick(20);
        assertTrue(dev.getPersistentData().m_128471_("elmetra_airplane_mode"));
        // Before the restart the flashlight's block stands at (0,65,3), so the air check after the
        // restart shows that the block was removed.
        assertFalse(host.blockAt(pos(0, 65, 3)).isAir());
        restart();
        assertFalse(dev.getPersistentData().m_128471_("elmetra_airplane_mode"));
        assertFalse(dev.getPersistentData().m_128471_("elmetra_flashlight"));
        assertTrue(host.blockAt(pos(0, 65, 3)).isAir());
    }

    @Test
    void unloadingADimensionClearsItsTowers() {
        ServerLevel nether = host.server.getLevel(Level.NETHER);
        nether.m_7731_(new BlockPos(0, 64, 0), ElmeTraBlocks.TOWER_4G.get().m_49966_(), 3);
        // An overworld tower is placed as well, so the last check shows that unloading clears only
        // the nether's list.
        host.place(dev, pos(0, 64, 0), "elmetra:tower_4g");
        host.tick(20);
        assertEquals(1, GlobalNetworkRegistry.getTowersInDim("minecraft:the_nether").size());
        host.server.unloadLevel(Level.NETHER);
        assertTrue(GlobalNetworkRegistry.getTowersInDim("minecraft:the_nether").isEmpty());
        assertEquals(1, GlobalNetworkRegistry.getTowersInDim("minecraft:overworld").size());
    }
}
