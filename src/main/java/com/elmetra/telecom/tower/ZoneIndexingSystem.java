/*
 * Keeps a map of spherical zones keyed by id, starting with one "central" zone, and answers which
 * active zone of highest priority covers a block coordinate. Adding, removing and toggling a zone
 * each recompute the cached indexed area, while quality and device updates change only the zone
 * itself. tick counts enabled ticks and, every autoIndexInterval of them, calls the rebalancing
 * step when autoRebalance is set. Status and listing methods build fresh maps and lists on each
 * call, but the Zone objects inside them are the ones held here.
 */
package com.elmetra.telecom.tower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Zone Indexing and Management System for MC Telecom Towers.
 * Organizes areas into logical zones for coverage management.
 * 
 * Features:
 * - Configurable zone parameters
 * - Priority-based zone lookup
 */
public class ZoneIndexingSystem {
    
    // Zone parameters
    private boolean enabled = true;
    /**
     * Keyed by zoneId; addZone refuses an id already present, so each id maps to exactly one zone.
     */
    private final Map<String, Zone> zones = new HashMap<>();
    private int defaultZoneRadius = 64;
    /**
     * Checked only in addZone; lowering it below the current count keeps existing zones and just
     * blocks new ones.
     */
    private int maxZones = 20;
    private int autoIndexInterval = 600; // ticks
    /**
     * Advances only while enabled and resets to 0 on reaching autoIndexInterval, even when
     * autoRebalance is off.
     */
    private int autoIndexCounter = 0;
    private boolean autoRebalance = true;
    
    // Statistics
    private int totalIndexedArea = 0;
    
    /**
     * Represents a logical zone within the network.
     */
    public static class Zone {
        final String zoneId;
        final String name;
        final int centerX, centerY, centerZ;
        final int radius;
        final int priority; // higher = more important
        boolean active = true;
        /**
         * Kept within 0.0 to 1.0 by setZoneSignalQuality; zone lookups here do not read it.
         */
        double signalQuality = 1.0; // 0.0 to 1.0
        int connectedDevices = 0;
        
        Zone(String zoneId, String name, int centerX, int centerY, int centerZ, int radius, int priority) {
            this.zoneId = zoneId;
            this.name = name;
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
            this.radius = radius;
            this.priority = priority;
        }
        
        /**
         * Inclusive sphere test by Euclidean distance: for the central zone at (0, 64, 0) with
         * radius 64, the point (0, 128, 0) is exactly 64 away and counts as inside.
         */
        public boolean contains(int x, int y, int z) {
            double distance = Math.sqrt(
                Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2) + Math.pow(z - centerZ, 2)
            );
            return distance <= radius;
        }
    }
    
    public ZoneIndexingSystem() {
        // Initialize default zone
        zones.put("central", new Zone("central", "Central Zone", 0, 64, 0, 64, 10));
        // Set here because only the mutating methods recompute the cached area afterwards.
        totalIndexedArea = calculateTotalArea();
    }
    
    /**
     * Process zone indexing and management each tick.
     */
    public void tick() {
        if (!enabled) return;
        
        autoIndexCounter++;
        
        // Periodic rebalancing
        if (autoIndexCounter >= autoIndexInterval) {
            // With the default interval of 600, the counter hits 600 on the 600th enabled tick,
            // resets, and the step repeats every 600 ticks.
            autoIndexCounter = 0;
            if (autoRebalance) {
                rebalanceZones();
            }
        }
    }
    
    /**
     * Hook for periodic zone rebalancing; currently leaves zones unchanged.
     */
    private void rebalanceZones() {
    }
    
    /**
     * Calculate total indexed area across all active zones (pi times radius cubed per zone).
     */
    private int calculateTotalArea() {
        int total = 0;
        for (Zone zone : zones.values()) {
            if (zone.active) {
                // The compound assignment truncates to int after each addition: radius 64 gives pi
                // times 262144, about 823549.66, which adds 823549; inactive zones add nothing.
                total += Math.PI * Math.pow(zone.radius, 3);
            }
        }
        return total;
    }
    
    /**
     * Add a new zone to the system.
     */
    public boolean addZone(String zoneId, String name, int centerX, int centerY, int centerZ, int radius, int priority) {
        // The duplicate check runs first, so a duplicate id returns false even when the map is
        // full; either failure leaves the map and area unchanged.
        if (zones.containsKey(zoneId)) return false;
        if (zones.size() >= maxZones) return false;
        
        zones.put(zoneId, new Zone(zoneId, name, centerX, centerY, centerZ, radius, priority));
        totalIndexedArea = calculateTotalArea();
        return true;
    }
    
    /**
     * Remove a zone from the system.
     */
    public boolean removeZone(String zoneId) {
        if (zones.remove(zoneId) != null) {
            totalIndexedArea = calculateTotalArea();
            return true;
        }
        return false;
    }
    
    /**
     * Get the highest-priority active zone containing a specific coordinate.
     */
    public Zone getZoneAt(int x, int y, int z) {
        Zone bestMatch = null;
        // Starting at 0 with a strict greater-than means zones of priority 0 or below never match,
        // and among equal priorities the first zone met in the HashMap's unspecified iteration
        // order wins; null when nothing matches.
        int highestPriority = 0;
        
        for (Zone zone : zones.values()) {
            if (zone.active && zone.contains(x, y, z) && zone.priority > highestPriority) {
                highestPriority = zone.priority;
                bestMatch = zone;
            }
        }
        
        return bestMatch;
    }
    
    /**
     * Get all zones as a collection.
     */
    public Collection<Zone> getAllZones() {
        // A copy, so callers cannot add or remove map entries through it, though the Zone objects
        // are shared.
        return new ArrayList<>(zones.values());
    }
    
    /**
     * Get only active zones.
     */
    public List<Zone> getActiveZones() {
        List<Zone> active = new ArrayList<>();
        for (Zone zone : zones.values()) {
            if (zone.active) {
                active.add(zone);
            }
        }
        return active;
    }
    
    /**
     * Get a specific zone.
     */
    public Zone getZone(String zoneId) {
        return zones.get(zoneId);
    }
    
    /**
     * Enable or disable a zone.
     */
    public boolean setZoneActive(String zoneId, boolean active) {
        Zone zone = zones.get(zoneId);
        if (zone != null) {
            zone.active = active;
            // Recomputed even when the flag did not actually change.
            totalIndexedArea = calculateTotalArea();
            return true;
        }
        return false;
    }
    
    /**
     * Update zone signal quality.
     */
    public boolean setZoneSignalQuality(String zoneId, double quality) {
        Zone zone = zones.get(zoneId);
        if (zone != null) {
            zone.signalQuality = Math.max(0.0, Math.min(1.0, quality));
            return true;
        }
        return false;
    }
    
    /**
     * Update zone device count.
     */
    public boolean setZoneDeviceCount(String zoneId, int count) {
        Zone zone = zones.get(zoneId);
        if (zone != null) {
            zone.connectedDevices = Math.max(0, count);
            return true;
        }
        return false;
    }
    
    // Getter/Setters
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    
    public int getDefaultZoneRadius() { return defaultZoneRadius; }
    public void setDefaultZoneRadius(int radius) { 
        // Kept within 16 to 256; e.g. 300 becomes 256 and 8 becomes 16.
        this.defaultZoneRadius = Math.max(16, Math.min(256, radius)); 
    }
    
    public int getMaxZones() { return maxZones; }
    public void setMaxZones(int max) { this.maxZones = Math.max(1, Math.min(100, max)); }
    
    public int getAutoIndexInterval() { return autoIndexInterval; }
    public void setAutoIndexInterval(int interval) { 
        // Lower bound only: values below 100 become 100, with no upper limit.
        this.autoIndexInterval = Math.max(100, interval); 
    }
    
    public boolean isAutoRebalanceEnabled() { return autoRebalance; }
    public void setAutoRebalanceEnabled(boolean enabled) { this.autoRebalance = enabled; }
    
    public int getTotalIndexedArea() { return totalIndexedArea; }
    public int getZoneCount() { return zones.size(); }
    public int getActiveZoneCount() {
        int count = 0;
        for (Zone zone : zones.values()) {
            if (zone.active) count++;
        }
        return count;
    }
    
    /**
     * Get comprehensive zone system status.
     */
    public Map<String, Object> getZoneStatus() {
        Map<String, Object> status = new HashMap<>();
        status.put("enabled", enabled);
        status.put("totalZones", zones.size());
        status.put("activeZones", getActiveZoneCount());
        status.put("totalIndexedArea", totalIndexedArea);
        status.put("autoRebalance", autoRebalance);
        status.put("maxZones", maxZones);
        return status;
    }
    
    /**
     * Get zone counts by priority level.
     */
    public Map<Integer, Integer> getZonesByPriority() {
        Map<Integer, Integer> byPriority = new HashMap<>();
        for (Zone zone : zones.values()) {
            // Counts every zone, active or not, per priority; with only the default zone the
            // result is {10=1}.
            byPriority.put(
                zone.priority,
                byPriority.getOrDefault(zone.priority, 0) + 1
            );
        }
        return byPriority;
    }
}
