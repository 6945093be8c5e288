package com.elmetra.telecom.tower;

/**
 * MultiBandSwitcher — Automatically switch between 3G/4G/5G bands.
 * 
 * Features:
 * - Automatic band switching based on signal quality
 * - Manual band selection
 * - Frequency and max speed per band
 */
public class MultiBandSwitcher {
    
    /**
     * Frequency and speed are fixed per band. The name field ("3G", "4G", "5G") is what
     * setBandByName matches.
     */
    public enum BandType {
        THREE_G("3G", 2000, 5),      // 2GHz, 5 Mbps max
        FOUR_G("4G", 2600, 50),      // 2.6GHz, 50 Mbps max
        FIVE_G("5G", 3500, 500);     // 3.5GHz, 500 Mbps max
        
        final String name;
        final int frequencyMHz;
        final int maxSpeedMbps;
        
        BandType(String name, int frequencyMHz, int maxSpeedMbps) {
            this.name = name;
            this.frequencyMHz = frequencyMHz;
            this.maxSpeedMbps = maxSpeedMbps;
        }
        
        public String getName() { return name; }
        public int getFrequencyMHz() { return frequencyMHz; }
        public int getMaxSpeedMbps() { return maxSpeedMbps; }
    }
    
    private BandType currentBand = BandType.FOUR_G;
    private boolean autoSwitchEnabled = false;
    /**
     * 6000 ticks is 5 minutes at 20 ticks per second.
     */
    private int autoSwitchInterval = 6000;  // Check every 5 minutes
    private int autoSwitchCounter = 0;
    private double signalThreshold = 30.0;
    
    /**
     * Tick band switcher
     */
    public void tick(double currentSignal) {
        // The counter holds while auto-switch is off. Manual setBand and setBandByName work
        // regardless of this flag.
        if (!autoSwitchEnabled) return;
        
        autoSwitchCounter++;
        if (autoSwitchCounter >= autoSwitchInterval) {
            autoSwitchCounter = 0;
            evaluateBandSwitch(currentSignal);
        }
    }
    
    /**
     * Evaluate if band should switch
     */
    private void evaluateBandSwitch(double currentSignal) {
        // Branches are tried in order: below the threshold gives 3G, above 70 gives 5G, anything
        // else gives 4G, and exactly 70 stays 4G. If the threshold is set above 70, a signal
        // between 70 and the threshold falls to 3G because the first branch wins, and stays there.
        if (currentSignal < signalThreshold && currentBand != BandType.THREE_G) {
            // Weak signal: drop to 3G
            currentBand = BandType.THREE_G;
        } else if (currentSignal > 70.0 && currentSignal >= signalThreshold && currentBand != BandType.FIVE_G) {
            // Strong signal: move up to 5G
            currentBand = BandType.FIVE_G;
        } else if (currentSignal >= signalThreshold && currentSignal <= 70.0 && currentBand != BandType.FOUR_G) {
            // Medium signal: use 4G
            currentBand = BandType.FOUR_G;
        }
    }
    
    /**
     * Get current band
     */
    public BandType getCurrentBand() {
        return currentBand;
    }
    
    /**
     * Manually set band
     */
    public boolean setBand(BandType band) {
        if (band == null) return false;
        currentBand = band;
        return true;
    }
    
    /**
     * Set band by name
     */
    public boolean setBandByName(String bandName) {
        for (BandType b : BandType.values()) {
            // Matches "3G", "4G" or "5G" ignoring case, not constant names like FOUR_G. A null
            // name matches nothing and returns false.
            if (b.name.equalsIgnoreCase(bandName)) {
                currentBand = b;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Enable/disable auto-switching
     */
    public boolean isAutoSwitchEnabled() {
        return autoSwitchEnabled;
    }
    
    public void setAutoSwitchEnabled(boolean enabled) {
        this.autoSwitchEnabled = enabled;
    }
    
    /**
     * Get/set auto-switch interval
     */
    public int getAutoSwitchInterval() {
        return autoSwitchInterval;
    }
    
    public void setAutoSwitchInterval(int interval) {
        // Floor of 1200 ticks, 60 seconds at 20 ticks per second.
        this.autoSwitchInterval = Math.max(1200, interval);  // Min 60 seconds
    }
    
    /**
     * Get/set signal threshold
     */
    public double getSignalThreshold() {
        return signalThreshold;
    }
    
    public void setSignalThreshold(double threshold) {
        // Clamped to 0-100.
        this.signalThreshold = Math.max(0, Math.min(100, threshold));
    }
    
    /**
     * Get max speed for current band
     */
    public int getCurrentMaxSpeed() {
        return currentBand.getMaxSpeedMbps();
    }
    
    /**
     * Get current frequency
     */
    public int getCurrentFrequency() {
        return currentBand.getFrequencyMHz();
    }
    
    /**
     * Get band status string
     */
    public String getBandStatus() {
        return String.format("%s @ %dMHz (Max: %d Mbps)",
            currentBand.getName(),
            currentBand.getFrequencyMHz(),
            currentBand.getMaxSpeedMbps());
    }
}
