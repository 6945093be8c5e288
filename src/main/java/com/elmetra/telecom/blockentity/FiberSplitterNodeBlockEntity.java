/*
 * Represents a fiber splitter. While active and with level.f_46443_ false, it rebuilds every 200
 * ticks a set of the six block positions next to it and stores that set's size as
 * downstreamBranches. The ISP server's tree walk handles a splitter block by visiting all six
 * neighbours itself and does not read this set. Only active, health and downstreamBranches are
 * written to the tag and read back. The position set and the tick counter start empty after a
 * reload and stay so until the next scan.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.menu.GenericInfoMenu;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Fiber Splitter Node Block Entity
 * Distributes signal to multiple downstream branches.
 */
public class FiberSplitterNodeBlockEntity extends TelecomBlockEntity implements MenuProvider {
    private boolean active = true;
    private double health = 100.0;
    private int downstreamBranches = 0;
    private int tickCount = 0;
    /**
     * Filled only by scanDownstreamBranches. It holds neighbour positions whatever block occupies
     * them.
     */
    private final Set<BlockPos> downstreamNodes = new HashSet<>();
    
    public FiberSplitterNodeBlockEntity(BlockPos pos, BlockState state) {
        super(ElmeTraBlockEntities.FIBER_SPLITTER_NODE.get(), pos, state);
    }
    
    public static void tick(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull FiberSplitterNodeBlockEntity be) {
        // An inactive splitter stops counting, so its 200-tick schedule pauses rather than resets.
        if (!level.f_46443_ && be.active) {
            be.tickCount++;
            
            // Scan for downstream branches every 10 seconds (200 ticks)
            if (be.tickCount % 200 == 0) {
                be.scanDownstreamBranches(level, pos);
            }
        }
    }
    
    private void scanDownstreamBranches(Level level, BlockPos pos) {
        // Record the positions on all 6 faces as downstream nodes
        downstreamNodes.clear();
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(dir);
            downstreamNodes.add(neighborPos);
        }
        downstreamBranches = downstreamNodes.size();
        this.m_6596_();
    }

    
    public int getDownstreamBranches() {
        return downstreamBranches;
    }
    
    /**
     * Returns the field itself, so callers see what the next scan puts in it.
     */
    public Set<BlockPos> getDownstreamNodes() {
        return downstreamNodes;
    }
    
    public boolean isActive() {
        return active;
    }
    
    @Override
    public void setActive(boolean active) {
        this.active = active;
        this.m_6596_();
    }
    
    public double getHealth() {
        return health;
    }
    
    public void setHealth(double health) {
        this.health = health;
        this.m_6596_();
    }
    
    @NotNull
    @Override
    public Component m_5446_() {
        return Component.m_237113_("Fiber Splitter Node");
    }
    
    @NotNull
    @Override
    public AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player p) {
        return new GenericInfoMenu(id, inv, this);
    }
    
    @Override
    public void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128379_("active", active);
        nbt.m_128347_("health", health);
        nbt.m_128405_("downstreamBranches", downstreamBranches);
    }
    
    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        active = nbt.m_128471_("active");
        health = nbt.m_128459_("health");
        downstreamBranches = nbt.m_128451_("downstreamBranches");
    }
}
