/*
 * Opens the info screen of each fiber and service block and reads back its title, block id and
 * stored values. It then edits the ISP server's bandwidth through its screen and checks that the
 * new split reaches the modems. A second test checks that a settings click made from far away
 * leaves the block unchanged.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.blockentity.FiberONTModemBlockEntity;
import com.elmetra.telecom.blockentity.TelecomBlockEntity;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;


/** The info screen of the fiber and hospital blocks. */
class InfoScreenTest extends HostTest {

    @Test
    void eachBlockShowsItsTitleValuesAndControls() {
        host.place(dev, pos(0, 64, 0), "elmetra:isp_server");
        host.place(dev, pos(1, 64, 0), "elmetra:fiber_cable");
        host.place(dev, pos(2, 64, 0), "elmetra:fiber_ont_modem");
        host.place(dev, pos(-1, 64, 0), "elmetra:fiber_splitter_node");
        // The splitter at x=-1 touches the server's west side, so the modems at x=2 and x=-2 both
        // link, which gives connectedClients: 2.
        host.place(dev, pos(-2, 64, 0), "elmetra:fiber_ont_modem");
        host.place(dev, pos(0, 64, 5), "elmetra:olt_source");
        host.place(dev, pos(0, 64, 7), "elmetra:hospital");
        host.tick(100);

        List<String> olt = open(pos(0, 64, 5));
        assertTrue(olt.containsAll(List.of("Olt Source", "elmetra:olt_source", "ispName: \"Global Fiber Network\"")), olt.toString());
        List<String> hospital = open(pos(0, 64, 7));
        assertTrue(hospital.containsAll(List.of("Hospital", "elmetra:hospital", "active: 1b")), hospital.toString());
        List<String> splitter = open(pos(-1, 64, 0));
        assertTrue(splitter.containsAll(List.of("Fiber Splitter Node", "elmetra:fiber_splitter_node")), splitter.toString());
        List<String> ont = open(pos(2, 64, 0));
        assertTrue(ont.containsAll(List.of("Fiber Ont Modem", "elmetra:fiber_ont_modem", "connectedToISP: 1b", "currentBandwidth: 5000.0d")), ont.toString());
        assertTrue(host.widgets().toString().matches(".*SIP: Unlocked.*Tier: 1/7.*EditBox\\[FiberWiFi.*Set SSID.*Set Pass.*EditBox\\[5000 .*Set BW.*"), host.widgets().toString());
        List<String> isp = open(pos(0, 64, 0));
        assertTrue(isp.containsAll(List.of("Isp Server", "elmetra:isp_server", "connectedClients: 2")), isp.toString());

        // The master bandwidth box is found by its text "10000.0", the value the two modems share
        // as 5000.0 each.
        EditBox master = (EditBox) host.screen().children().stream()
            .filter(w -> w instanceof EditBox e && e.m_94155_().equals("10000.0")).findFirst().get();
        host.clickAt(master.getX() + 4, master.getY() + 4);
        host.key(269);
        // "10000.0" has seven characters, so seven presses of key 259 match it one for one before
        // "2000" is typed.
        for (int i = 0; i < 7; i++) host.key(259);
        host.type("2000");
        host.click("Set BW");
        host.tick(1);
        // 2000 shared by two modems gives 1000.0 each, read straight from the block entities after
        // one tick.
        for (BlockPos p : List.of(pos(2, 64, 0), pos(-2, 64, 0)))
            assertEquals(1000.0, ((FiberONTModemBlockEntity) host.overworld().m_7702_(p)).getCurrentBandwidth());
        assertTrue(open(pos(2, 64, 0)).contains("currentBandwidth: 1000.0d"));
    }

    @Test
    void settingsChangeOnlyWithinReachOfTheBlock() {
        BlockPos p = pos(0, 64, 7);
        host.place(dev, p, "elmetra:hospital");
        TelecomBlockEntity hospital = (TelecomBlockEntity) host.overworld().m_7702_(p);
        open(p);
        // dev is now about 40.6 blocks from the hospital, so this click must leave active as it
        // was.
        host.teleport(dev, 40, 64, 0); // the screen stays open
        host.click("Active: ON");
        host.tick(1);
        assertTrue(hospital.active());
        // Back near the spawn, a few blocks from the hospital, the same button now switches active
        // off.
        host.teleport(dev, 0.5, 64, 0.5);
        host.click("Active: ON");
        host.tick(1);
        assertFalse(hospital.active());
    }
}
