/*
 * Builds a coarse grid of simulated signal strengths around a center position and answers point
 * queries from it. tick counts calls and runs scanArea once every scanInterval calls; scanArea
 * fills heatmapData using calculateSignalAt, and getSignalAt reads that map. Entries are
 * overwritten per position and removed only by clear(), so points from an earlier center or a
 * larger radius stay.
 */
package com.elmetra.telecom.router;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class SignalHeatmapSystem {
    
    private final Map<BlockPos, HeatmapPoint> heatmapData = new HashMap<>();
    private boolean enabled = true;
    private int scanRadius = 100;
    private int scanInterval = 100; // ticks between scans
    private int scanTickCounter = 0;
    
    public void tick(BlockPos centerPos) {
        if (!enabled) return;
        
        scanTickCounter++;
        // With the default interval of 100, the scan runs on the 100th call and the counter
        // restarts at 0.
        if (scanTickCounter < scanInterval) return;
        scanTickCounter = 0;
        
        scanArea(centerPos);
    }
    
    private void scanArea(BlockPos center) {
        int r = scanRadius;
        // The grid starts at -r and steps by 10, so radius 100 yields 21 columns by 21 rows, 441
        // points; radius 25 samples -25, -15, -5, 5, 15 and 25.
        for (int x = -r; x <= r; x += 10) { // 10 block resolution
            for (int z = -r; z <= r; z += 10) {
                BlockPos scanPos = center.m_7918_(x, 0, z);
                
                // Calculate signal strength based on distance
                double distance = Math.sqrt(x * x + z * z);
                double signal = calculateSignalAt(distance);
                
                heatmapData.put(scanPos, new HeatmapPoint(scanPos, signal));
            }
        }
    }
    
    private double calculateSignalAt(double distance) {
        // Simple signal falloff model
        if (distance > scanRadius) return 0;
        // Falls off linearly from 100 at the center to 0 at the radius: with radius 100, a sample
        // at (30, 40) is 50 away and gets 50, while grid corners beyond the radius, such as (100,
        // 100) at about 141, get 0.
        return Math.max(0, 100.0 * (1.0 - distance / scanRadius));
    }
    
    public double getSignalAt(BlockPos pos) {
        HeatmapPoint point = heatmapData.get(pos);
        if (point != null) {
            return point.signalStrength;
        }
        
        // Find nearest point
        HeatmapPoint nearest = null;
        double nearestDist = Double.MAX_VALUE;
        
        // When there is no exact hit, every stored point is scanned and compared on only the two
        // coordinates read below; an empty map gives 0.
        for (HeatmapPoint p : heatmapData.values()) {
            double dist = Math.sqrt(
                Math.pow(p.position.m_123341_() - pos.m_123341_(), 2) +
                Math.pow(p.position.m_123343_() - pos.m_123343_(), 2)
            );
            
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = p;
            }
        }
        
        return nearest != null ? nearest.signalStrength : 0;
    }
    
    public Collection<HeatmapPoint> getAllPoints() {
        return new ArrayList<>(heatmapData.values());
    }
    
    public void clear() {
        heatmapData.clear();
    }
    
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getScanRadius() { return scanRadius; }
    /**
     * Clamped to 10..500; the interval setter below keeps scanInterval at 20 ticks or more.
     */
    public void setScanRadius(int radius) { this.scanRadius = Math.max(10, Math.min(500, radius)); }
    public int getScanInterval() { return scanInterval; }
    public void setScanInterval(int interval) { this.scanInterval = Math.max(20, interval); }
    
    public static class HeatmapPoint {
        final BlockPos position;
        final double signalStrength;
        final long timestamp;
        
        HeatmapPoint(BlockPos pos, double strength) {
            this.position = pos;
            this.signalStrength = strength;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
