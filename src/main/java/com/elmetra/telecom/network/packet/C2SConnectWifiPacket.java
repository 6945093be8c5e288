/*
 * Connects a player to a router, or disconnects them. The player's persistent data holds the
 * router's coordinates under "elmetra_wifi_x/y/z" plus an "elmetra_wifi_connected" flag, and each
 * router keeps its own set of connected player ids. handle takes one of three paths: disconnect,
 * searching for the nearest router when the position is all zeros, or using the router at the
 * given position. Both connect paths check the password with the router, then record the
 * connection in the player's data and on the router.
 */
package com.elmetra.telecom.network.packet;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Player client -> server: request to connect to a Wi-Fi router. */
public class C2SConnectWifiPacket {
    public final BlockPos routerPos;
    public final String   password;
    public final boolean  disconnect;

    public C2SConnectWifiPacket(BlockPos p, String pw, boolean dc) {
        routerPos = p; password = pw; disconnect = dc;
    }

    public static void encode(C2SConnectWifiPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.routerPos);
        buf.m_130072_(p.password, 64);
        // The boolean goes last, and decode reads it last.
        buf.writeBoolean(p.disconnect);
    }
    public static C2SConnectWifiPacket decode(FriendlyByteBuf buf) {
        return new C2SConnectWifiPacket(
            buf.m_130135_(), buf.m_130136_(64), buf.readBoolean());
    }
    public static void handle(C2SConnectWifiPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (pkt.disconnect) {
                var tag = player.getPersistentData();
                // The router the player leaves no longer lists them as connected
                BlockPos left = new BlockPos(tag.m_128451_("elmetra_wifi_x"), tag.m_128451_("elmetra_wifi_y"), tag.m_128451_("elmetra_wifi_z"));
                if (tag.m_128441_("elmetra_wifi_x") && player.m_284548_().m_7702_(left) instanceof com.elmetra.telecom.blockentity.RouterBlockEntity r)
                    r.removeConnectedPlayer(player.m_20149_());
                // The saved coordinates are removed and the flag cleared even when no router was
                // found to update.
                player.getPersistentData().m_128473_("elmetra_wifi_x");
                player.getPersistentData().m_128473_("elmetra_wifi_y");
                player.getPersistentData().m_128473_("elmetra_wifi_z");
                player.getPersistentData().m_128379_("elmetra_wifi_connected", false);
                return;
            }

            BlockPos target = pkt.routerPos;
            // Zero position is a sentinel meaning "find the nearest router"
            if (target.equals(net.minecraft.core.BlockPos.f_121853_)) {
                net.minecraft.core.BlockPos playerPos = player.m_20183_();
                net.minecraft.core.BlockPos nearest = null;
                // Distances are compared squared, so only routers with a squared distance under
                // 9999 (about 100 blocks) count. For example, a router at the cube corner (64, 64,
                // 64) gives 12288 and is never chosen.
                double nearestDist = 9999.0;
                // The search looks up 129 × 129 × 129 = 2,146,689 positions around the player,
                // with no height limit applied.
                for (int x = -64; x <= 64; x++) {
                    for (int y = -64; y <= 64; y++) {
                        for (int z = -64; z <= 64; z++) {
                            net.minecraft.core.BlockPos check = new net.minecraft.core.BlockPos(
                                playerPos.m_123341_()+x, playerPos.m_123342_()+y, playerPos.m_123343_()+z);
                            var be = player.m_284548_().m_7702_(check);
                            if (be instanceof com.elmetra.telecom.blockentity.RouterBlockEntity candidate) {
                                double dist = playerPos.m_123331_(check);
                                // The strict comparison keeps the first router found on a tie,
                                // scanning x, then y, then z from low to high.
                                if (dist < nearestDist) {
                                    nearestDist = dist;
                                    nearest = check;
                                }
                            }
                        }
                    }
                }
                if (nearest != null) {
                    var be = player.m_284548_().m_7702_(nearest);
                    if (be instanceof com.elmetra.telecom.blockentity.RouterBlockEntity nearestRouter) {
                        if (nearestRouter.authenticate(pkt.password)) {
                            var tag = player.getPersistentData();
                            tag.m_128405_("elmetra_wifi_x", nearest.m_123341_());
                            tag.m_128405_("elmetra_wifi_y", nearest.m_123342_());
                            tag.m_128405_("elmetra_wifi_z", nearest.m_123343_());
                            tag.m_128379_("elmetra_wifi_connected", true);
                            nearestRouter.addConnectedPlayer(player.m_20149_());
                            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Connected to WiFi: " + nearestRouter.ssid()), true);
                        } else {
                            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cIncorrect Wi-Fi Password!§r"), true);
                            // A wrong password clears the flag but leaves any saved coordinates in
                            // place.
                            player.getPersistentData().m_128379_("elmetra_wifi_connected", false);
                        }
                    }
                } else {
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("No router in range"), true);
                }
                return;
            }

            // The explicit path has no distance check. A position with no router gives no message
            // and changes nothing.
            var be = player.m_284548_().m_7702_(target);
            if (be instanceof com.elmetra.telecom.blockentity.RouterBlockEntity router) {
                if (router.authenticate(pkt.password)) {
                    var tag = player.getPersistentData();
                    tag.m_128405_("elmetra_wifi_x", target.m_123341_());
                    tag.m_128405_("elmetra_wifi_y", target.m_123342_());
                    tag.m_128405_("elmetra_wifi_z", target.m_123343_());
                    tag.m_128379_("elmetra_wifi_connected", true);
                    router.addConnectedPlayer(player.m_20149_());
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Connected to WiFi: " + router.ssid()), true);
                } else {
                    player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§cIncorrect Wi-Fi Password!§r"), true);
                    player.getPersistentData().m_128379_("elmetra_wifi_connected", false);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
