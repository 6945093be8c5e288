/*
 * Models a customer fiber endpoint. Each tick where level.f_46443_ is false, it asks
 * FiberCableBlock.findISPServer whether a server is reachable from its position. It then sets
 * currentBandwidth from the allocation that an ISPServerBlockEntity pushes in through
 * setAllocatedBandwidth, and it refreshes its device count every 20 ticks. A service plan, chosen
 * by index into two parallel tier arrays, sets enforcedMaxSpeed. Both getEffectiveSpeed and the
 * server's allocation pass apply that limit only while sipLocked is set. Each setter calls
 * m_6596_, and every field except tickCount is written to the tag and read back under a key
 * matching its name.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.block.FiberCableBlock;
import com.elmetra.telecom.menu.GenericInfoMenu;

import net.minecraft.core.BlockPos;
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
 * Fiber ONT/Modem Block Entity
 * The customer endpoint modem with wireless router capabilities.
 * Provides a wireless coverage radius.
 */
public class FiberONTModemBlockEntity extends TelecomBlockEntity implements MenuProvider {
    /**
     * Used as the bandwidth when the modem is connected and active but no allocation above zero
     * has arrived yet.
     */
    private static final double MAX_BANDWIDTH = 100000.0; // 100 Gbps theoretical max (fiber)
    private static final int PING_MS = 5; // Low latency for fiber
    private static final int WIRELESS_RADIUS = 32; // Blocks of wireless coverage
    
    private boolean active = true;
    private boolean connectedToISP = false;
    /**
     * Written by the ISP server's allocation pass. Zero means nothing has arrived, and in that
     * case tick falls back to MAX_BANDWIDTH.
     */
    private double allocatedBandwidth = 0.0;
    private double currentBandwidth = 0.0;
    private boolean throttled = false;
    private String ssid = "FiberWiFi";
    private String password = "";
    private double health = 100.0;
    private int connectedDevices = 0;
    private String networkUID = "";
    
    private int tickCount = 0;

    
    private String serviceProvider = "";
    private String speedTier = "Basic 50 Mbps Plan";
    /**
     * Stays paired with speedTier: setSpeedTier sets both from the same index, and these defaults
     * match index 0.
     */
    private double enforcedMaxSpeed = 50.0;
    private boolean sipLocked = false;
    
    /**
     * Parallel to SPEED_LIMITS: index i names the plan whose cap is SPEED_LIMITS[i], so both
     * arrays need the same length and order.
     */
    private static final String[] SPEED_TIERS = {
        "Basic 50 Mbps Plan",
        "Standard 100 Mbps Plan",
        "Premium 500 Mbps Plan",
        "Gigabit 1000 Mbps Plan",
        "Ultra 2000 Mbps Plan",
        "10G Plan",
        "50G Plan"
    };
    
    private static final double[] SPEED_LIMITS = {50, 100, 500, 1000, 2000, 10000, 50000};


    public FiberONTModemBlockEntity(BlockPos pos, BlockState state) {
        super(ElmeTraBlockEntities.FIBER_ONT_MODEM.get(), pos, state);
    }
    
    public static void tick(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull FiberONTModemBlockEntity be) {
        if (!level.f_46443_) {
            be.tickCount++;
            
            // Check if connected to ISP
            be.connectedToISP = FiberCableBlock.findISPServer(level, pos) != null;

            
            // Update bandwidth
            if (be.connectedToISP && be.active) {
                // For example, after the server allocates 2500 this becomes 2500. With no
                // allocation yet it becomes 100000, and when disconnected or inactive it is 0.
                be.currentBandwidth = be.allocatedBandwidth > 0 ? 
                    be.allocatedBandwidth : MAX_BANDWIDTH;
            } else {
                be.currentBandwidth = 0;
            }
            
            // Scan for wireless devices every second (20 ticks)
            if (be.tickCount % 20 == 0) {
                be.scanWirelessDevices(level, pos);
            }
            
            // Runs on every server tick, whether or not any value changed.
            be.m_6596_();
        }
    }
    
    private void scanWirelessDevices(Level level, BlockPos pos) {
        // In a full implementation, this would scan for smartphones, routers, etc.
        // within WIRELESS_RADIUS and count them
        connectedDevices = 1; // Placeholder
    }
    
    // Getters/Setters
    public double getCurrentBandwidth() {
        return currentBandwidth;
    }
    
    public void setAllocatedBandwidth(double bandwidth) {
        this.allocatedBandwidth = bandwidth;
        m_6596_();
    }
    
    public void setThrottled(boolean throttled) {
        this.throttled = throttled;
        m_6596_();
    }
    
    public boolean isThrottled() {
        return throttled;
    }
    
    public boolean isConnectedToISP() {
        return connectedToISP;
    }
    
    public boolean isActive() {
        return active;
    }
    
    @Override
    public void setActive(boolean active) {
        this.active = active;
        m_6596_();
    }
    
    public String getSsid() {
        return ssid;
    }
    
    public void setSsid(String ssid) {
        this.ssid = ssid;
        m_6596_();
    }
    
    public String getPassword() {
        return password;
    }
    
    public void setPassword(String password) {
        this.password = password;
        m_6596_();
    }
    
    public double getHealth() {
        return health;
    }
    
    public void setHealth(double health) {
        this.health = health;
        m_6596_();
    }
    
    public int getConnectedDevices() {
        return connectedDevices;
    }
    
    public void setConnectedDevices(int count) {
        this.connectedDevices = count;
        m_6596_();
    }
    
    public String getNetworkUID() {
        return networkUID;
    }
    
    public void setNetworkUID(String uid) {
        this.networkUID = uid;
        m_6596_();
    }
    
    public int getWirelessRadius() {
        return WIRELESS_RADIUS;
    }
    
    // Getters/Setters for the service plan
    public String getServiceProvider() {
        return serviceProvider;
    }
    
    public void setServiceProvider(String provider) {
        this.serviceProvider = provider;
        m_6596_();
    }
    
    public String getSpeedTier() {
        return speedTier;
    }
    
    public void setSpeedTier(int tierIndex) {
        // Indices outside 0 to 6 change nothing, and m_6596_ is not called for them. For example,
        // index 3 gives "Gigabit 1000 Mbps Plan" with a limit of 1000.
        if (tierIndex >= 0 && tierIndex < SPEED_TIERS.length) {
            this.speedTier = SPEED_TIERS[tierIndex];
            this.enforcedMaxSpeed = SPEED_LIMITS[tierIndex];
            m_6596_();
        }
    }
    
    public double getEnforcedMaxSpeed() {
        return enforcedMaxSpeed;
    }
    
    public boolean isSipLocked() {
        return sipLocked;
    }
    
    public void setSipLocked(boolean locked) {
        this.sipLocked = locked;
        m_6596_();
    }
    
    // Calculate effective network speed for client
    public double getEffectiveSpeed() {
        // With currentBandwidth 2500 and the Basic limit of 50, a locked modem reports 50, while
        // an unlocked one reports 2500. The server applies the same cap when allocating, so a
        // locked modem's currentBandwidth may already be at or below the limit.
        if (sipLocked) {
            // If SIP locked, return min of current bandwidth and enforced max
            return Math.min(currentBandwidth, enforcedMaxSpeed);
        }
        return currentBandwidth;
    }

    
    @NotNull
    @Override
    public Component m_5446_() {
        return Component.m_237113_("Fiber ONT Modem");
    }
    
    @NotNull
    @Override
    public AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player p) {
        return new GenericInfoMenu(id, inv, this);
    }
    
    @Override
    public void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        // connectedToISP and currentBandwidth are stored as well, although tick recomputes both on
        // its next run.
        nbt.m_128379_("active", active);
        nbt.m_128379_("connectedToISP", connectedToISP);
        nbt.m_128347_("allocatedBandwidth", allocatedBandwidth);
        nbt.m_128347_("currentBandwidth", currentBandwidth);
        nbt.m_128379_("throttled", throttled);
        nbt.m_128359_("ssid", ssid);
        nbt.m_128359_("password", password);
        nbt.m_128347_("health", health);
        nbt.m_128405_("connectedDevices", connectedDevices);
        nbt.m_128359_("networkUID", networkUID);
        nbt.m_128359_("serviceProvider", serviceProvider);
        nbt.m_128359_("speedTier", speedTier);
        nbt.m_128347_("enforcedMaxSpeed", enforcedMaxSpeed);
        nbt.m_128379_("sipLocked", sipLocked);
    }
    
    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // speedTier and enforcedMaxSpeed are restored as separate keys, so they stay paired only
        // if they were paired when saved.
        active = nbt.m_128471_("active");
        connectedToISP = nbt.m_128471_("connectedToISP");
        allocatedBandwidth = nbt.m_128459_("allocatedBandwidth");
        currentBandwidth = nbt.m_128459_("currentBandwidth");
        throttled = nbt.m_128471_("throttled");
        ssid = nbt.m_128461_("ssid");
        password = nbt.m_128461_("password");
        health = nbt.m_128459_("health");
        connectedDevices = nbt.m_128451_("connectedDevices");
        networkUID = nbt.m_128461_("networkUID");
        serviceProvider = nbt.m_128461_("serviceProvider");
        speedTier = nbt.m_128461_("speedTier");
        enforcedMaxSpeed = nbt.m_128459_("enforcedMaxSpeed");
        sipLocked = nbt.m_128471_("sipLocked");
    }
}
