package com.elmetra.telecom.telecom;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * Central telecom throttle logic.
 * < 0.1 Mbps  → 1%
 * < 0.5 Mbps  → 5%   (very slow)
 * < 5 Mbps    → 30%  (slow)
 * < 100 Mbps  → 70%  (functional)
 * ≥ 100 Mbps  → 100% (full speed)
 */
public class NetworkManager {

    /** Returns a 0.0–1.0 throttle multiplier based on effective Mbps. */
    public static double getThrottleFactor(double effectiveMbps) {
        // Zero or negative speed gives 0, not the 1% tier. Each upper bound is exclusive, so
        // exactly 0.1 Mbps gets 5% and exactly 100 gets full speed.
        if (effectiveMbps <= 0.0)   return 0.0;   // no signal
        if (effectiveMbps < 0.1)    return 0.01;
        if (effectiveMbps < 0.5)    return 0.05;
        if (effectiveMbps < 5.0)    return 0.30;
        if (effectiveMbps < 100.0)  return 0.70;
        return 1.0;
    }

    /**
     * Calculate network ping for a given network type and distance.
     * Lower is better.
     */
    public static int calculatePing(double distance, String networkType) {
        // Base ping per network type
        int basePing;
        // Matching is exact and case-sensitive on NetworkTech constant names. Unlisted names such
        // as WIFI_7, VOLTE or STARLINK get 100 ms. A null type throws NullPointerException. This
        // table is separate from NetworkTech.baseLatencyMs.
        switch (networkType) {
            case "FIBER":       basePing = 5;   break;
            case "FIVEG_UC":    basePing = 1;   break;
            case "FIVEG_PLUS":  basePing = 1;   break;
            case "FIVEG":       basePing = 2;   break;
            case "FOURG_PLUS":  basePing = 10;  break;
            case "FOURG":       basePing = 20;  break;
            case "LTE":         basePing = 30;  break;
            case "THREEG":      basePing = 80;  break;
            case "G2":          basePing = 150; break;
            case "EMERGENCY":   basePing = 50;  break;
            default:            basePing = 100; break;
        }

        // Distance adds latency (approx 5ms per 1000 blocks)
        int distancePing = (int) (distance / 1000.0 * 5);

        // The distance term is truncated: 2500 blocks adds 12 ms, and anything under 200 blocks
        // adds nothing.
        return basePing + distancePing;
    }

    /** Get best available effective Mbps for a player. */
    public static double getEffectiveSpeed(Player player) {
        return getEffectiveSpeed(player.m_20148_());
    }

    /** Get best available effective Mbps for a player by UUID. */
    public static double getEffectiveSpeed(UUID uuid) {
        // Real speed calculation would come from signal strength, towers, etc.
        // Placeholder for now
        return 10.0; // 10 Mbps default
    }

    private static String getActiveOperator(Player player) {
        return "mellcom"; // placeholder
    }

    public static boolean isFiberConnected(Player player) {
        return false; // placeholder
    }

    public static double getFiberBandwidth(Player player) {
        return 0.0; // placeholder
    }
}
