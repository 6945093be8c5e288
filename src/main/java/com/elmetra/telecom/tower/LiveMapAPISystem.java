/*
 * Holds map markers and circular coverage zones in two id-keyed registries, with show/hide flags
 * that callers set. A tick counter calls the sync step every updateInterval ticks while enabled.
 * That step passes control to a hook for each map integration that is switched on. Adding an id
 * that already exists is rejected, and clearAll empties both registries at once.
 */
package com.elmetra.telecom.tower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * LiveMapAPISystem — Integration with Minecraft map mods.
 * 
 * Keeps map markers and coverage zones, with switches for
 * Xaero's Minimap and JourneyMap integration.
 */
public class LiveMapAPISystem {
    
    /**
     * Position, label and look are final. Only visible can change, so moving or restyling a marker
     * means removing it and adding it again.
     */
    public static class MapMarker {
        final String id;
        final String label;
        final int x, y, z;
        final String color;
        final String iconType;
        boolean visible = true;
        
        MapMarker(String id, String label, int x, int y, int z, String color, String iconType) {
            this.id = id;
            this.label = label;
            this.x = x;
            this.y = y;
            this.z = z;
            this.color = color;
            this.iconType = iconType;
        }
    }
    
    /**
     * A circle in the horizontal x/z plane, with no height component.
     */
    public static class CoverageZone {
        final String id;
        final int centerX, centerZ;
        final int radius;
        final String fillColor;
        final String borderColor;
        boolean visible = true;
        
        CoverageZone(String id, int centerX, int centerZ, int radius, String fillColor, String borderColor) {
            this.id = id;
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.radius = radius;
            this.fillColor = fillColor;
            this.borderColor = borderColor;
        }
    }
    
    private boolean enabled = true;
    private boolean xaeroIntegration = false;
    private boolean journeyMapIntegration = false;
    private final Map<String, MapMarker> markers = new HashMap<>();
    private final Map<String, CoverageZone> coverageZones = new HashMap<>();
    /**
     * Counted in tick calls while enabled. The setter enforces a floor of 20.
     */
    private int updateInterval = 100;  // Update every 5 seconds
    private int updateCounter = 0;
    
    /**
     * Tick map API system
     */
    public void tick() {
        // While disabled, the counter keeps its value and picks up from there once re-enabled.
        if (!enabled) return;
        
        updateCounter++;
        // Uses >= so that lowering the interval below the current counter triggers a sync on the
        // next tick.
        if (updateCounter >= updateInterval) {
            updateCounter = 0;
            syncWithMapMods();
        }
    }
    
    /**
     * Sync with enabled map mods
     */
    private void syncWithMapMods() {
        // The two flags are independent, so both hooks can run in the same sync, Xaero first.
        if (xaeroIntegration) {
            syncXaeroMarkers();
        }
        
        if (journeyMapIntegration) {
            syncJourneyMapMarkers();
        }
    }
    
    /**
     * Hook for syncing with Xaero's Minimap; currently does nothing
     */
    private void syncXaeroMarkers() {
    }
    
    /**
     * Hook for syncing with JourneyMap; currently does nothing
     */
    private void syncJourneyMapMarkers() {
    }
    
    /**
     * Add map marker
     */
    public boolean addMarker(String id, String label, int x, int y, int z, String color, String iconType) {
        // An existing id leaves the old marker untouched and returns false. Replacing a marker
        // needs removeMarker first.
        if (markers.containsKey(id)) return false;
        
        markers.put(id, new MapMarker(id, label, x, y, z, color, iconType));
        return true;
    }
    
    /**
     * Remove marker
     */
    public boolean removeMarker(String id) {
        return markers.remove(id) != null;
    }
    
    /**
     * Get marker
     */
    public MapMarker getMarker(String id) {
        return markers.get(id);
    }
    
    /**
     * Get all markers
     */
    public Collection<MapMarker> getAllMarkers() {
        // A new list holding the live marker objects.
        return new ArrayList<>(markers.values());
    }
    
    /**
     * Set marker visibility
     */
    public boolean setMarkerVisible(String id, boolean visible) {
        // An unknown id returns false and creates nothing.
        MapMarker marker = markers.get(id);
        if (marker != null) {
            marker.visible = visible;
            return true;
        }
        return false;
    }
    
    /**
     * Add coverage zone
     */
    public boolean addCoverageZone(String id, int centerX, int centerZ, int radius, String fillColor, String borderColor) {
        // Uses the same duplicate rule as markers: the existing zone is kept and false is
        // returned.
        if (coverageZones.containsKey(id)) return false;
        
        coverageZones.put(id, new CoverageZone(id, centerX, centerZ, radius, fillColor, borderColor));
        return true;
    }
    
    /**
     * Remove coverage zone
     */
    public boolean removeCoverageZone(String id) {
        return coverageZones.remove(id) != null;
    }
    
    /**
     * Get coverage zone
     */
    public CoverageZone getCoverageZone(String id) {
        return coverageZones.get(id);
    }
    
    /**
     * Get all coverage zones
     */
    public Collection<CoverageZone> getAllCoverageZones() {
        return new ArrayList<>(coverageZones.values());
    }
    
    /**
     * Set coverage zone visibility
     */
    public boolean setCoverageZoneVisible(String id, boolean visible) {
        CoverageZone zone = coverageZones.get(id);
        if (zone != null) {
            zone.visible = visible;
            return true;
        }
        return false;
    }
    
    /**
     * Enable/disable live map system
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Get/set Xaero integration
     */
    public boolean isXaeroIntegration() {
        return xaeroIntegration;
    }
    
    public void setXaeroIntegration(boolean enabled) {
        this.xaeroIntegration = enabled;
    }
    
    /**
     * Get/set JourneyMap integration
     */
    public boolean isJourneyMapIntegration() {
        return journeyMapIntegration;
    }
    
    public void setJourneyMapIntegration(boolean enabled) {
        this.journeyMapIntegration = enabled;
    }
    
    /**
     * Get/set update interval
     */
    public int getUpdateInterval() {
        return updateInterval;
    }
    
    public void setUpdateInterval(int interval) {
        // The floor of 20 applies without an upper bound, and the counter keeps its value.
        this.updateInterval = Math.max(20, interval);
    }
    
    /**
     * Get map status
     */
    public Map<String, Object> getMapStatus() {
        // The counts include hidden markers and zones, because visibility is never checked here.
        Map<String, Object> status = new HashMap<>();
        status.put("enabled", enabled);
        status.put("xaero", xaeroIntegration);
        status.put("journeyMap", journeyMapIntegration);
        status.put("markers", markers.size());
        status.put("coverageZones", coverageZones.size());
        return status;
    }
    
    /**
     * Clear all markers and coverage zones
     */
    public void clearAll() {
        // Integration flags, the enabled state and the update counter are left as they are.
        markers.clear();
        coverageZones.clear();
    }
}
