/*
 * Keeps an energy level that tick() drains during overdrive, refills when idle and holds steady
 * during sleep. Entering overdrive clears sleep and entering sleep clears overdrive, so both are
 * never on at once. Overdrive doubles the range multiplier.
 */
package com.elmetra.telecom.router;

/**
 * Energy system with overdrive and sleep modes.
 */
public class EnergySystem {
    private double energyLevel = 100.0;
    private boolean overdriveMode = false;
    private boolean sleepMode = false;
    private int overdriveTimer = 0;
    
    public EnergySystem() {}
    
    public void tick() {
        // Each overdrive tick costs 0.5, so from 100 the level reaches 0 at tick 200 and overdrive
        // ends before the 600-tick limit. Starting below 0.5, the level can dip under 0 before
        // overdrive stops.
        if (overdriveMode) {
            overdriveTimer++;
            energyLevel -= 0.5;
            
            if (overdriveTimer >= 600) setOverdriveMode(false);
            if (energyLevel <= 0) setOverdriveMode(false);
        } else if (!sleepMode) {
            // Idle recharge is 0.1 per tick, capped at 100, and sleep skips it.
            energyLevel = Math.min(100.0, energyLevel + 0.1);
        }
    }
    
    public void enterSleepMode() {
        sleepMode = true;
        overdriveMode = false;
    }
    
    public void exitSleepMode() {
        sleepMode = false;
    }
    
    public void setOverdriveMode(boolean enabled) {
        overdriveMode = enabled;
        if (enabled) {
            overdriveTimer = 0;
            sleepMode = false;
        }
    }
    
    public boolean isOverdriveMode() {
        return overdriveMode;
    }
    
    public boolean isSleepMode() {
        return sleepMode;
    }
    
    public double getEnergyLevel() {
        return energyLevel;
    }
    
    public void setEnergyLevel(double level) {
        this.energyLevel = Math.max(0, Math.min(100, level));
    }
    
    public double getRangeMultiplier() {
        return overdriveMode ? 2.0 : 1.0;
    }
}
