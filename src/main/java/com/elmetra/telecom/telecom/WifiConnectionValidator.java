/*
 * Tracks which router each player's WiFi connection goes through and drops connections that are no
 * longer valid. Callers register players with trackPlayerConnection, and validateConnections
 * checks each tracked player at most once per second. A player the server can't find is forgotten
 * silently. A missing router or a distance beyond 50 blocks goes through disconnectPlayer. Both
 * maps are static, so every level shares them.
 */
package com.elmetra.telecom.telecom;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.network.packet.S2CWifiDisconnectedPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class WifiConnectionValidator {
    private static final Map<UUID, BlockPos> playerRouterConnections = new HashMap<>();
    private static final Map<UUID, Long> lastValidationTime = new HashMap<>();
    private static final int ROUTER_RADIUS = 50;
    private static final int VALIDATION_INTERVAL_TICKS = 20;
    
    public static void trackPlayerConnection(UUID playerUuid, BlockPos routerPos) {
        playerRouterConnections.put(playerUuid, routerPos);
        // Stamping the time at connect means the first check comes at least one second later.
        lastValidationTime.put(playerUuid, System.currentTimeMillis());
    }
    
    public static void removePlayerConnection(UUID playerUuid) {
        playerRouterConnections.remove(playerUuid);
        lastValidationTime.remove(playerUuid);
    }
    
    public static void validateConnections(Level level) {
        if (level.f_46443_) return;
        
        long currentTime = System.currentTimeMillis();
        
        // Iterate over a copy, since disconnecting removes entries from the map
        for (Map.Entry<UUID, BlockPos> entry : new HashMap<>(playerRouterConnections).entrySet()) {
            UUID playerUuid = entry.getKey();
            BlockPos routerPos = entry.getValue();
            
            Long lastTime = lastValidationTime.get(playerUuid);
            // The throttle uses this 1000 ms wall-clock gap. VALIDATION_INTERVAL_TICKS plays no
            // part in it.
            if (lastTime != null && (currentTime - lastTime) < 1000) continue;
            
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(playerUuid);
            // No packet or message is sent here, because there is no player to receive one.
            if (player == null) {
                removePlayerConnection(playerUuid);
                continue;
            }
            
            BlockEntity be = level.m_7702_(routerPos);
            if (!(be instanceof RouterBlockEntity)) {
                disconnectPlayer(player);
                continue;
            }
            
            // The distance is measured to the centre of the router block.
            double distanceSq = player.m_20275_(
                routerPos.m_123341_() + 0.5,
                routerPos.m_123342_() + 0.5,
                routerPos.m_123343_() + 0.5
            );
            
            // With a radius of 50, the limit is 2500, so a player exactly 50 blocks away stays
            // connected.
            if (distanceSq > ROUTER_RADIUS * ROUTER_RADIUS) {
                disconnectPlayer(player);
            }
            
            lastValidationTime.put(playerUuid, currentTime);
        }
    }
    
    private static void disconnectPlayer(ServerPlayer player) {
        removePlayerConnection(player.m_20148_());
        ElmeTraNetwork.sendToClient(player, new S2CWifiDisconnectedPacket());
        // The same out-of-range message is shown when the router block is gone.
        player.m_5661_(Component.m_237113_("WiFi connection lost - out of range"), true);
    }
}
