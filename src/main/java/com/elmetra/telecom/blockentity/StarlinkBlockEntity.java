/*
 * Keeps a sky-facing terminal listed in GlobalNetworkRegistry, and removes it when those
 * conditions fail. It stays listed while it is enabled, sees the sky and has at least one of its
 * three linked routers enabled. The static tick rechecks every 100 ticks on the server, using the
 * tickCount inherited from TelecomBlockEntity, and registers maxMbps capped by the carrier
 * operator. Setters mark the entity changed, which the base class also pushes to clients, where
 * StarlinkMenu reads it. Router links live in a fixed three-slot array saved as per-slot NBT keys,
 * and a single-link key set is also read into slot 0.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.menu.StarlinkMenu;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Starlink terminal block entity.
 * Operators: TM Star, Onedot Celestial.
 * Up to 3 routers can be linked; the terminal is registered while it sees the sky and at least one linked router is enabled.
 */
public class StarlinkBlockEntity extends TelecomBlockEntity implements MenuProvider {
    /**
     * Sets the length of linkedRouterSlots and bounds every slot loop in tick, save and load, as
     * well as the range checks in the slot accessors.
     */
    private static final int ROUTER_SLOT_COUNT = 3;

    /**
     * Requested speed; tick caps it per operator before registering, so the registry can receive
     * less than this value.
     */
    private double maxMbps = 500.0;
    private boolean enabled = true;
    private boolean hasClearSky = true;
    private String connectedRouterId = "";
    private String ssid = "StarlinkMesh";

    // Up to three linked routers.
    private final BlockPos[] linkedRouterSlots = new BlockPos[ROUTER_SLOT_COUNT];

    // Starlink-specific: carrier operator and internal speed cap
    private String carrierOperator = "TM Star"; // TM Star or Onedot Celestial
    /**
     * Changed only by setCarrierOperator and by load; getSpeedCap exposes it.
     */
    private int speedCap = 800; // TM Star: 800 Mbps, Onedot: 811 Mbps

    public StarlinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Every slot starts empty; null means no router is linked there.
        for (int i = 0; i < ROUTER_SLOT_COUNT; i++) {
            linkedRouterSlots[i] = null;
        }
    }

    public static void tick(net.minecraft.world.level.Level level, BlockPos pos, BlockState state, StarlinkBlockEntity be) {
        if (!level.f_46443_) {
            // Check clear sky every 5 seconds
            if (be.tickCount % 100 == 0 && be.enabled) {
                // tickCount starts at 0 and is incremented after this check, so the first check
                // runs on the first tick. While disabled, the check below removes the entry.
                be.hasClearSky = level.m_45527_(pos.m_7494_());

                // Without sky the dish is unregistered, whatever its routers are doing.
                if (be.hasClearSky) {
                    boolean anyRouterActive = false;
                    // Scans the slots in order and stops at the first linked position holding an
                    // enabled RouterBlockEntity. Empty slots, missing block entities and other
                    // block types all count as inactive.
                    for (int i = 0; i < ROUTER_SLOT_COUNT; i++) {
                        BlockPos routerPos = be.linkedRouterSlots[i];
                        if (routerPos != null) {
                            BlockEntity routerBe = level.m_7702_(routerPos);
                            if (routerBe instanceof RouterBlockEntity router) {
                                if (router.enabled()) {
                                    anyRouterActive = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (anyRouterActive) {
                        // Example: maxMbps 1000 registers 800 for TM Star and 811 for Onedot
                        // Celestial, while maxMbps 500 registers 500 for either. An operator name
                        // other than these two can only arrive through load, and it registers
                        // maxMbps uncapped.
                        double cappedSpeed = be.maxMbps;
                        if (be.carrierOperator.equals("TM Star")) {
                            cappedSpeed = Math.min(be.maxMbps, 800.0);
                        } else if (be.carrierOperator.equals("Onedot Celestial")) {
                            cappedSpeed = Math.min(be.maxMbps, 811.0);
                        }
                        // Sent again on every passing check, together with the dimension's id as
                        // text.
                        GlobalNetworkRegistry.registerStarlink(pos, level.m_46472_().m_135782_().toString(), cappedSpeed);
                    } else {
                        GlobalNetworkRegistry.unregisterStarlink(pos);
                    }
                } else {
                    GlobalNetworkRegistry.unregisterStarlink(pos);
                }
            } else if (be.tickCount % 100 == 0) {
                // A disabled dish leaves the registry at its next check.
                GlobalNetworkRegistry.unregisterStarlink(pos);
            }
        }
        // Counted on both sides, after the check, so checks run at counts 0, 100, 200 and so on.
        be.tickCount++;
    }

    public double maxMbps() { return maxMbps; }
    public boolean enabled() { return enabled; }
    public boolean hasClearSky() { return hasClearSky; }
    public String connectedRouterId() { return connectedRouterId; }
    public String ssid() { return ssid; }

    public int getRouterSlotCount() {
        return ROUTER_SLOT_COUNT;
    }

    /**
     * An out-of-range slot returns null, the same as an empty slot, so callers can't tell the two
     * apart.
     */
    public BlockPos getLinkedRouterPos(int slot) {
        if (slot < 0 || slot >= ROUTER_SLOT_COUNT) {
            return null;
        }
        return linkedRouterSlots[slot];
    }

    /** Legacy helper: returns the first linked router. */
    @Deprecated
    public BlockPos getLinkedRouterPos() {
        // Reads slot 0 only; links in slots 1 and 2 are not seen here.
        return linkedRouterSlots[0];
    }

    public void setLinkedRouterPos(int slot, BlockPos pos) {
        // An out-of-range slot is ignored, and the entity is not marked changed.
        if (slot < 0 || slot >= ROUTER_SLOT_COUNT) {
            return;
        }
        linkedRouterSlots[slot] = pos;
        // Marks the entity changed so the link is saved and, through the base class, sent to
        // clients.
        m_6596_();
    }

    @Deprecated
    public void setLinkedRouterPos(BlockPos pos) {
        setLinkedRouterPos(0, pos);
    }

    public void clearLinkedRouterPos(int slot) {
        // Clearing stores null, which save writes as a false Set flag.
        setLinkedRouterPos(slot, null);
    }

    // Starlink-specific: carrier operator getter/setter
    public String getCarrierOperator() { return carrierOperator; }
    public void setCarrierOperator(String operator) {
        // Only the two known names are accepted. Any other string leaves both operator and cap
        // unchanged, and no change is marked.
        if (operator.equals("TM Star") || operator.equals("Onedot Celestial")) {
            this.carrierOperator = operator;
            // Update speed cap based on operator
            this.speedCap = operator.equals("TM Star") ? 800 : 811;
            m_6596_();
        }
    }
    public int getSpeedCap() { return speedCap; }

    public void setSsid(String ssid) {
        this.ssid = ssid;
        m_6596_();
    }

    // setter for config
    public void setConfig(double mbps, boolean enable) {
        // No range check is made; tick only applies the upper operator cap, so a value below the
        // cap is registered as given.
        this.maxMbps = mbps;
        this.enabled = enable;
        m_6596_();
    }

    public void setConnectedRouterId(String id, boolean connected) {
        // The connected flag is not stored; only the id changes.
        this.connectedRouterId = id;
        m_6596_();
    }

    @Override
    public Component m_5446_() {
        // Title shown on the terminal's menu screen.
        return Component.m_237113_("Starlink");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
        return new StarlinkMenu(id, inv, this);
    }

    @Override
    public void m_183515_(CompoundTag nbt) {
        // The base fields are written first, and this class's keys are added to the same tag.
        super.m_183515_(nbt);
        nbt.m_128347_("maxMbps", maxMbps);
        nbt.m_128379_("enabled", enabled);
        nbt.m_128379_("hasClearSky", hasClearSky);
        nbt.m_128359_("connectedRouterId", connectedRouterId);
        nbt.m_128359_("ssid", ssid);
        nbt.m_128359_("carrierOperator", carrierOperator);
        nbt.m_128405_("speedCap", speedCap);
        // Each slot always writes its Set flag, true or false, and writes coordinates only when a
        // router is linked.
        for (int i = 0; i < ROUTER_SLOT_COUNT; i++) {
            String prefix = "linkedRouter" + i;
            BlockPos rp = linkedRouterSlots[i];
            if (rp != null) {
                nbt.m_128405_(prefix + "X", rp.m_123341_());
                nbt.m_128405_(prefix + "Y", rp.m_123342_());
                nbt.m_128405_(prefix + "Z", rp.m_123343_());
                nbt.m_128379_(prefix + "Set", true);
            } else {
                nbt.m_128379_(prefix + "Set", false);
            }
        }
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // These keys are read without presence checks, so a missing key takes the tag's default of
        // 0, false or an empty string, not the field initializer.
        maxMbps = nbt.m_128459_("maxMbps");
        enabled = nbt.m_128471_("enabled");
        hasClearSky = nbt.m_128471_("hasClearSky");
        connectedRouterId = nbt.m_128461_("connectedRouterId");
        ssid = nbt.m_128461_("ssid");
        carrierOperator = nbt.m_128461_("carrierOperator");
        speedCap = nbt.m_128451_("speedCap");
        for (int i = 0; i < ROUTER_SLOT_COUNT; i++) {
            String prefix = "linkedRouter" + i;
            // A present Set flag decides the slot: true rebuilds the position from its X, Y and Z
            // keys, and false empties it.
            if (nbt.m_128441_(prefix + "Set")) {
                if (nbt.m_128471_(prefix + "Set")) {
                    linkedRouterSlots[i] = new BlockPos(nbt.m_128451_(prefix + "X"), nbt.m_128451_(prefix + "Y"), nbt.m_128451_(prefix + "Z"));
                } else {
                    linkedRouterSlots[i] = null;
                }
            } else if (i == 0 && nbt.m_128441_("linkedRouterX")) {
                linkedRouterSlots[0] = new BlockPos(nbt.m_128451_("linkedRouterX"), nbt.m_128451_("linkedRouterY"), nbt.m_128451_("linkedRouterZ"));
            } else {
                linkedRouterSlots[i] = null;
            }
        }
    }
}
