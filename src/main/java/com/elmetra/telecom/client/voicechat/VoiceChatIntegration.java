/*
 * Records whether the voicechat mod is loaded and keeps a packet loss rate for each call session
 * id. Creating or joining a channel does nothing here, and removing one only discards its rate.
 */
package com.elmetra.telecom.client.voicechat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VoiceChatIntegration {
    private static final Logger LOGGER = LogManager.getLogger("elmetra");
    private static boolean available = false;
    /**
     * Keyed by session id; an entry stays until removeCallChannel is called for that id.
     */
    private static final Map<String, Double> packetLossRates = new HashMap<>();

    public static void init() {
        available = ModList.get().isLoaded("voicechat");
        if (available) {
            LOGGER.info("Simple Voice Chat detected; call channel support enabled");
        } else {
            LOGGER.info("Simple Voice Chat not available - voice calls will be silent");
        }
    }

    public static boolean isAvailable() { return available; }
    /**
     * Overrides the result of init, so any non-null api marks the integration available.
     */
    public static void setApi(Object api) { available = api != null; }

    public static void createCallChannel(String sessionId, UUID caller, UUID callee) {}
    public static void addToCallChannel(String sessionId, ServerPlayer caller, ServerPlayer callee) {}
    public static void removeCallChannel(String sessionId) { packetLossRates.remove(sessionId); }

    public static void setPacketLossRate(String sessionId, double rate) {
        packetLossRates.put(sessionId, rate);
    }

    public static double getPacketLossRate(String sessionId) {
        // Sessions with no stored rate, including removed ones, report 0.0.
        return packetLossRates.getOrDefault(sessionId, 0.0);
    }
}
