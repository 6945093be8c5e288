/*
 * Decides when a tower moves from its primary link to a backup and back, based on a health value
 * passed in on each tick. tick stores the health and, every healthCheckInterval calls, evaluates
 * it: below failoverThreshold it flags the best available backup as active, and above 70 it clears
 * every backup. Backups are scored by bandwidth divided by latency plus one, and the reported
 * active connection uses that same scoring.
 */
package com.elmetra.telecom.tower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Automated Failover System - Modular subsystem for Cell Tower
 * Provides automatic failover between primary and backup connections
 */
public class AutomatedFailoverSystem {
    private boolean enabled = true;
    private String primaryConnectionId = "primary";
    private final Map<String, BackupConnection> backupConnections = new HashMap<>();
    /**
     * Counted in tick calls; stored as a double but set and read as an int.
     */
    private double healthCheckInterval = 400.0;
    private int healthCheckCounter = 0;
    private double primaryHealth = 100.0;
    private double failoverThreshold = 30.0;
    private boolean currentlyOnBackup = false;
    private int failoverCount = 0;
    /**
     * Wall-clock milliseconds of the last failover, or 0 until one happens.
     */
    private long lastFailoverTime = 0;

    public AutomatedFailoverSystem() {
        // Default backups
        backupConnections.put("satellite", new BackupConnection("satellite", "satellite", 150.0, 10.0));
        backupConnections.put("microwave", new BackupConnection("microwave", "microwave", 50.0, 100.0));
    }

    public void tick(double currentPrimaryHealth) {
        if (!enabled) return;
        
        // Health is recorded on every tick, but only the value seen on a check tick drives
        // failover, so a dip between checks goes unnoticed.
        this.primaryHealth = currentPrimaryHealth;
        
        healthCheckCounter++;
        // With the default of 400, evaluation runs on the 400th call, the 800th and so on.
        // Changing the interval does not reset the counter; if the counter already exceeds a
        // smaller new interval, the next tick evaluates.
        if (healthCheckCounter >= healthCheckInterval) {
            healthCheckCounter = 0;
            evaluateFailover();
        }
    }

    private void evaluateFailover() {
        // The gap between the threshold (30 by default) and 70 gives hysteresis: at health 50 the
        // system stays on whichever link it is already using.
        if (primaryHealth < failoverThreshold && !currentlyOnBackup) {
            triggerFailover();
        } else if (primaryHealth > 70.0 && currentlyOnBackup) {
            triggerRecovery();
        }
    }

    private void triggerFailover() {
        // Find best backup
        BackupConnection bestBackup = findBestBackup();
        
        // If no available backup scores above zero, nothing changes and failoverCount stays the
        // same; the next check tries again.
        if (bestBackup != null) {
            bestBackup.active = true;
            currentlyOnBackup = true;
            failoverCount++;
            lastFailoverTime = System.currentTimeMillis();
        }
    }

    private void triggerRecovery() {
        // Deactivate backups
        for (BackupConnection conn : backupConnections.values()) {
            // Clears every flag, not just the one set at failover.
            conn.active = false;
        }
        
        currentlyOnBackup = false;
    }

    private BackupConnection findBestBackup() {
        BackupConnection best = null;
        double bestScore = 0.0;
        
        for (BackupConnection conn : backupConnections.values()) {
            if (!conn.available) continue;
            
            // Score based on bandwidth and latency
            double score = conn.bandwidth / (conn.latency + 1.0);
            if (score > bestScore) {
                bestScore = score;
                best = conn;
            }
        }
        
        return best;
    }

    // Public API methods
    public boolean addBackupConnection(String id, String type, double latency, double bandwidth) {
        // An existing id is left untouched and false is returned.
        if (backupConnections.containsKey(id)) return false;
        backupConnections.put(id, new BackupConnection(id, type, latency, bandwidth));
        return true;
    }

    public boolean removeBackupConnection(String id) {
        return backupConnections.remove(id) != null;
    }

    public BackupConnection getBackupConnection(String id) {
        return backupConnections.get(id);
    }

    public Collection<BackupConnection> getAllBackupConnections() {
        return new ArrayList<>(backupConnections.values());
    }

    public boolean setBackupAvailable(String id, boolean available) {
        BackupConnection conn = backupConnections.get(id);
        if (conn != null) {
            conn.available = available;
            return true;
        }
        return false;
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { 
        this.enabled = enabled; 
        // Disabling also drops back to the primary; after re-enabling, failover waits for the next
        // check.
        if (!enabled) triggerRecovery();
    }

    public double getPrimaryHealth() { return primaryHealth; }
    public double getFailoverThreshold() { return failoverThreshold; }
    public void setFailoverThreshold(double threshold) { 
        // Clamped to 0–100; at 0 no health value is below it, so failover never triggers.
        this.failoverThreshold = Math.max(0, Math.min(100, threshold));
    }

    public boolean isCurrentlyOnBackup() { return currentlyOnBackup; }
    public int getFailoverCount() { return failoverCount; }
    public long getLastFailoverTime() { return lastFailoverTime; }

    public int getHealthCheckInterval() { return (int) healthCheckInterval; }
    public void setHealthCheckInterval(int interval) { 
        this.healthCheckInterval = Math.max(100, interval);
    }

    public String getActiveConnectionId() {
        if (currentlyOnBackup) {
            // Recomputed from current availability rather than read from the active flags, so if
            // the backup chosen at failover has since been marked unavailable, this reports
            // another one, or the primary id if none remain.
            BackupConnection active = findBestBackup();
            return active != null ? active.id : primaryConnectionId;
        }
        return primaryConnectionId;
    }

    public Map<String, Object> getFailoverStatus() {
        HashMap<String, Object> status = new HashMap<>();
        status.put("enabled", enabled);
        status.put("primaryHealth", primaryHealth);
        status.put("onBackup", currentlyOnBackup);
        status.put("failoverCount", failoverCount);
        status.put("activeConnection", getActiveConnectionId());
        // Counts every registered backup, whatever its available flag.
        status.put("availableBackups", backupConnections.size());
        return status;
    }

    public static class BackupConnection {
        final String id;
        final String type;
        double latency;
        double bandwidth;
        boolean active = false;
        boolean available = true;

        BackupConnection(String id, String type, double latency, double bandwidth) {
            this.id = id;
            this.type = type;
            this.latency = latency;
            this.bandwidth = bandwidth;
        }
    }
}
