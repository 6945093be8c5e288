/*
 * Acts as the root of a fiber network. Every 100 server ticks, or when onNetworkChanged or
 * setMasterBandwidth is called, recalculateBandwidthAllocation walks outward from this block
 * through servers, splitters and connected cable sides, collecting each active ONT modem it
 * reaches. The master bandwidth is divided evenly among those modems, capped for a modem by its
 * plan when it is SIP locked. Each share is pushed into its modem through setAllocatedBandwidth
 * and setThrottled. The walk's results live in connectedONTs and connectedSplitters, which are
 * cleared at the start of each pass. The server's settings and connectedONTs are written to the
 * tag and read back.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.block.FiberCableBlock;
import com.elmetra.telecom.block.FiberONTModemBlock;
import com.elmetra.telecom.block.FiberSplitterNodeBlock;
import com.elmetra.telecom.block.ISPServerBlock;
import com.elmetra.telecom.menu.GenericInfoMenu;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.NotNull;

/**
 * ISP Server Block Entity
 * Distributes bandwidth to connected fiber ONT/Modems.
 * Bandwidth is split evenly among all connected devices.
 */
public class ISPServerBlockEntity extends TelecomBlockEntity implements MenuProvider {
    private static final double DEFAULT_MASTER_BANDWIDTH = 10000.0; // 10 Gbps default
    private static final int WIRELESS_RADIUS = 64;
    
    /**
     * A new random UUID string is made on each construction. Loading from the tag replaces it with
     * the saved value.
     */
    private String networkUID;
    private String ispName;
    private double masterBandwidth;
    private double allocatedBandwidth;
    private int connectedClients;
    private boolean active;
    private double health;
    private int tickCount = 0;
    
    // Track connected ONT/Modems and their bandwidth allocation
    private final Map<BlockPos, Double> connectedONTs = new HashMap<>();
    private final Set<BlockPos> connectedSplitters = new HashSet<>();

    public ISPServerBlockEntity(BlockPos pos, BlockState state) {
        super(ElmeTraBlockEntities.ISP_SERVER.get(), pos, state);
        this.networkUID = UUID.randomUUID().toString();
        this.ispName = "Global Fiber ISP";
        this.masterBandwidth = DEFAULT_MASTER_BANDWIDTH;
        this.allocatedBandwidth = 0.0;
        this.connectedClients = 0;
        this.active = true;
        this.health = 100.0;
    }
    
    public static void tick(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull ISPServerBlockEntity be) {
        if (!level.f_46443_ && be.active) {
            be.tickCount++;
            
            // Recalculate bandwidth allocation every 5 seconds (100 ticks)
            if (be.tickCount % 100 == 0) {
                be.recalculateBandwidthAllocation();
            }
        }
    }
    
    /**
     * Recalculate bandwidth allocation based on active ONT/Modems
     * Split bandwidth evenly among all connected endpoints
     */
    public void recalculateBandwidthAllocation() {
        Level level = this.m_58904_();
        // An inactive server keeps its previous results, and the modems keep their last
        // allocations.
        if (level == null || !active) return;
        
        // Perform fresh downstream traversal to find all connected ONT/Modems
        connectedONTs.clear();
        connectedSplitters.clear();
        allocatedBandwidth = 0.0;
        
        // Start traversal from this ISP server
        traverseFiberTree(level, this.m_58899_(), 0, 1000);
        
        int totalONTs = connectedONTs.size();
        if (totalONTs > 0) {
            // For example, the default 10000 shared by 4 modems gives 2500 each. A SIP-locked
            // modem on the 50 plan gets 50 and is marked throttled, while the others get 2500 and
            // are not.
            double bandwidthPerONT = masterBandwidth / totalONTs;
            
            // Update each ONT with its allocated bandwidth
            for (Map.Entry<BlockPos, Double> entry : connectedONTs.entrySet()) {
                BlockPos ontPos = entry.getKey();
                BlockEntity be = level.m_7702_(ontPos);
                // A position whose entity is no longer a modem is skipped here but still counted
                // in totalONTs, so its share is not handed to the others.
                if (be instanceof FiberONTModemBlockEntity ont) {
                    // Update bandwidth
                    double allocatedSpeed = bandwidthPerONT;
                    if (ont.isSipLocked()) {
                        // In SIP locked mode, client speed is enforced at the tier limit
                        allocatedSpeed = Math.min(bandwidthPerONT, ont.getEnforcedMaxSpeed());
                    }
                    ont.setAllocatedBandwidth(allocatedSpeed);
                    // The threshold compares against the capped value. Any locked modem on the 50
                    // or 100 plan is therefore throttled, whatever the master bandwidth.
                    ont.setThrottled(allocatedSpeed < 500); // Throttle if < 500 Mbps
                }
            }
            
            // This equals masterBandwidth up to floating-point rounding. It is not the sum of the
            // capped per-modem speeds.
            this.allocatedBandwidth = bandwidthPerONT * totalONTs;
        }
        
        this.connectedClients = totalONTs;
        this.m_6596_();
    }



    
    private void traverseFiberTree(Level level, BlockPos currentPos, int depth, int maxDepth) {
        traverseFiberTree(level, currentPos, depth, maxDepth, new HashSet<>());
    }
    
    private void traverseFiberTree(Level level, BlockPos currentPos, int depth, int maxDepth, Set<BlockPos> visited) {
        // The depth test comes first, so a position reached too deep is not marked as visited. add
        // returns false for a position already in the set, which keeps cycles in the cable graph
        // from being walked again.
        if (depth > maxDepth || !visited.add(currentPos)) return;
        
        BlockState state = level.m_8055_(currentPos);
        Block block = state.m_60734_();
        
        // ISP Server - always check all 6 directions (can connect in any orientation)
        if (block instanceof ISPServerBlock) {
            // Check all 6 directions for connectivity
            for (Direction dir : Direction.values()) {
                // Any ISP server block expands to all six neighbours, including this one at the
                // start. A second server joined to the network is therefore passed through like a
                // splitter.
                BlockPos nextPos = currentPos.m_121945_(dir);
                traverseFiberTree(level, nextPos, depth + 1, maxDepth, visited);
            }
        }
        // Fiber ONT/Modem - endpoint, register and stop
        else if (block instanceof FiberONTModemBlock) {
            BlockEntity be = level.m_7702_(currentPos);
            // An inactive modem, or a modem block without its entity, is neither recorded nor
            // expanded. A modem is a leaf either way, so nothing beyond it is reached through it.
            if (be instanceof FiberONTModemBlockEntity ont && ont.isActive()) {
                connectedONTs.put(currentPos, 0.0);
            }
        }
        // Fiber Splitter Node - continue branching to all optical output faces
        else if (block instanceof FiberSplitterNodeBlock) {
            connectedSplitters.add(currentPos);
            // Traverse all 6 possible fiber input connections (any side can accept from source)
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = currentPos.m_121945_(dir);
                traverseFiberTree(level, neighborPos, depth + 1, maxDepth, visited);
            }
        }
        // Fiber Cable - follow the sides the cable is connected on
        else if (block instanceof FiberCableBlock) {
            // Only continue in directions whose connection property is set
            for (Direction dir : Direction.values()) {
                BooleanProperty prop = 
                    FiberCableBlock.getPropertyForDirection(dir);
                // A cable leads on only to the neighbours on sides whose connection flag is true.
                // Any block type not handled above, including air, ends the branch.
                if (state.m_61143_(prop)) {
                    BlockPos nextPos = currentPos.m_121945_(dir);
                    traverseFiberTree(level, nextPos, depth + 1, maxDepth, visited);
                }
            }
        }
    }

    
    public String getNetworkUID() {
        return networkUID;
    }
    
    public void setNetworkUID(String uid) {
        this.networkUID = uid;
        this.m_6596_();
    }
    
    public String getIspName() {
        return ispName;
    }
    
    public void setIspName(String name) {
        this.ispName = name;
        this.m_6596_();
    }
    
    public double getMasterBandwidth() {
        return masterBandwidth;
    }
    
    public void setMasterBandwidth(double bandwidth) {
        // Values below 100 are raised to 100, so 50 becomes 100. The pass then reruns at once if a
        // level is set and the server is active.
        this.masterBandwidth = Math.max(100.0, bandwidth); // Min 100 Mbps
        recalculateBandwidthAllocation();
        this.m_6596_();
    }
    
    public double getAllocatedBandwidth() {
        return allocatedBandwidth;
    }
    
    public int getConnectedClients() {
        return connectedClients;
    }
    
    public Map<BlockPos, Double> getConnectedONTs() {
        // Callers get a read-only view of the map, which reflects the results of later passes.
        return Collections.unmodifiableMap(connectedONTs);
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
    
    /**
     * Called when network topology changes
     */
    public void onNetworkChanged() {
        // Runs the pass only when a level is set and f_46443_ is false. setMasterBandwidth does
        // not test f_46443_.
        if (this.m_58904_() != null && !this.m_58904_().f_46443_) {
            recalculateBandwidthAllocation();
        }
    }
    
    @NotNull
    @Override
    public Component m_5446_() {
        return Component.m_237113_("ISP Server");
    }
    
    @NotNull
    @Override
    public AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player p) {
        return new GenericInfoMenu(id, inv, this);
    }
    
    @Override
    public void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128359_("networkUID", networkUID);
        nbt.m_128359_("ispName", ispName);
        nbt.m_128347_("masterBandwidth", masterBandwidth);
        nbt.m_128347_("allocatedBandwidth", allocatedBandwidth);
        nbt.m_128405_("connectedClients", connectedClients);
        nbt.m_128379_("active", active);
        nbt.m_128347_("health", health);
        
        // Save connected ONTs
        CompoundTag ontsTag = new CompoundTag();
        for (Map.Entry<BlockPos, Double> entry : connectedONTs.entrySet()) {
            BlockPos pos = entry.getKey();
            // Each modem position becomes a key such as "10,64,-3" that maps to its stored value.
            // connectedSplitters is not saved.
            String key = pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
            ontsTag.m_128347_(key, entry.getValue());
        }
        nbt.m_128365_("connectedONTs", ontsTag);
    }
    
    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        this.networkUID = nbt.m_128461_("networkUID");
        this.ispName = nbt.m_128461_("ispName");
        this.masterBandwidth = nbt.m_128459_("masterBandwidth");
        this.allocatedBandwidth = nbt.m_128459_("allocatedBandwidth");
        this.connectedClients = nbt.m_128451_("connectedClients");
        this.active = nbt.m_128471_("active");
        this.health = nbt.m_128459_("health");
        
        // Load connected ONTs
        connectedONTs.clear();
        if (nbt.m_128441_("connectedONTs")) {
            CompoundTag ontsTag = nbt.m_128469_("connectedONTs");
            for (String key : ontsTag.m_128431_()) {
                String[] parts = key.split(",");
                // A key that does not split into exactly three parts, or that holds a part that is
                // not an integer, is skipped.
                if (parts.length == 3) {
                    try {
                        int x = Integer.parseInt(parts[0]);
                        int y = Integer.parseInt(parts[1]);
                        int z = Integer.parseInt(parts[2]);
                        BlockPos pos = new BlockPos(x, y, z);
                        connectedONTs.put(pos, ontsTag.m_128459_(key));
                    } catch (NumberFormatException ignored) {}
                }
            }
        }
    }

}
