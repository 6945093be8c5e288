/*
 * Runs an emergency-only tower whose static tick is called on both sides: the client draws a ring
 * of range particles, while the server counts ticks and, while active, re-enters the tower in the
 * global network registry every 20 ticks and in the emergency services registry every 100, or
 * removes it from both when inactive. Its settings live in fields changed through the setters,
 * which mark the entity changed, and are written to and read back from NBT under matching keys.
 * Calls through it are limited to one number, and opening it yields a TowerMenu bound to this
 * entity.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.ElmeTraParticles;
import com.elmetra.telecom.menu.TowerMenu;
import com.elmetra.telecom.telecom.EmergencyServicesRegistry;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;
import com.elmetra.telecom.telecom.NetworkTech;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Tower E — Emergency Services.
 */
public class TowerEBlockEntity extends TowerBlockEntity
{
    private static final NetworkTech TECH       = NetworkTech.EMERGENCY;
    private static final int         BASE_RANGE = 3000; // blocks (large)
    private static final double      MAX_SPEED  = 0.9;  // Mbps
    private static final String      EMERGENCY_NUMBER = "311";

    private String operatorName = "Emergency Services";
    private boolean active = true;
    /**
     * Not saved, so after a reload both schedules restart at zero and the first registration comes
     * 20 ticks in.
     */
    private int     tickCount = 0;
    private double  health = 100.0;
    private int     antennaTier = 1;
    private int     powerLevel  = 1;

    public TowerEBlockEntity(BlockPos pos, BlockState state)
    {
        super(ElmeTraBlockEntities.TOWER_E.get(), TECH, pos, state);
    }

    public static void tick(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state,
            @NotNull TowerEBlockEntity be)
    {
        // On the client only the range particles are spawned; the work below is the server's.
        if (level.f_46443_)
        {
            // Every 40 game ticks, 12 particles sit 30 degrees apart on a circle of radius
            // BASE_RANGE × 0.3 = 900 blocks; i = 3 gives angle π/2, which places that particle 900
            // blocks along +z from the block centre, one block up, drifting upward.
            if (level.m_46467_() % 40 == 0 && be.active)
            {
                for (int i = 0; i < 12; i++)
                {
                    double angle = 2.0 * Math.PI * i / 12;
                    double x = pos.m_123341_() + 0.5 + Math.cos(angle) * BASE_RANGE * 0.3;
                    double z = pos.m_123343_() + 0.5 + Math.sin(angle) * BASE_RANGE * 0.3;
                    double y = pos.m_123342_() + 1.0;
                    level.m_7106_(ElmeTraParticles.TOWER_RANGE.get(), x, y, z, 0, 0.05, 0);
                }
            }
            return;
        }
        be.tickCount++;

        // Re-registers every 100 ticks while active; once setActive(false) is called, this and the
        // block below stop repeating, and the tower leaves both registries.
        if (be.tickCount % 100 == 0 && be.active)
        {
            String dim = level.m_46472_().m_135782_().toString();
            EmergencyServicesRegistry.register(dim, be.m_58899_(), "emergency");
        }

        if (be.tickCount % 20 == 0 && be.active)
        {
            // The speed is the custom maximum only when it is positive and not exactly 12.0,
            // otherwise MAX_SPEED, and is then capped at MAX_SPEED: a custom 0.5 gives 0.5, a
            // custom 5.0 gives 0.9, and 0 or 12.0 give 0.9.
            GlobalNetworkRegistry.registerTower(
                    level.m_46472_().m_135782_().toString(),
                    be.m_58899_(), "generic", TECH,
                    Math.min(be.customMaxMbps() > 0 && be.customMaxMbps() != 12.0
                                    ? be.customMaxMbps() : MAX_SPEED, MAX_SPEED),
                    900, System.currentTimeMillis(), be.antennaTier, 1.0, 1.0, be.powerLevel);
        }
        else if (be.tickCount % 20 == 0)
        {
            // Removal repeats every 20 ticks while inactive, so it takes effect within 20 ticks of
            // deactivation.
            GlobalNetworkRegistry.unregisterTower(level.m_46472_().m_135782_().toString(), be.m_58899_());
            EmergencyServicesRegistry.unregister(level.m_46472_().m_135782_().toString(), be.m_58899_());
        }
    }

    public NetworkTech getTech() { return TECH; }
    @Override public String getOperatorName() { return operatorName; }
    @Override public void setOperatorName(String name) { this.operatorName = name; m_6596_(); }

    /** Only the emergency number may be dialed through this tower. */
    public boolean isCallAllowed(String dialedNumber)
    {
        // Exact, case-sensitive match; a null argument gives false rather than an exception
        // because the constant is the receiver.
        return EMERGENCY_NUMBER.equals(dialedNumber);
    }

    public String getEmergencyNumber() { return EMERGENCY_NUMBER; }

    @Override public boolean isActive() { return active; }
    @Override public void    setActive(boolean v) { this.active = v; m_6596_(); }
    @Override public double  getHealth() { return health; }
    @Override public void    setHealth(double h) { this.health = h; m_6596_(); }
    @Override public int     getAntennaTier() { return antennaTier; }
    /**
     * Clamped to 1–5, so 0 becomes 1 and 7 becomes 5; the power level below uses the same clamp.
     */
    @Override public void    setAntennaTier(int t) { this.antennaTier = Math.max(1, Math.min(5,t)); m_6596_(); }
    @Override public int     getPowerLevel() { return powerLevel; }
    @Override public void    setPowerLevel(int p) { this.powerLevel = Math.max(1, Math.min(5,p)); m_6596_(); }

    @Override
    public @NotNull Component m_5446_() { return Component.m_237113_("Emergency Tower"); }

    @Override
    public @NotNull AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player player)
    {
        return new TowerMenu(id, inv, this);
    }

    @Override
    public void m_183515_(CompoundTag tag)
    {
        super.m_183515_(tag);
        tag.m_128359_("operatorName", operatorName);
        tag.m_128379_("active", active);
        tag.m_128347_("health", health);
        tag.m_128405_("antennaTier", antennaTier);
        tag.m_128405_("powerLevel", powerLevel);
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
        super.m_142466_(tag);
        this.operatorName = tag.m_128461_("operatorName");
        this.active       = tag.m_128471_("active");
        this.health       = tag.m_128459_("health");
        // Read back as stored, without the setters' 1–5 clamp.
        this.antennaTier  = tag.m_128451_("antennaTier");
        this.powerLevel   = tag.m_128451_("powerLevel");
    }
}
