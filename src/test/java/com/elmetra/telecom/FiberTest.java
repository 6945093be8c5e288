/*
 * Lays fiber networks block by block in a fresh world and checks what the ISP server, the ONT
 * modems, the fiber routers and the cable block states report as links are laid, cut and mended.
 * layLine builds a trunk from the server at x=0 through cables at x=1..3 to a splitter at
 * (4,64,0). From the splitter one cable branch runs east to ONT_EAST and one runs south to
 * ONT_SOUTH. Most tests tick the host before reading any result.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.block.FiberCableBlock;
import com.elmetra.telecom.blockentity.ISPServerBlockEntity;
import com.elmetra.telecom.network.packet.C2SRequestWifiScanPacket;
import com.elmetra.telecom.network.packet.S2CWifiScanPacket;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;
import com.elmetra.telecom.telecom.NetworkTech;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** A fiber line laid block by block: the cables' links follow their neighbours. */
class FiberTest extends HostTest {
    /**
     * The two branch ends. ONT_EAST lies two blocks east of the splitter, past the cable at
     * (5,64,0), and ONT_SOUTH lies two blocks south of it, past the cable at (4,64,1).
     */
    private static final BlockPos ONT_EAST = new BlockPos(6, 64, 0), ONT_SOUTH = new BlockPos(4, 64, 2);

    /** ISP server, three cables, a splitter, a cable off each of two sides and an ONT at each end, in that order. */
    private void layLine() {
        host.place(dev, pos(0, 64, 0), "elmetra:isp_server");
        for (int x = 1; x <= 3; x++) host.place(dev, pos(x, 64, 0), "elmetra:fiber_cable");
        host.place(dev, pos(4, 64, 0), "elmetra:fiber_splitter_node");
        host.place(dev, pos(5, 64, 0), "elmetra:fiber_cable");
        host.place(dev, pos(4, 64, 1), "elmetra:fiber_cable");
        host.place(dev, ONT_EAST, "elmetra:fiber_ont_modem");
        host.place(dev, ONT_SOUTH, "elmetra:fiber_ont_modem");
    }

    private Set<BlockPos> ispModems() {
        // Reads the server's connected-ONT map at (0,64,0) and keeps only its keys, so the result
        // is the set of modem positions the server currently counts as linked.
        return ((ISPServerBlockEntity) host.overworld().m_7702_(pos(0, 64, 0))).getConnectedONTs().keySet();
    }

    @Test
    void lineLaidOutwardConnectsBothModemsAndTheirRouters() {
        layLine();
        host.place(dev, pos(7, 64, 0), "elmetra:router_fiber");
        host.place(dev, pos(4, 64, 3), "elmetra:router_fiber");
        host.tick(200);
        assertEquals(Set.of(ONT_EAST, ONT_SOUTH), ispModems());
        // The 5000.0 each modem reports is the server's master value of 10000.0 shared by the two
        // modems.
        for (BlockPos ont : List.of(ONT_EAST, ONT_SOUTH))
            assertTrue(open(ont).containsAll(List.of("connectedToISP: 1b", "currentBandwidth: 5000.0d")));
        // Each router broadcasts fiber at its share, within its own Wi-Fi 6E limit of 1600
        for (BlockPos router : List.of(pos(7, 64, 0), pos(4, 64, 3)))
            assertTrue(GlobalNetworkRegistry.getTowersInDim("minecraft:overworld").stream()
                .anyMatch(t -> t.pos().equals(router) && t.tech() == NetworkTech.FIBER && t.customMaxMbps() == 1600.0), router.toString());

        ServerPlayer bob = host.join("Bob");
        // bob stands one block from the south router and about 3.6 blocks from the east one (dx 2,
        // dz 3), and the scan must list both routers as FIB networks.
        host.teleport(bob, 5, 64, 3);
        ElmeTraNetwork.CHANNEL.sendAsPlayer(bob, new C2SRequestWifiScanPacket());
        host.pump();
        List<C2SRequestWifiScanPacket.WifiNetworkInfo> seen = inbox(bob, S2CWifiScanPacket.class).get(0).networks;
        assertEquals(2, seen.stream().filter(n -> n.gen.equals("FIB")).count());
    }

    @Test
    void breakingAndReplacingABranchCable() {
        layLine();
        host.tick(100);
        host.breakBlock(dev, pos(5, 64, 0));
        // A single tick is enough for the cut to drop the east modem, while the tests allow 100 or
        // more ticks for links to form.
        host.tick(1);
        assertEquals(Set.of(ONT_SOUTH), ispModems());
        assertTrue(open(ONT_EAST).containsAll(List.of("connectedToISP: 0b", "currentBandwidth: 0.0d")));
        host.place(dev, pos(5, 64, 0), "elmetra:fiber_cable");
        host.tick(100);
        assertEquals(Set.of(ONT_EAST, ONT_SOUTH), ispModems());
    }

    @Test
    void fiberRouterStopsBroadcastingWhileItsLineIsCut() {
        layLine();
        host.place(dev, pos(7, 64, 0), "elmetra:router_fiber");
        for (String step : new String[] { "laid", "cut", "mended" }) {
            // (2,64,0) is on the trunk between the server and the splitter, so cutting it leaves
            // the router at (7,64,0) without a line. The steps build on one another, so "mended"
            // puts back the very block that "cut" removed.
            if (step.equals("cut")) host.breakBlock(dev, pos(2, 64, 0));
            if (step.equals("mended")) host.place(dev, pos(2, 64, 0), "elmetra:fiber_cable");
            host.tick(200);
            assertEquals(!step.equals("cut"), GlobalNetworkRegistry.getTowersInDim("minecraft:overworld").stream()
                .anyMatch(t -> t.pos().equals(pos(7, 64, 0))), step);
        }
    }

    @Test
    void cableBetweenTwoCablesShowsBothArms() {
        for (int x = 0; x <= 2; x++) host.place(dev, pos(x, 64, 0), "elmetra:fiber_cable");
        // No tick runs before this read: placing the third cable is already enough to give the
        // middle one both EAST and WEST, as read through host.client().
        BlockState middle = host.client().f_91073_.m_8055_(pos(1, 64, 0));
        assertTrue(middle.m_61143_(FiberCableBlock.EAST) && middle.m_61143_(FiberCableBlock.WEST));
        host.breakBlock(dev, pos(2, 64, 0));
        // Once the east neighbour is gone, one tick drops EAST, while WEST stays because the cable
        // at x=0 is still there.
        host.tick(1);
        middle = host.client().f_91073_.m_8055_(pos(1, 64, 0));
        assertFalse(middle.m_61143_(FiberCableBlock.EAST));
        assertTrue(middle.m_61143_(FiberCableBlock.WEST));
    }
}
