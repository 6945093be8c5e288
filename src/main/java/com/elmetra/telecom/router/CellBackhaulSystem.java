package com.elmetra.telecom.router;

import net.minecraft.core.BlockPos;

/**
 * Cell-to-Router Backhaul System
 * Routers can connect to cell towers for Internet backhaul
 */
public class CellBackhaulSystem {
    
    private boolean enabled = false;
    private BlockPos connectedTowerPos = null;
    private String connectedTowerId = "";
    private double backhaulSpeed = 0.0; // Mbps
    private int latency = 0; // ms
    private double signalStrength = 0.0; // 0-100%
    
    /**
     * Connect to a cell tower
     */
    public boolean connectToTower(BlockPos towerPos, String towerId, double speed, int latency, double signal) {
        // While disabled, connection attempts are refused and nothing is stored.
        if (!enabled) return false;
        
        this.connectedTowerPos = towerPos;
        this.connectedTowerId = towerId;
        this.backhaulSpeed = speed;
        this.latency = latency;
        this.signalStrength = signal;
        return true;
    }
    
    /**
     * Disconnect from tower
     */
    public void disconnect() {
        this.connectedTowerPos = null;
        this.connectedTowerId = "";
        this.backhaulSpeed = 0.0;
        this.latency = 0;
        this.signalStrength = 0.0;
    }
    
    /**
     * Check if connected to a tower
     */
    public boolean isConnected() {
        // Needs both the flag and a tower position; disconnect clears the position.
        return enabled && connectedTowerPos != null;
    }
    
    /**
     * Get backhaul speed
     */
    public double getBackhaulSpeed() {
        return backhaulSpeed;
    }
    
    /**
     * Get latency
     */
    public int getLatency() {
        return latency;
    }
    
    /**
     * Get signal strength
     */
    public double getSignalStrength() {
        return signalStrength;
    }
    
    /**
     * Get connected tower position
     */
    public BlockPos getConnectedTowerPos() {
        return connectedTowerPos;
    }
    
    /**
     * Get connected tower ID
     */
    public String getConnectedTowerId() {
        return connectedTowerId;
    }
    
    /**
     * Enable/disable backhaul
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling also drops the current tower, so re-enabling needs a fresh connectToTower.
        if (!enabled) disconnect();
    }
    
    /**
     * Get effective throughput (considering signal strength)
     */
    public double getEffectiveThroughput() {
        if (!isConnected()) return 0.0;
        // Speed is scaled by the signal percentage, e.g. 100 Mbps at 75 gives 75 Mbps. Signal is
        // not clamped, so values outside 0–100 scale linearly too.
        return backhaulSpeed * (signalStrength / 100.0);
    }
}
