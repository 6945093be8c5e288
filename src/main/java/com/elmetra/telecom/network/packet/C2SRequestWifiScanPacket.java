/*
 * Builds the list of WiFi networks visible to the sender and returns it in one S2CWifiScanPacket.
 * Routers are found by checking every block position in a 129-block cube centred on the player and
 * keeping the RouterBlockEntity instances within 64 blocks. Hotspots come from HotspotManager's
 * active map and are placed at their owners' current positions. Each hit becomes a WifiNetworkInfo
 * carrying a name, a generation label, a position, a password flag and a whole-block distance.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.telecom.HotspotManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class C2SRequestWifiScanPacket {

    public static void encode(C2SRequestWifiScanPacket p, FriendlyByteBuf buf) {}
    public static C2SRequestWifiScanPacket decode(FriendlyByteBuf buf) { return new C2SRequestWifiScanPacket(); }

    public static void handle(C2SRequestWifiScanPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            BlockPos playerPos = player.m_20183_();
            ArrayList<WifiNetworkInfo> networks = new ArrayList<>();

            // Scan for WiFi routers in range (approx 64 block radius = 4096)
            for (int x = -64; x <= 64; x++) {
                // Together with the outer x loop, this checks 129 × 129 × 129, about 2.1 million,
                // positions per request, each with its own block entity look-up.
                for (int y = -64; y <= 64; y++) {
                    for (int z = -64; z <= 64; z++) {
                        BlockPos check = new BlockPos(
                            playerPos.m_123341_() + x,
                            playerPos.m_123342_() + y,
                            playerPos.m_123343_() + z
                        );
                        BlockEntity be = player.m_284548_().m_7702_(check);
                        if (be instanceof RouterBlockEntity router) {
                            double dist = playerPos.m_123331_(check);
                            // The squared distance is compared with 4096 (64²), which trims the
                            // cube's corners to a sphere; a router at offset (40, 40, 40) has a
                            // squared distance of 4800 and is left out.
                            if (dist <= 4096) {
                                // A fibre-connected router is labelled "FIB" instead of its WiFi
                                // generation, and a non-empty password sets the password flag. The
                                // distance is the square root truncated, so a squared distance of
                                // 50 is reported as 7.
                                networks.add(new WifiNetworkInfo(
                                    router.ssid(),
                                    router.isUsingFiberConnection() ? "FIB" : router.wifiGen().shortName,
                                    check,
                                    !router.password().isEmpty(),
                                    (int) Math.sqrt(dist)
                                ));
                            }
                        }
                    }
                }
            }

            // Include player hotspots in range
            Map<UUID, HotspotManager.HotspotData> hotspots =
                HotspotManager.getActiveHotspots();
            for (Map.Entry<UUID, HotspotManager.HotspotData> entry : hotspots.entrySet()) {
                // The owner is looked up by UUID among connected players; when that gives null,
                // the hotspot is skipped.
                ServerPlayer hotspotOwner = player.f_8924_.m_6846_().m_11259_(entry.getKey());
                if (hotspotOwner != null && hotspotOwner != player) { // Don't show own hotspot
                    double dist = playerPos.m_123331_(hotspotOwner.m_20183_());
                    if (dist <= 64 * 64) { // 64 block range
                        HotspotManager.HotspotData data = entry.getValue();
                        // Hotspots are listed at the owner's block position under the label
                        // "Hotspot", and here a null password also counts as no password.
                        networks.add(new WifiNetworkInfo(
                            data.ssid,
                            "Hotspot",
                            hotspotOwner.m_20183_(),
                            data.password != null && !data.password.isEmpty(),
                            (int) Math.sqrt(dist)
                        ));
                    }
                }
            }

            ElmeTraNetwork.sendToClient(player, new S2CWifiScanPacket(networks));
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Plain value holder for one scan result, built in handle above and handed to
     * S2CWifiScanPacket.
     */
    public static class WifiNetworkInfo {
        public final String ssid;
        public final String gen;
        public final BlockPos pos;
        public final boolean hasPassword;
        public final int distance;

        public WifiNetworkInfo(String ssid, String gen, BlockPos pos, boolean hasPassword, int distance) {
            this.ssid = ssid;
            this.gen = gen;
            this.pos = pos;
            this.hasPassword = hasPassword;
            this.distance = distance;
        }
    }
}
