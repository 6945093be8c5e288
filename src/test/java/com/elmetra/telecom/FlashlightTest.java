/*
 * Checks the phone flashlight: switched on from control-centre row 6, it puts block f_152480_
 * three blocks ahead at y 65, moves that block when dev turns, and leaves air once it is switched
 * off.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.client.ClientState;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The phone's flashlight, switched in its control centre. */
class FlashlightTest extends HostTest {

    @Test
    void placesALightThreeBlocksAheadThatFollowsTheLook() {
        // flashlight is a static field that keeps its value from earlier tests, so it is reset
        // here so that the row tap switches it on.
        ClientState.flashlight = false;
        givePhone(dev, "orange");
        host.teleport(dev, 0.5, 64, 0.5);
        controlCentre();
        controlRow(6);
        host.closeScreen();
        host.tick(20);
        assertEquals(Blocks.f_152480_, host.blockAt(pos(0, 65, 3)).m_60734_());
        host.look(dev, 270, 0);
        host.tick(20);
        assertEquals(Blocks.f_152480_, host.blockAt(pos(3, 65, 0)).m_60734_());
        assertTrue(host.blockAt(pos(0, 65, 3)).isAir());
        controlCentre();
        controlRow(6);
        host.closeScreen();
        host.tick(20);
        assertTrue(host.blockAt(pos(3, 65, 0)).isAir());
    }
}
