/*
 * Runs a 5G UC tower. On the server, tick rechecks fiber backhaul every 100 ticks, and every 20
 * ticks it registers the tower with GlobalNetworkRegistry while active or unregisters it while
 * inactive. On the client it draws range particles every 40 level ticks. The registered speed
 * comes from customMaxMbps in TelecomBlockEntity and is doubled by fiber. It is sent with the
 * antenna tier, the power level and, when enabled, a backup technology from the registry. Setters
 * clamp range, tier and power and mark the entity changed, which the base class forwards to
 * clients for TowerMenu.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.ElmeTraParticles;
import com.elmetra.telecom.block.FiberCableBlock;
import com.elmetra.telecom.block.ISPServerBlock;
import com.elmetra.telecom.block.OLTSourceBlock;
import com.elmetra.telecom.menu.TowerMenu;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;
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

public class Tower5GUCBlockEntity extends TowerBlockEntity {
    private static final NetworkTech TECH = NetworkTech.FIVEG_UC;
    /**
     * The particle circle's radius is half of this plus rangeBoost.
     */
    private static final int BASE_RANGE = 200;
    /**
     * Used when customMaxMbps is the 12.0 default or not positive.
     */
    private static final double MAX_SPEED = 25_000;

    // 5GUC-specific fields
    private String operatorName = "T-Mobile";
    private boolean backupLTEEnabled = false;
    private boolean fiberBackhauled = false;
    private int rangeBoost = 0;
    private boolean active = true;
    /**
     * Advanced by tick before its checks, so the first registration runs at count 20 and the first
     * fiber check at count 100.
     */
    private int tickCount = 0;
    private double health = 100;
    private int antennaTier = 1;
    /**
     * Sent to the registry as the power level multiplier.
     */
    private int powerLevel = 1;  // Default power level = 1

    public Tower5GUCBlockEntity(BlockPos pos, BlockState state) {
        super(ElmeTraBlockEntities.TOWER_5GUC.get(), TECH, pos, state);
    }

    public static void tick(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull Tower5GUCBlockEntity be) {
        if (!level.f_46443_) {
            be.tickCount++;

            // Fiber check every 100 ticks
            if (be.tickCount % 100 == 0) {
                // Reset first, so a removed cable clears the flag at the next check, up to 100
                // ticks later.
                be.fiberBackhauled = false;
                // Checks all six neighbours and stops at the first fiber cable, ISP server or OLT
                // source block.
                for (var d : Direction.values()) {
                    BlockState neighbor = level.m_8055_(pos.m_121945_(d));
                    if (neighbor.m_60734_() instanceof FiberCableBlock
                            || neighbor.m_60734_() instanceof ISPServerBlock
                            || neighbor.m_60734_() instanceof OLTSourceBlock) {
                        be.fiberBackhauled = true;
                        break;
                    }
                }
            }

            if (be.tickCount % 20 == 0 && be.active) {
                // Register 5GUC tower
                // Example: customMaxMbps 12.0 gives 25000, or 50000 with fiber. customMaxMbps 3000
                // with fiber gives 6000.
                double baseSpeed = be.customMaxMbps() > 0 && be.customMaxMbps() != 12.0 ? be.customMaxMbps() : MAX_SPEED;
                double effectiveSpeed = be.fiberBackhauled ? baseSpeed * 2.0 : baseSpeed;
                
                // Re-sent every 20 ticks while active, each time with the current wall-clock time.
                GlobalNetworkRegistry.registerTower(
                    level.m_46472_().m_135782_().toString(),
                    be.m_58899_(),
                    be.operatorId,
                    TECH,
                    effectiveSpeed,
                    3500,
                    System.currentTimeMillis(),
                    be.antennaTier,
                    1.0,  // antennaEfficiency
                    1.0,  // modulationFactor
                    be.powerLevel,  // powerLevelMultiplier = power level
                    be.backupLTEEnabled ? GlobalNetworkRegistry.backupTechFor(be.operatorId) : null
                );
            } else if (be.tickCount % 20 == 0) {
                // An inactive tower leaves the registry, so phones lose its signal.
                GlobalNetworkRegistry.unregisterTower(level.m_46472_().m_135782_().toString(), be.m_58899_());
            }
        } else if (level.m_46467_() % 40 == 0 && be.active) {
            // Particle effect for range visualization every 40 ticks, on the client
            // Eight particles at 45-degree steps on a circle of half the range. Range 200
            // gives radius 100 around the block centre, one block up. Timing follows level
            // time, not tickCount.
            int range = BASE_RANGE + be.rangeBoost;
            for (int i = 0; i < 8; i++) {
                double angle = 2 * Math.PI * i / 8;
                double x = pos.m_123341_() + 0.5 + Math.cos(angle) * range * 0.5;
                double z = pos.m_123343_() + 0.5 + Math.sin(angle) * range * 0.5;
                double y = pos.m_123342_() + 1.0;
                // Each particle starts with a small upward speed of 0.05 and no sideways motion.
                level.m_7106_(ElmeTraParticles.TOWER_RANGE.get(), x, y, z, 0, 0.05, 0);
            }
        }
    }

    public NetworkTech getTech() { return TECH; }
    public String getOperatorName() { return operatorName; }
    public void setOperatorName(String name) { this.operatorName = name; m_6596_(); }
    public boolean isBackupLTEEnabled() { return backupLTEEnabled; }
    public void setBackupLTEEnabled(boolean enabled) { this.backupLTEEnabled = enabled; m_6596_(); }
    public boolean isFiberBackhauled() { return fiberBackhauled; }
    /**
     * A value set here lasts only until the next fiber check in tick replaces it.
     */
    public void setFiberBackhauled(boolean backhauled) { this.fiberBackhauled = backhauled; m_6596_(); }
    public int getRangeBoost() { return rangeBoost; }
    /**
     * Clamped to 0 to 10000, so -5 becomes 0 and 20000 becomes 10000. The particle radius is
     * therefore at most (200 + 10000) / 2 = 5100.
     */
    public void setRangeBoost(int boost) { this.rangeBoost = Math.max(0, Math.min(10_000, boost)); m_6596_(); }

    // Antenna tier: 1–5
    public int getAntennaTier() { return antennaTier; }
    public void setAntennaTier(int tier) {
        // Clamped to 1 to 5, so 0 becomes 1 and 9 becomes 5; the registry receives it at the next
        // registration.
        this.antennaTier = Math.max(1, Math.min(5, tier));
        m_6596_();
    }

    // Power level: 1–5
    public int getPowerLevel() { return powerLevel; }
    public void setPowerLevel(int level) {
        // Same 1 to 5 clamp as the tier, for example 7 becomes 5.
        this.powerLevel = Math.max(1, Math.min(5, level));
        m_6596_();
    }

    public double getHealth() { return health; }
    /**
     * Not clamped; tick does not read it.
     */
    public void setHealth(double health) { this.health = health; m_6596_(); }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; m_6596_(); }

    @Override
    public @NotNull Component m_5446_() { return Component.m_237113_("5GUC Tower"); }

    @Override
    public @NotNull AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player p) { return new TowerMenu(id, inv, this); }

    @Override
    public void m_183515_(CompoundTag nbt) {
        // The base fields are written first, then this class's keys go into the same tag.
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
        super.m_142466_(nbt);
        // Read without presence checks, and tier and power are not clamped here, so a missing key
        // gives 0, false or an empty string.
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
