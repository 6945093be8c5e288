package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A tower shows its range with particles on the client. */
class TowerParticlesTest extends HostTest {

    @Test
    void clientTickSpawnsRangeParticlesOnTheRing() {
        host.client().particleEngine().spawned.clear(); // the client lasts for the whole class
        host.place(dev, pos(0, 64, 0), "elmetra:tower_4g");
        host.tick(40);
        List<String> spawned = host.client().particleEngine().spawned;
        assertEquals(8, spawned.size(), spawned.toString());
        for (String s : spawned) {
            String[] p = s.split(" ");
            assertEquals("elmetra:tower_range", p[0]);
            assertEquals(65.0, Double.parseDouble(p[2]));
            // 4G reaches 600 blocks; the ring is drawn at half of it around the block's centre.
            assertEquals(300.0, Math.hypot(Double.parseDouble(p[1]) - 0.5, Double.parseDouble(p[3]) - 0.5), 1e-6);
        }
        assertTrue(spawned.contains("elmetra:tower_range 300.5 65.0 0.5"));
    }

    @Test
    void towersWithTheirOwnTickAlsoDrawTheirRing() {
        // tower_5guc reaches 200 blocks, tower_5gulr9 720, both ringed at half; tower_e's 12 points at 900
        String[][] towers = { { "tower_5guc", "16", "100.5" }, { "tower_5gulr9", "16", "360.5" }, { "tower_e", "24", "900.5" } };
        List<String> spawned = host.client().particleEngine().spawned;
        for (String[] t : towers) {
            spawned.clear();
            host.place(dev, pos(0, 64, 0), "elmetra:" + t[0]);
            host.tick(80);
            assertEquals(Integer.parseInt(t[1]), spawned.size(), t[0] + " " + spawned);
            assertTrue(spawned.contains("elmetra:tower_range " + t[2] + " 65.0 0.5"), t[0] + " " + spawned);
            host.breakBlock(dev, pos(0, 64, 0));
        }
    }
}
