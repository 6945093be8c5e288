package com.elmetra.telecom.router;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Automatic Mesh Password Synchronization
 * Keeps Wi-Fi passwords and SSIDs shared across mesh network nodes
 */
public class AutoMeshSync {
    
    private boolean enabled = true;
    /**
     * One password per mesh id. Syncing again for the same id overwrites the earlier one.
     */
    private final Map<String, String> syncedPasswords = new HashMap<>(); // Mesh network ID -> Password
    private final Set<String> syncedSSIDs = new HashSet<>();
    private long lastSyncTime = 0;
    private int syncInterval = 600; // 30 seconds (20 ticks/sec * 30)
    
    /**
     * Sync password from existing mesh network
     */
    public void syncPassword(String meshNetworkId, String password) {
        // While disabled, sync calls are dropped without effect, but data synced earlier is still
        // returned by the getters.
        if (!enabled) return;
        syncedPasswords.put(meshNetworkId, password);
        // lastSyncTime is wall-clock milliseconds, unlike syncInterval, which counts ticks.
        lastSyncTime = System.currentTimeMillis();
    }
    
    /**
     * Get synced password for a network
     */
    public String getSyncedPassword(String meshNetworkId) {
        return syncedPasswords.get(meshNetworkId);
    }
    
    /**
     * Add SSID to synced set
     */
    public void syncSSID(String meshNetworkId, String ssid) {
        if (!enabled) return;
        syncedSSIDs.add(ssid);
        lastSyncTime = System.currentTimeMillis();
    }
    
    /**
     * Check if SSID is synced
     */
    public boolean isSSIDSynced(String ssid) {
        return syncedSSIDs.contains(ssid);
    }
    
    /**
     * Check if should trigger sync based on interval
     */
    public boolean shouldSync(int tickCount) {
        // True on every multiple of syncInterval, tick 0 included. At 600, that is ticks 0, 600,
        // 1200 and so on.
        return enabled && (tickCount % syncInterval == 0);
    }
    
    /**
     * Clear synced data for a network
     */
    public void clearSync(String meshNetworkId) {
        // Only the password is removed; the SSID set is left as is.
        syncedPasswords.remove(meshNetworkId);
    }
    
    /**
     * Enable/disable auto-sync
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Get last sync time
     */
    public long getLastSyncTime() {
        return lastSyncTime;
    }
    
    /**
     * Get all synced passwords
     */
    public Map<String, String> getAllSyncedPasswords() {
        return new HashMap<>(syncedPasswords);
    }
}
