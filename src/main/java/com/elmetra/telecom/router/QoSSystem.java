/*
 * Assigns each device ID a priority tier, and from that tier derives a speed multiplier and a
 * share of a fixed bandwidth pool. Priorities live in one map, and lookups for unknown IDs fall
 * back to NORMAL. The enabled flag, total bandwidth and device count are separate settings that
 * the getters read.
 */
package com.elmetra.telecom.router;

import java.util.HashMap;
import java.util.Map;

public class QoSSystem {
    
    /**
     * level orders the tiers from 1 to 4; speedMultiplier scales both the reported speed and the
     * allocated bandwidth.
     */
    public static enum Priority {
        LOW(1, 0.5),
        NORMAL(2, 1.0),
        HIGH(3, 2.0),
        CRITICAL(4, 5.0);
        
        private final int level;
        private final double speedMultiplier;
        
        Priority(int level, double multiplier) {
            this.level = level;
            this.speedMultiplier = multiplier;
        }
        
        public int getLevel() { return level; }
        public double getSpeedMultiplier() { return speedMultiplier; }
    }
    
    private final Map<String, Priority> devicePriorities = new HashMap<>();
    private boolean enabled = true;
    private int totalBandwidth = 100;
    /**
     * Its setter keeps it at 1 or more, so getAllocatedBandwidth never divides by zero.
     */
    private int connectedDeviceCount = 1;
    
    public QoSSystem() {
        // Default priorities
        devicePriorities.put("default", Priority.NORMAL);
    }
    
    public void setDevicePriority(String deviceId, Priority priority) {
        devicePriorities.put(deviceId, priority);
    }
    
    public Priority getDevicePriority(String deviceId) {
        return devicePriorities.getOrDefault(deviceId, Priority.NORMAL);
    }
    
    public double getSpeedMultiplier(String deviceId) {
        if (!enabled) return 1.0;
        return getDevicePriority(deviceId).getSpeedMultiplier();
    }
    
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    
    public int getTotalBandwidth() { return totalBandwidth; }
    public void setTotalBandwidth(int bandwidth) { this.totalBandwidth = bandwidth; }
    
    public int getConnectedDeviceCount() { return connectedDeviceCount; }
    public void setConnectedDeviceCount(int count) { this.connectedDeviceCount = Math.max(1, count); }
    
    /**
     * Multiplies the pool by the tier multiplier, divides by the device count and truncates: a
     * pool of 100, HIGH (2.0) and 4 devices give 50, while LOW (0.5) with 3 devices gives 16.67,
     * cast to 16. Unlike getSpeedMultiplier, this method does not check the enabled flag.
     */
    public int getAllocatedBandwidth(String deviceId) {
        Priority priority = getDevicePriority(deviceId);
        return (int) (totalBandwidth * priority.getSpeedMultiplier() / connectedDeviceCount);
    }
    
    public Map<String, Priority> getAllPriorities() {
        return new HashMap<>(devicePriorities);
    }
}
