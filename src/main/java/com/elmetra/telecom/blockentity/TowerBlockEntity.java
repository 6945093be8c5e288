/*
 * Base tower block entity. It holds a network technology fixed at construction, the tower
 * settings, maintenance state and a set of tower subsystem objects. On the server, every twentieth
 * tick either registers an active tower with GlobalNetworkRegistry, counts uptime, syncs the mesh
 * and advances maintenance, or unregisters an inactive tower. The client only draws a ring of
 * range particles. Maintenance debt grows once per interval, wears health down once it exceeds 10,
 * and switches the tower off at zero health; payMaintenance clears debt and can restore health and
 * activity. Setters clamp some values and mark the entity changed, and the save and load pair
 * persists the settings.
 */
package com.elmetra.telecom.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class TowerBlockEntity extends TelecomBlockEntity implements net.minecraft.world.MenuProvider {

    /**
     * Set once by the constructor. It is saved under "tech", but load never reads it back.
     */
    private final com.elmetra.telecom.telecom.NetworkTech tech;

    /**
     * Each subsystem object is created fresh for each block entity and is not written to the tag.
     * Of these, tick uses only megaMesh.
     */
    private com.elmetra.telecom.tower.SendDownProtocol sendDownProtocol = new com.elmetra.telecom.tower.SendDownProtocol();
    private com.elmetra.telecom.tower.MegaMeshSystem megaMesh = new com.elmetra.telecom.tower.MegaMeshSystem();
    private com.elmetra.telecom.tower.MultiBandSwitcher multiBand = new com.elmetra.telecom.tower.MultiBandSwitcher();
    private com.elmetra.telecom.tower.LiveMapAPISystem liveMapAPI = new com.elmetra.telecom.tower.LiveMapAPISystem();
    private com.elmetra.telecom.tower.AutomatedFailoverSystem automatedFailover = new com.elmetra.telecom.tower.AutomatedFailoverSystem();
    private com.elmetra.telecom.tower.WirelessPowerFeedSystem wirelessPowerFeed = new com.elmetra.telecom.tower.WirelessPowerFeedSystem();
    private com.elmetra.telecom.tower.MonetizedGatewaySystem monetizedGateway = new com.elmetra.telecom.tower.MonetizedGatewaySystem();
    private com.elmetra.telecom.tower.DiagPortSystem diagPort = new com.elmetra.telecom.tower.DiagPortSystem();
    private com.elmetra.telecom.tower.VisualSignalPulseSystem visualSignalPulse = new com.elmetra.telecom.tower.VisualSignalPulseSystem();
    private com.elmetra.telecom.tower.ZoneIndexingSystem zoneIndexing = new com.elmetra.telecom.tower.ZoneIndexingSystem();
    private com.elmetra.telecom.tower.DroneRepairSystem droneRepair = new com.elmetra.telecom.tower.DroneRepairSystem();

    private String operatorName = "OneDot";
    private boolean zeroDropHandover = true;
    private int rangeBoost = 0;
    private boolean weatherBoostEnabled = true;
    private boolean loadBalancingEnabled = true;
    private int antennaTier = 1;
    private int powerLevel = 1; // 1-5 tiers
    private boolean batteryProtection = true;
    private boolean remoteCoverageEnabled = true;
    private boolean frequencyLockEnabled = false;
    private double health = 100.0;
    /**
     * Counts active twentieth-tick registrations, not game ticks.
     */
    private int uptime = 0;

    // Maintenance
    private double maintenanceDebt = 0.0;
    private int maintenanceInterval = 24000; // Counted in one-second steps
    /**
     * Advances once per active second. Reaching the 24000-step interval takes 480000 game ticks of
     * active time. The counter is saved, but the interval is not.
     */
    private int maintenanceTickCounter = 0;
    /**
     * Base multiplier that is scaled by tech radius and antenna tier. It is never saved, so only
     * this default applies.
     */
    private double dailyMaintenanceCost = 1.0;

    private boolean backupLTEEnabled = false;
    private boolean fiberBackhauled = false;

    public TowerBlockEntity(BlockEntityType<?> type, com.elmetra.telecom.telecom.NetworkTech tech, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.tech = tech;
    }

    /**
     * Static ticker shared by towers. On the server, anything beyond counting happens only when
     * the counter is a multiple of 20.
     */
    public static void tick(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull TowerBlockEntity be) {
        if (level.f_46443_) {
            if (level.m_46467_() % 40L == 0L && be.active) {
                // Only the tech's baseRadius sets this ring, so rangeBoost does not widen it here.
                // The radius used is half of baseRadius.
                int range = be.tech().baseRadius;
                int count = 8;
                for (int i = 0; i < count; i++) {
                    double angle = 2 * Math.PI * i / count;
                    double x = pos.m_123341_() + 0.5 + Math.cos(angle) * range * 0.5;
                    double z = pos.m_123343_() + 0.5 + Math.sin(angle) * range * 0.5;
                    double y = pos.m_123342_() + 1.0;
                    level.m_7106_(com.elmetra.telecom.ElmeTraParticles.TOWER_RANGE.get(),
                            x, y, z, 0, 0.05, 0);
                }
            }
        } else {
            be.tickCount++;
            
            // Between twentieth ticks the counter just advances.
            if (be.tickCount % 20 == 0 && be.active) {
                // Register with global network
                com.elmetra.telecom.telecom.GlobalNetworkRegistry.registerTower(
                        level.m_46472_().m_135782_().toString(),
                        be.f_58858_,
                        be.operatorId,
                        be.tech,
                        be.customMaxMbps,
                        be.freqMhz,
                        be.registeredAt,
                        be.antennaTier,
                        1.0, 1.0,
                        be.powerLevel,
                        be.backupLTEEnabled ? com.elmetra.telecom.telecom.GlobalNetworkRegistry.backupTechFor(be.operatorId) : null
                );

                // Uptime, the mesh sync and the maintenance counter advance only while active, so
                // an inactive tower builds up no debt.
                be.uptime++;

                // Sync mesh network every second
                be.megaMesh.syncNetwork();
                
                // Maintenance cost accrues once per interval
                be.maintenanceTickCounter++;
                // Example: baseRadius 1000 and tier 1 give 1.0 * 1.0 * 1.2 = 1.2 debt per
                // interval. The ninth interval reaches 10.8, which is above 10 and costs 5 health,
                // and so does every interval after it. From 100, health therefore reaches 0 after
                // 20 such intervals.
                if (be.maintenanceTickCounter >= be.maintenanceInterval) {
                    be.maintenanceTickCounter = 0;
                    double cost = be.dailyMaintenanceCost * (be.tech.baseRadius / 1000.0) * (1.0 + (be.antennaTier * 0.2));
                    be.maintenanceDebt += cost;
                    if (be.maintenanceDebt > 10.0) {
                        // Health is floored at 0, and only reaching 0 deactivates the tower. The
                        // next twentieth tick then takes the unregister branch.
                        be.health = Math.max(0, be.health - 5.0);
                        if (be.health <= 0) be.active = false;
                    }
                }
            } else if (be.tickCount % 20 == 0) {
                // An inactive tower leaves the registry, so phones lose its signal.
                com.elmetra.telecom.telecom.GlobalNetworkRegistry.unregisterTower(level.m_46472_().m_135782_().toString(), be.f_58858_);
            }
        }
    }

    public com.elmetra.telecom.telecom.NetworkTech tech() { return tech; }
    public boolean isActive() { return active; }

    public com.elmetra.telecom.tower.SendDownProtocol getSendDownProtocol() { return sendDownProtocol; }
    public com.elmetra.telecom.tower.MegaMeshSystem getMegaMesh() { return megaMesh; }
    public com.elmetra.telecom.tower.MultiBandSwitcher getMultiBand() { return multiBand; }
    public com.elmetra.telecom.tower.LiveMapAPISystem getLiveMapAPI() { return liveMapAPI; }
    public com.elmetra.telecom.tower.AutomatedFailoverSystem getAutomatedFailover() { return automatedFailover; }
    public com.elmetra.telecom.tower.WirelessPowerFeedSystem getWirelessPowerFeed() { return wirelessPowerFeed; }
    public com.elmetra.telecom.tower.MonetizedGatewaySystem getMonetizedGateway() { return monetizedGateway; }
    public com.elmetra.telecom.tower.DiagPortSystem getDiagPort() { return diagPort; }
    public com.elmetra.telecom.tower.VisualSignalPulseSystem getVisualSignalPulse() { return visualSignalPulse; }
    public com.elmetra.telecom.tower.ZoneIndexingSystem getZoneIndexing() { return zoneIndexing; }
    public com.elmetra.telecom.tower.DroneRepairSystem getDroneRepair() { return droneRepair; }

    public String getOperatorName() { return operatorName; }
    public void setOperatorName(String name) { this.operatorName = name; m_6596_(); }

    public boolean isZeroDropHandover() { return zeroDropHandover; }
    public void setZeroDropHandover(boolean enabled) { this.zeroDropHandover = enabled; m_6596_(); }

    public int getRangeBoost() { return rangeBoost; }
    /**
     * Clamped to 0..10000, so 20000 stores 10000.
     */
    public void setRangeBoost(int boost) { this.rangeBoost = Math.max(0, Math.min(10000, boost)); m_6596_(); }

    public boolean isWeatherBoostEnabled() { return weatherBoostEnabled; }
    public void setWeatherBoostEnabled(boolean enabled) { this.weatherBoostEnabled = enabled; m_6596_(); }

    public boolean isLoadBalancingEnabled() { return loadBalancingEnabled; }
    public void setLoadBalancingEnabled(boolean enabled) { this.loadBalancingEnabled = enabled; m_6596_(); }

    public int getAntennaTier() { return antennaTier; }
    public void setAntennaTier(int tier) { 
        this.antennaTier = Math.max(1, Math.min(5, tier)); 
        m_6596_(); 
    }

    public int getPowerLevel() { return powerLevel; }
    public void setPowerLevel(int level) { this.powerLevel = Math.max(1, Math.min(5, level)); m_6596_(); }

    public boolean isBatteryProtection() { return batteryProtection; }
    public void setBatteryProtection(boolean enabled) { this.batteryProtection = enabled; m_6596_(); }

    public boolean isRemoteCoverageEnabled() { return remoteCoverageEnabled; }
    public void setRemoteCoverageEnabled(boolean enabled) { this.remoteCoverageEnabled = enabled; m_6596_(); }

    public boolean isFrequencyLockEnabled() { return frequencyLockEnabled; }
    public void setFrequencyLockEnabled(boolean enabled) { this.frequencyLockEnabled = enabled; m_6596_(); }

    public double getHealth() { return health; }
    /**
     * Stored without a clamp, unlike payMaintenance, which caps health at 100.
     */
    public void setHealth(double health) { this.health = health; m_6596_(); }

    public int getUptime() { return uptime; }

    public double getMaintenanceDebt() { return maintenanceDebt; }
    /**
     * Debt is floored at 0. Healing happens only when debt ends at exactly 0, including a call
     * made when there is no debt. Each such call adds 10 health up to 100, and sets active again
     * once health is above 50. From 0 health it takes six such calls (10, 20, ... 60) to
     * reactivate.
     */
    public void payMaintenance(double amount) { 
        maintenanceDebt = Math.max(0, maintenanceDebt - amount);
        if (maintenanceDebt == 0 && health < 100) {
            health = Math.min(100, health + 10.0);
            if (health > 50) active = true;
        }
        m_6596_();
    }
    /**
     * Same formula as the per-interval charge in tick, so this reports what the next interval will
     * add at the current tier.
     */
    public double getDailyMaintenanceCost() { 
        return dailyMaintenanceCost * (tech.baseRadius / 1000.0) * (1.0 + (antennaTier * 0.2));
    }

    public boolean isBackupLTEEnabled() { return backupLTEEnabled; }
    public void setBackupLTEEnabled(boolean enabled) { this.backupLTEEnabled = enabled; m_6596_(); }

    public boolean isFiberBackhauled() { return fiberBackhauled; }
    public void setFiberBackhauled(boolean backhauled) { this.fiberBackhauled = backhauled; m_6596_(); }

    /**
     * Generic title, which the 5GULR9 tower overrides with its own.
     */
    @Override
    public @NotNull Component m_5446_() {
        return Component.m_237113_("Tower");
    }

    @Override
    public @NotNull AbstractContainerMenu m_7208_(int containerId, @NotNull Inventory inv, @NotNull net.minecraft.world.entity.player.Player player) {
        return new com.elmetra.telecom.menu.TowerMenu(containerId, inv, this);
    }

    @Override
    public void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        // Load ignores this key, because tech always comes from the constructor.
        nbt.m_128359_("tech", tech.name());
        nbt.m_128359_("operatorName", operatorName);
        nbt.m_128379_("zeroDropHandover", zeroDropHandover);
        nbt.m_128405_("rangeBoost", rangeBoost);
        nbt.m_128379_("weatherBoostEnabled", weatherBoostEnabled);
        nbt.m_128379_("loadBalancingEnabled", loadBalancingEnabled);
        nbt.m_128405_("antennaTier", antennaTier);
        nbt.m_128405_("powerLevel", powerLevel);
        nbt.m_128379_("batteryProtection", batteryProtection);
        nbt.m_128379_("remoteCoverageEnabled", remoteCoverageEnabled);
        nbt.m_128379_("frequencyLockEnabled", frequencyLockEnabled);
        nbt.m_128347_("health", health);
        nbt.m_128405_("uptime", uptime);
        nbt.m_128347_("maintenanceDebt", maintenanceDebt);
        nbt.m_128405_("maintenanceTickCounter", maintenanceTickCounter);
        nbt.m_128379_("backupLTEEnabled", backupLTEEnabled);
        nbt.m_128379_("fiberBackhauled", fiberBackhauled);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // Keys read without a presence check fall back to the tag defaults. For example, an absent
        // health loads as 0.0, and an absent antennaTier loads as 0, which is outside the 1..5 the
        // setter enforces.
        this.operatorName = nbt.m_128461_("operatorName");
        this.zeroDropHandover = nbt.m_128471_("zeroDropHandover");
        this.rangeBoost = nbt.m_128451_("rangeBoost");
        this.weatherBoostEnabled = nbt.m_128471_("weatherBoostEnabled");
        this.loadBalancingEnabled = nbt.m_128471_("loadBalancingEnabled");
        this.antennaTier = nbt.m_128451_("antennaTier");
        // From here on, powerLevel, debt, the counter and the two backhaul flags check for their
        // key first. Tags written without them load as 1, 0.0, 0, false and false.
        this.powerLevel = nbt.m_128441_("powerLevel") ? nbt.m_128451_("powerLevel") : 1;
        this.batteryProtection = nbt.m_128471_("batteryProtection");
        this.remoteCoverageEnabled = nbt.m_128471_("remoteCoverageEnabled");
        this.frequencyLockEnabled = nbt.m_128471_("frequencyLockEnabled");
        this.health = nbt.m_128459_("health");
        this.uptime = nbt.m_128451_("uptime");
        this.maintenanceDebt = nbt.m_128441_("maintenanceDebt") ? nbt.m_128459_("maintenanceDebt") : 0.0;
        this.maintenanceTickCounter = nbt.m_128441_("maintenanceTickCounter") ? nbt.m_128451_("maintenanceTickCounter") : 0;
        this.backupLTEEnabled = nbt.m_128441_("backupLTEEnabled") ? nbt.m_128471_("backupLTEEnabled") : false;
        this.fiberBackhauled = nbt.m_128441_("fiberBackhauled") ? nbt.m_128471_("fiberBackhauled") : false;
    }
}
