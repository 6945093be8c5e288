package com.elmetra.telecom.tower;

/**
 * Wireless Power Feed System
 * 
 * Manages the wireless power transmission system for telecom towers.
 * Towers can power nearby devices wirelessly using electrical energy.
 */
public class WirelessPowerFeedSystem {
    
    /**
     * Starts disabled; tick does nothing until setEnabled(true).
     */
    private boolean enabled = false;
    private double powerOutput = 100.0; // RF per tick
    private int range = 32; // blocks
    private double efficiency = 0.85; // 85% efficiency
    private int maxDevices = 10;
    private int activeDevices = 0;
    private double totalPowerDraw = 0;
    private int tickCounter = 0;
    
    /**
     * Update the power feed system each tick
     */
    public void tick() {
        if (!enabled) return;
        
        tickCounter++;
        
        // Update power statistics every 20 ticks
        if (tickCounter % 20 == 0) {
            // totalPowerDraw only refreshes here. After setActiveDevices, setPowerOutput or
            // setEfficiency it can stay stale for up to 19 ticks. Example: 3 devices × 100 RF ×
            // 0.85 = 255 RF/t.
            updatePowerStats();
        }
    }
    
    /**
     * Update power consumption statistics
     */
    private void updatePowerStats() {
        // Calculate total power draw based on active devices
        totalPowerDraw = activeDevices * (powerOutput * efficiency);
    }
    
    /**
     * Check if wireless power is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Enable or disable wireless power feed
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // Disabling drops the device count and draw. Enabling again starts from zero devices.
            activeDevices = 0;
            totalPowerDraw = 0;
        }
    }
    
    /**
     * Get the power output (RF per tick)
     */
    public double getPowerOutput() {
        return powerOutput;
    }
    
    /**
     * Set the power output (RF per tick)
     */
    public void setPowerOutput(double output) {
        this.powerOutput = Math.max(0, Math.min(1000, output));
    }
    
    /**
     * Get the effective power output based on efficiency
     */
    public double getEffectivePowerOutput() {
        return powerOutput * efficiency;
    }
    
    /**
     * Get the power feed range in blocks
     */
    public int getRange() {
        return range;
    }
    
    /**
     * Set the power feed range in blocks
     */
    public void setRange(int range) {
        this.range = Math.max(1, Math.min(128, range));
    }
    
    /**
     * Get the efficiency percentage (0-1)
     */
    public double getEfficiency() {
        return efficiency;
    }
    
    /**
     * Set the efficiency percentage (0-1)
     */
    public void setEfficiency(double efficiency) {
        // The floor of 0.1 means effective output never falls below 10% of powerOutput.
        this.efficiency = Math.max(0.1, Math.min(1.0, efficiency));
    }
    
    /**
     * Get the maximum number of devices
     */
    public int getMaxDevices() {
        return maxDevices;
    }
    
    /**
     * Set the maximum number of devices
     */
    public void setMaxDevices(int max) {
        this.maxDevices = Math.max(1, Math.min(50, max));
    }
    
    /**
     * Get the number of active devices
     */
    public int getActiveDevices() {
        return activeDevices;
    }
    
    /**
     * Set the number of active devices
     */
    public void setActiveDevices(int count) {
        // The count is clamped against the current maxDevices, so raise maxDevices first when
        // raising both.
        this.activeDevices = Math.max(0, Math.min(maxDevices, count));
    }
    
    /**
     * Get the total power draw
     */
    public double getTotalPowerDraw() {
        return totalPowerDraw;
    }
    
    /**
     * Get remaining capacity
     */
    public int getRemainingCapacity() {
        // This can be negative, since setMaxDevices does not lower activeDevices.
        return maxDevices - activeDevices;
    }
    
    /**
     * Check if there's capacity for more devices
     */
    public boolean hasCapacity() {
        return activeDevices < maxDevices;
    }
    
    /**
     * Get power feed description
     */
    public String getPowerStatus() {
        return String.format("%.1f RF/t @ %d blocks (%.0f%% eff) - %d/%d devices",
            powerOutput,
            range,
            efficiency * 100,
            activeDevices,
            maxDevices
        );
    }
    
    /**
     * Get detailed power statistics
     */
    public String[] getDetailedStats() {
        return new String[]{
            String.format("Power Output: %.1f RF/t", powerOutput),
            String.format("Effective Output: %.1f RF/t", getEffectivePowerOutput()),
            String.format("Range: %d blocks", range),
            String.format("Efficiency: %.0f%%", efficiency * 100),
            String.format("Active Devices: %d/%d", activeDevices, maxDevices),
            String.format("Total Power Draw: %.1f RF/t", totalPowerDraw),
            String.format("Remaining Capacity: %d", getRemainingCapacity())
        };
    }
}
