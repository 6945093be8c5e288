package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.client.ClientState;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The phone's flashlight, switched in its control centre. */
class FlashlightTest extends HostTest {

    /** Opens the phone's control centre and clicks one of its rows (0 WiFi ... 6 Flashlight). */
    static void controlCentreRow(HostTest t, int row) {
        t.host.useItem(t.dev);
        Screen s = t.host.screen();
        int px = s.f_96543_ / 2 - 80, py = s.f_96544_ / 2 - 140;
        t.host.clickAt(px + 150, py + 10);
        t.host.clickAt(px + 40, py + 30 + 18 + row * 22 + 9);
        t.host.closeScreen();
    }

    @Test
    void placesALightThreeBlocksAheadThatFollowsTheLook() {
        ClientState.flashlight = false;
        givePhone(dev, "orange");
        host.teleport(dev, 0.5, 64, 0.5);
        controlCentreRow(this, 6);
        host.tick(20);
        assertEquals(Blocks.f_152480_, host.blockAt(pos(0, 65, 3)).m_60734_());
        host.look(dev, 270, 0);
        host.tick(20);
        assertEquals(Blocks.f_152480_, host.blockAt(pos(3, 65, 0)).m_60734_());
        assertTrue(host.blockAt(pos(0, 65, 3)).isAir());
        controlCentreRow(this, 6);
        host.tick(20);
        assertTrue(host.blockAt(pos(3, 65, 0)).isAir());
    }
}
