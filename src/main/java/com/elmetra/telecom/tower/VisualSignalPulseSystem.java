package com.elmetra.telecom.tower;

/**
 * Visual Signal Pulse System for MC Telecom Towers.
 * Provides timing and color information for a pulsing signal effect.
 * 
 * Features:
 * - Cyan color (customizable)
 * - Pulsing effect with alpha fading
 * - Configurable pulse patterns and beam parameters
 */
public class VisualSignalPulseSystem {
    
    // Configuration parameters
    private boolean enabled = true;
    private PulseColor color = PulseColor.CYAN;
    private PulsePattern pattern = PulsePattern.CONTINUOUS;
    private double intensity = 1.0; // 0.0 to 2.0
    private int pulseInterval = 10; // ticks between pulses
    private int pulseDuration = 5; // ticks per pulse cycle
    
    // State tracking
    private int pulseCounter = 0;
    private boolean currentlyPulsing = false;
    private int pulseTick = 0;
    
    // Beam/signal propagation parameters
    private double beamWidth = 0.5; // block width of signal beam
    private int beamRange = 100; // blocks of range
    private boolean directional = false;
    private double directionYaw = 0.0; // degrees
    private double directionPitch = 0.0; // degrees (-90 to 90)
    
    /**
     * Each value is a 24-bit RGB with no alpha byte. getCurrentColor supplies the alpha.
     */
    public enum PulseColor {
        CYAN(0x00FFFF),
        GREEN(0x00FF00),
        BLUE(0x0000FF),
        PURPLE(0x800080),
        RED(0xFF0000),
        ORANGE(0xFFA500),
        WHITE(0xFFFFFF);
        
        final int rgb;
        
        PulseColor(int rgb) {
            this.rgb = rgb;
        }
        
        public int getRGB() {
            return rgb;
        }
    }
    
    public enum PulsePattern {
        CONTINUOUS,    // Always pulsing, cycling over the pulse duration
        BURST,         // Quick burst then pause
        WAVE,          // One pulse per doubled interval
        RANDOM         // Random chance of a pulse each interval
    }
    
    /**
     * Process pulse timing and effects each tick.
     */
    public void tick() {
        // While disabled nothing advances, and currentlyPulsing keeps its last value, so the alpha
        // and color stay frozen too.
        if (!enabled) return;
        
        // This counts for every pattern, but only BURST and RANDOM reset it.
        pulseCounter++;
        
        // Determine if pulse should trigger based on pattern
        if (pattern == PulsePattern.CONTINUOUS) {
            // pulseTick cycles 1, 2, ... pulseDuration-1, 0. The alpha is zero at tick 0, giving
            // one dark tick per cycle.
            currentlyPulsing = true;
            pulseTick++;
            if (pulseTick >= pulseDuration) {
                pulseTick = 0;
            }
        } else if (pattern == PulsePattern.BURST) {
            // The steps run in this order: restart, then end check, then increment. With interval
            // 10 and duration 5 the pulse shows pulseTick 1 to 5 over five ticks and ends on the
            // sixth. A duration equal to the interval or more restarts the pulse before it can
            // end, so it stays lit.
            if (pulseCounter >= pulseInterval) {
                pulseCounter = 0;
                currentlyPulsing = true;
                pulseTick = 0;
            }
            if (pulseTick >= pulseDuration) {
                currentlyPulsing = false;
                pulseTick = 0;
            }
            if (currentlyPulsing) {
                pulseTick++;
            }
        } else if (pattern == PulsePattern.WAVE) {
            pulseTick++;
            // The period is twice the interval, so the defaults give a 20-tick cycle lit for 5
            // ticks. A duration of 2 * interval or more keeps it always lit.
            if (pulseTick >= pulseInterval * 2) {
                pulseTick = 0;
            }
            currentlyPulsing = pulseTick < pulseDuration;
        } else if (pattern == PulsePattern.RANDOM) {
            if (pulseCounter >= pulseInterval) {
                pulseCounter = 0;
                // A failed roll also cuts short a pulse still running. A successful roll restarts
                // the pulse from 0.
                currentlyPulsing = Math.random() > 0.5;
                if (currentlyPulsing) {
                    pulseTick = 0;
                }
            }
            if (currentlyPulsing && pulseTick >= pulseDuration) {
                currentlyPulsing = false;
                pulseTick = 0;
            }
            if (currentlyPulsing) {
                pulseTick++;
            }
        }
    }
    
    // ==================== CONFIGURATION METHODS ====================
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public PulseColor getColor() {
        return color;
    }
    
    public void setColor(PulseColor color) {
        this.color = color;
    }
    
    public PulsePattern getPattern() {
        return pattern;
    }
    
    public void setPattern(PulsePattern pattern) {
        this.pattern = pattern;
    }
    
    public double getIntensity() {
        return intensity;
    }
    
    public void setIntensity(double intensity) {
        // Above 1.0 the alpha exceeds 1, and getCurrentColor caps it at 255.
        this.intensity = Math.max(0.0, Math.min(2.0, intensity));
    }
    
    public int getPulseInterval() {
        return pulseInterval;
    }
    
    public void setPulseInterval(int interval) {
        // At least 1, so the BURST and RANDOM triggers and the WAVE period never reach zero.
        this.pulseInterval = Math.max(1, interval);
    }
    
    public int getPulseDuration() {
        return pulseDuration;
    }
    
    public void setPulseDuration(int duration) {
        // At least 1 because getCurrentAlpha divides by the duration.
        this.pulseDuration = Math.max(1, duration);
    }
    
    public boolean isCurrentlyPulsing() {
        return currentlyPulsing;
    }
    
    public double getBeamWidth() {
        return beamWidth;
    }
    
    public void setBeamWidth(double width) {
        this.beamWidth = Math.max(0.1, Math.min(2.0, width));
    }
    
    public int getBeamRange() {
        return beamRange;
    }
    
    public void setBeamRange(int range) {
        this.beamRange = Math.max(10, Math.min(500, range));
    }
    
    public boolean isDirectional() {
        return directional;
    }
    
    public void setDirectional(boolean directional) {
        this.directional = directional;
    }
    
    public double getDirectionYaw() {
        return directionYaw;
    }
    
    public void setDirectionYaw(double yaw) {
        // Java's % keeps the dividend's sign: 370 becomes 10 and -370 becomes -10, so yaw lies in
        // (-360, 360).
        this.directionYaw = yaw % 360.0;
    }
    
    public double getDirectionPitch() {
        return directionPitch;
    }
    
    public void setDirectionPitch(double pitch) {
        this.directionPitch = Math.max(-90.0, Math.min(90.0, pitch));
    }
    
    // ==================== DISPLAY METHODS ====================
    
    /**
     * Get the current alpha (transparency) value for rendering.
     * Returns 0.0 up to the configured intensity based on pulse timing.
     */
    public double getCurrentAlpha() {
        if (!currentlyPulsing) {
            return 0.0;
        }
        
        // Calculate alpha based on pulse progress
        double progress = (double) pulseTick / pulseDuration;
        // Use sine wave for smooth fade in/out
        double sineWave = Math.sin(progress * Math.PI);
        return sineWave * intensity;
    }
    
    /**
     * Get the ARGB color integer for the current pulse.
     */
    public int getCurrentColor() {
        if (!currentlyPulsing) {
            return 0x00000000;
        }
        // Apply alpha to color, capped to the 8-bit alpha channel
        int alpha = Math.min(255, (int) (getCurrentAlpha() * 255.0));
        int rgb = color.getRGB();
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
    
    /**
     * Get pulse status message for GUI display.
     */
    public String getPulseStatus() {
        // %.0f rounds half up, so an intensity of 1.5 shows as 2x and 0.4 shows as 0x.
        return String.format("%s %s pulse @ %.0fx intensity (%s)",
            color.name(), pattern.name(), intensity,
            currentlyPulsing ? "ACTIVE" : "IDLE");
    }
    
    /**
     * Get detailed configuration parameters as array.
     */
    public String[] getDetailedParams() {
        // There are always nine entries in a fixed order. The last is "N/A" when not directional,
        // so positions stay stable.
        return new String[]{
            String.format("Color: %s", color.name()),
            String.format("Pattern: %s", pattern.name()),
            String.format("Intensity: %.2fx", intensity),
            String.format("Interval: %d ticks", pulseInterval),
            String.format("Duration: %d ticks", pulseDuration),
            String.format("Beam Width: %.2f", beamWidth),
            String.format("Beam Range: %d blocks", beamRange),
            String.format("Directional: %s", directional ? "Yes" : "No"),
            directional ? String.format("Yaw: %.1f\u00b0, Pitch: %.1f\u00b0", directionYaw, directionPitch) : "N/A"
        };
    }
}
