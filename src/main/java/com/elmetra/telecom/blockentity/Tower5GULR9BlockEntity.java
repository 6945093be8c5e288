/*
 * Runs a tower of fixed technology. On the server it rescans its six neighbours for a fiber cable,
 * ISP server or OLT source block every 100 ticks. Every 20 ticks it either registers with
 * GlobalNetworkRegistry at a speed that this backhaul doubles, or unregisters while inactive. On
 * the client it only spawns a ring of range particles. It keeps its own copies of the tower
 * settings, and the overridden accessors read and write these copies. Save and load run the base
 * class first under the same keys, so the values written here replace the base ones in the tag,
 * and on load both copies end up holding the same values.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.telecom.NetworkTech;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class Tower5GULR9BlockEntity extends TowerBlockEntity {

    private static final NetworkTech TECH = NetworkTech.FIVEG_ULR9;
    private static final int BASE_RANGE = 720;
    private static final double MAX_SPEED = 3000.0;

    private String operatorName = "Mellcom";
    private boolean backupLTEEnabled = false;
    private boolean fiberBackhauled = false;
    private int rangeBoost = 0;
    /**
     * This is the class's own active flag, and tick reads it. A tag without the key loads it as
     * false, so such a tower neither registers nor shows particles.
     */
    private boolean active = true;
    /**
     * Server-side counter for both the 100-tick fiber scan and the 20-tick registration. It is not
     * saved, so the phase restarts from zero after a reload.
     */
    private int tickCount = 0;
    private double health = 100.0;
    private int antennaTier = 1;
    private int powerLevel = 1;

    public Tower5GULR9BlockEntity(BlockPos pos, BlockState state) {
        super(ElmeTraBlockEntities.TOWER_5GULR9.get(), TECH, pos, state);
    }

    public static void tick(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state,
                            @NotNull Tower5GULR9BlockEntity be) {
        // The client side returns after the particles, so all counting, scanning and registry
        // calls happen on the server only.
        if (level.f_46443_) {
            // Particles every 2s, on the client
            if (level.m_46467_() % 40L == 0L && be.active) {
                // With rangeBoost 0 the ring radius is 720 * 0.5 = 360 blocks. The setter caps the
                // boost at 10000, which gives at most 5360.
                int range = BASE_RANGE + be.rangeBoost;
                int count = 8;
                for (int i = 0; i < count; i++) {
                    // Eight points sit 45 degrees apart, each offset from the block centre and one
                    // block above it, and drift slowly upward.
                    double angle = 2 * Math.PI * i / count;
                    double x = pos.m_123341_() + 0.5 + Math.cos(angle) * range * 0.5;
                    double z = pos.m_123343_() + 0.5 + Math.sin(angle) * range * 0.5;
                    double y = pos.m_123342_() + 1.0;
                    level.m_7106_(com.elmetra.telecom.ElmeTraParticles.TOWER_RANGE.get(), x, y, z, 0, 0.05, 0);
                }
            }
            return;
        }
        be.tickCount++;

        // Check fiber every 5s
        if (be.tickCount % 100 == 0) {
            // The flag is reset before the scan so that a removed neighbour clears it. Within at
            // most 100 ticks this also overwrites any value given through setFiberBackhauled.
            be.fiberBackhauled = false;
            for (Direction d : Direction.values()) {
                BlockState ns = level.m_8055_(pos.m_121945_(d));
                // Any one of the six adjacent blocks of these three kinds is enough, and the loop
                // stops at the first match.
                if (ns.m_60734_() instanceof com.elmetra.telecom.block.FiberCableBlock
                        || ns.m_60734_() instanceof com.elmetra.telecom.block.ISPServerBlock
                        || ns.m_60734_() instanceof com.elmetra.telecom.block.OLTSourceBlock) {
                    be.fiberBackhauled = true;
                    break;
                }
            }
        }

        // Register to global network every second
        if (be.tickCount % 20 == 0 && be.active) {
            // Example: customMaxMbps() of 12.0 or 0 falls back to 3000.0, while 500.0 is used as
            // it is. Fiber then doubles either one, giving 6000.0 or 1000.0.
            double baseSpeed = be.customMaxMbps() > 0 && be.customMaxMbps() != 12.0
                    ? be.customMaxMbps() : MAX_SPEED;
            double effectiveSpeed = be.fiberBackhauled ? baseSpeed * 2.0 : baseSpeed;
            // Unlike the base tick, this passes 700 and the current wall-clock time in the slots
            // where the base passes freqMhz and registeredAt. The backup technology is passed only
            // when backup LTE is on.
            com.elmetra.telecom.telecom.GlobalNetworkRegistry.registerTower(
                level.m_46472_().m_135782_().toString(),
                    be.m_58899_(), be.operatorId, TECH, effectiveSpeed, 700,
                    System.currentTimeMillis(), be.antennaTier, 1.0, 1.0, be.powerLevel,
                    be.backupLTEEnabled ? com.elmetra.telecom.telecom.GlobalNetworkRegistry.backupTechFor(be.operatorId) : null);
        } else if (be.tickCount % 20 == 0) {
            // An inactive tower leaves the registry, so phones lose its signal.
            com.elmetra.telecom.telecom.GlobalNetworkRegistry.unregisterTower(
                level.m_46472_().m_135782_().toString(), be.m_58899_());
        }
    }

    public com.elmetra.telecom.telecom.NetworkTech getTech() { return TECH; }

    @Override
    public String getOperatorName() { return operatorName; }

    @Override
    public void setOperatorName(String n) { operatorName = n; m_6596_(); }

    @Override
    public boolean isBackupLTEEnabled() { return backupLTEEnabled; }

    @Override
    public void setBackupLTEEnabled(boolean on) { backupLTEEnabled = on; m_6596_(); }

    @Override
    public boolean isFiberBackhauled() { return fiberBackhauled; }

    @Override
    public void setFiberBackhauled(boolean v) { fiberBackhauled = v; m_6596_(); }

    @Override
    public int getRangeBoost() { return rangeBoost; }

    /**
     * Clamped to 0..10000, so 15000 becomes 10000 and -5 becomes 0.
     */
    @Override
    public void setRangeBoost(int boost) { this.rangeBoost = Math.max(0, Math.min(10000, boost)); m_6596_(); }

    @Override
    public int getAntennaTier() { return antennaTier; }

    /**
     * Antenna tier and, in the next setter, power level are both clamped to 1..5.
     */
    @Override
    public void setAntennaTier(int tier) { this.antennaTier = Math.max(1, Math.min(5, tier)); m_6596_(); }

    @Override
    public int getPowerLevel() { return powerLevel; }

    @Override
    public void setPowerLevel(int level) { this.powerLevel = Math.max(1, Math.min(5, level)); m_6596_(); }

    @Override
    public double getHealth() { return health; }

    /**
     * Health is stored without any clamp.
     */
    @Override
    public void setHealth(double h) { this.health = h; m_6596_(); }

    @Override
    public boolean isActive() { return active; }

    @Override
    public void setActive(boolean a) { this.active = a; m_6596_(); }

    @Override
    public @NotNull Component m_5446_() { return Component.m_237113_("5GULR9 Tower"); }

    @Override
    public @NotNull AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player player) {
        return new com.elmetra.telecom.menu.TowerMenu(id, inv, this);
    }

    @Override
    public void m_183515_(CompoundTag nbt) {
        // The base fields are written first under the same key names, so the puts below overwrite
        // them with this class's values.
        super.m_183515_(nbt);
        nbt.m_128359_("operatorName", operatorName);
        nbt.m_128379_("backupLTEEnabled", backupLTEEnabled);
        nbt.m_128379_("fiberBackhauled", fiberBackhauled);
        nbt.m_128405_("rangeBoost", rangeBoost);
        nbt.m_128379_("active", active);
        nbt.m_128347_("health", health);
        nbt.m_128405_("antennaTier", antennaTier);
        nbt.m_128405_("powerLevel", powerLevel);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        // The base load first reads these same keys into its own fields, and the reads below then
        // fill this class's copies. No setter clamp is applied again, and an absent key reads as
        // zero or false.
        super.m_142466_(nbt);
        operatorName = nbt.m_128461_("operatorName");
        backupLTEEnabled = nbt.m_128471_("backupLTEEnabled");
        fiberBackhauled = nbt.m_128471_("fiberBackhauled");
        rangeBoost = nbt.m_128451_("rangeBoost");
        active = nbt.m_128471_("active");
        health = nbt.m_128459_("health");
        antennaTier = nbt.m_128451_("antennaTier");
        powerLevel = nbt.m_128451_("powerLevel");
    }
}
