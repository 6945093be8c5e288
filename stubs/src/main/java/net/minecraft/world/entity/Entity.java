// Stand-in for the game's Entity, with Forge's persistent data (host stand-in, not part of the mod).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements Nameable {
    protected Level level;
    protected UUID uuid;
    protected double x, y, z;
    protected float yRot, xRot;
    protected boolean removed, shiftKeyDown;
    private CompoundTag persistentData;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** getStringUUID */
    public String m_20149_() { return uuid.toString(); }

    /** level */
    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /** getServer */
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146904_() { return (int) Math.floor(y); }
    public int m_146907_() { return (int) Math.floor(z); }

    /** getYRot: yaw in degrees, 0 facing south (+z), 90 west, 180 north, 270 east */
    public float m_146908_() { return yRot; }

    public float xRot() { return xRot; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }

    /** getLookAngle */
    public Vec3 m_20154_() {
        double pitch = xRot * Math.PI / 180.0, yaw = -yRot * Math.PI / 180.0;
        double cy = Math.cos(yaw), sy = Math.sin(yaw), cp = Math.cos(pitch), sp = Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    /**
     * Fixed at 1.62 for every entity here; the game's eye height depends on the entity type and
     * pose.
     */
    public float eyeHeight() { return 1.62F; }

    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight(), z); }

    /** distanceToSqr */
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** distanceToSqr */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** isRemoved */
    public boolean m_213877_() { return removed; }

    public void setRemoved(boolean removed) { this.removed = removed; }

    /** isShiftKeyDown */
    public boolean m_6047_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always uses NEUTRAL and the block position here; the game plays at the exact position
        // with the entity's own sound source and stays quiet for silent entities.
        if (level != null) level.m_5594_(null, m_20183_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {}

    /** Forge: data kept with the entity and never sent to the client */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void setPersistentData(CompoundTag tag) { this.persistentData = tag; }
}
