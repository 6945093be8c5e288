/*
 * Models a fiber feed block whose bandwidth (1000.0) and ping (5 ms) are fixed constants, while
 * activity, load, device count, ISP name and health are saved state. While the source is active
 * and on the server side, tick derives the load from the device count on each call and refreshes
 * the count every 200 game ticks through scanFiberNetwork. Setters call m_6596_ after changing a
 * field. The NBT methods save and restore the five state fields under matching keys, and the
 * block's screen reuses GenericInfoMenu.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.menu.GenericInfoMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * OLT Source — fiber feed block with fixed bandwidth and ping.
 */
public class OLTSourceBlockEntity extends TelecomBlockEntity implements MenuProvider {

    // Config - simple values
    private static final double MAX_BANDWIDTH = 1000.0;
    private static final int PING_MS = 5;

    // State variables
    private boolean active = true;
    /**
     * Recomputed from connectedDevices on each active server tick, so a loaded value is replaced
     * on the next such tick.
     */
    private double currentLoad = 0.0;
    private int connectedDevices = 0;
    private String ispName = "Global Fiber Network";
    private double health = 100.0; // 0-100 percent health

    public OLTSourceBlockEntity(BlockPos pos, BlockState state) {
        super(ElmeTraBlockEntities.OLT_SOURCE.get(), pos, state);
    }

    /**
     * Tick method - only does work on the server while active
     */
    public static void tick(@NotNull Level level, @NotNull BlockPos pos,
                            @NotNull BlockState state, @NotNull OLTSourceBlockEntity blockEntity) {
        // Nothing changes while the source is inactive, so load and device count stay at their
        // last values.
        if (!level.f_46443_ && blockEntity.active) {
            // Simulate a bit of load based on connected devices
            blockEntity.currentLoad = Math.min(100.0, blockEntity.connectedDevices * 0.5);

            // Every 200 ticks, rescan the fiber network
            if (level.m_46467_() % 200L == 0) {
                // The rescan runs after the load is computed, so a new device count shows up in
                // currentLoad only from the next tick. With the count of 1 set here the load
                // becomes 0.5, while 200 or more devices would cap it at 100.0. The timer uses
                // level time rather than a per-entity counter, so every source scans on the same
                // tick.
                blockEntity.scanFiberNetwork();
            }
        }
    }

    /**
     * Placeholder scan; always reports a single connected device
     */
    private void scanFiberNetwork() {
        this.connectedDevices = 1;
    }

    // --- Getters / Setters ---

    public double getMaxBandwidth() { return MAX_BANDWIDTH; }
    /**
     * These getters return the constants, so the reported bandwidth and ping do not depend on load
     * or health.
     */
    public int getPing() { return PING_MS; }
    public double getCurrentLoad() { return currentLoad; }
    public boolean isActive() { return active; }
    /**
     * Overrides the base class's setter. Turning the source off stops tick from updating the load
     * and device count.
     */
    @Override
    public void setActive(boolean active) { this.active = active; m_6596_(); }

    public String getIspName() { return ispName; }
    public void setIspName(String name) { this.ispName = name; m_6596_(); }

    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; m_6596_(); }

    @Override
    public @NotNull Component m_5446_() {
        return Component.m_237113_("OLT Source");
    }

    @Override
    public @NotNull AbstractContainerMenu m_7208_(int containerId,
                                                  @NotNull Inventory playerInventory,
                                                  @NotNull Player player) {
        // Reuse the generic info menu
        return new GenericInfoMenu(containerId, playerInventory, this);
    }

    // --- Data Saving (NBT) ---

    @Override
    public void m_183515_(CompoundTag tag) {
        // The constants are not saved; only the state fields are written, after the base class
        // data.
        super.m_183515_(tag);
        tag.m_128379_("active", active);
        tag.m_128347_("currentLoad", currentLoad);
        tag.m_128405_("connectedDevices", connectedDevices);
        tag.m_128359_("ispName", ispName);
        tag.m_128347_("health", health);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Each field is read back under the key used by m_183515_, so renaming a key in one method
        // needs the same change in the other.
        super.m_142466_(tag);
        active = tag.m_128471_("active");
        currentLoad = tag.m_128459_("currentLoad");
        connectedDevices = tag.m_128451_("connectedDevices");
        ispName = tag.m_128461_("ispName");
        health = tag.m_128459_("health");
    }
}
