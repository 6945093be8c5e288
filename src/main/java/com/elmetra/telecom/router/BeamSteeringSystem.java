package com.elmetra.telecom.router;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Beam Steering System
 * Automatically adjusts antenna orientation toward the nearest player
 * for better signal strength tracking
 */
public class BeamSteeringSystem {
    
    private float yaw = 0.0f;      // Horizontal rotation
    private float pitch = 0.0f;    // Vertical tilt
    private float targetYaw = 0.0f;
    private float targetPitch = 0.0f;
    private boolean enabled = true;
    private int updateInterval = 5; // Update every 5 ticks
    private int tickCounter = 0;
    
    /**
     * Update antenna orientation based on nearest player
     */
    public void tick(Level level, BlockPos pos) {
        if (!enabled) return;
        
        tickCounter++;
        // Does the work only every updateInterval ticks. With 5, that is four times a second at 20
        // ticks/s.
        if (tickCounter < updateInterval) return;
        tickCounter = 0;
        
        // Find nearest player within 50 block radius
        Player nearestPlayer = level.m_45924_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 50.0, true);
        
        // With no player in range, the target is left as is and the antenna keeps easing toward
        // the last one.
        if (nearestPlayer != null) {
            // Calculate direction to player
            double dx = nearestPlayer.m_20185_() - pos.m_123341_();
            double dy = nearestPlayer.m_20186_() - pos.m_123342_();
            double dz = nearestPlayer.m_20189_() - pos.m_123343_();
            
            // Convert to rotation angles
            targetYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
            // dy is negated so a player above gives a negative pitch, e.g. 10 up and 10 across
            // gives -45.
            targetPitch = (float) Math.toDegrees(Math.atan2(-dy, Math.sqrt(dx * dx + dz * dz)));
        }
        
        // Smoothly interpolate to target (avoid jerky movements)
        yaw += (targetYaw - yaw) * 0.1f;
        // Each update closes 10% of the remaining gap, e.g. yaw 0 toward 90 gives 9, then 17.1.
        pitch += (targetPitch - pitch) * 0.1f;
    }
    
    public float getYaw() {
        return yaw;
    }
    
    public float getPitch() {
        return pitch;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Get the rotation packed into a single float for block entity storage
     */
    public float getPackedRotation() {
        // The upper 16 bits of yaw (sign, exponent, high mantissa) in the upper half, those of pitch
        // in the lower half; each decodes as intBitsToFloat of its half shifted back to the top.
        return Float.intBitsToFloat(
            (Float.floatToIntBits(yaw) & 0xFFFF0000) | (Float.floatToIntBits(pitch) >>> 16)
        );
    }
}
