/*
 * Returns a signal boost multiplier of 1.0 unless the protocol is enabled and pos.m_123342_()
 * exceeds 900, in which case the boost grows with that value times the beam power, so setEnabled
 * and setBeamPower change later results.
 */
package com.elmetra.telecom.tower;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Special signal boost system triggered at high altitudes
 */
public class SendDownProtocol {
    
    private static final int SEND_DOWN_ALTITUDE = 900;
    private boolean enabled;
    private double beamPower;
    private int beamAngle; // 45-135 degrees
    
    public SendDownProtocol() {
        this.enabled = true;
        this.beamPower = 1.0;
        this.beamAngle = 90;
    }
    
    /**
     * The comparison is strict, so exactly 900 stays inactive.
     */
    public boolean isSendDownActive(Level level, BlockPos pos) {
        if (!enabled) return false;
        
        // Check if signal is being sent down from high altitude
        return pos.m_123342_() > SEND_DOWN_ALTITUDE;
    }
    
    public double getSignalBoost(Level level, BlockPos pos) {
        if (!isSendDownActive(level, pos)) return 1.0;
        
        int altitude = pos.m_123342_();
        // For 1400, (1400 - 900) / 1000 = 0.5; the factor caps at 2.0 from 2900 upward.
        double altitudeFactor = Math.min(2.0, (altitude - SEND_DOWN_ALTITUDE) / 1000.0);
        
        // With the default power of 1.0, a factor of 0.5 gives 1.5; the maximum is 1 + 2.0 * 2.0 =
        // 5.0.
        return 1.0 + (altitudeFactor * beamPower);
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public double getBeamPower() {
        return beamPower;
    }
    
    public void setBeamPower(double power) {
        // Clamps to 0.5 to 2.0, so 3.0 becomes 2.0.
        this.beamPower = Math.max(0.5, Math.min(2.0, power));
    }
    
    public int getBeamAngle() {
        return beamAngle;
    }
    
    public void setBeamAngle(int angle) {
        // Clamps to 45 to 135, so 10 becomes 45.
        this.beamAngle = Math.max(45, Math.min(135, angle));
    }
}
