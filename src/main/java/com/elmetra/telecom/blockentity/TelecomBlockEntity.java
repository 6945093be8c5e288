package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.telecom.EmergencyServicesRegistry;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Base class for all infrastructure block entities. */
public abstract class TelecomBlockEntity extends BlockEntity {

    // ── Common fields every tower/router shares ───────────────────
    protected String operatorId   = "onedot"; // Operator ID
    protected String customName   = "";
    protected double customMaxMbps = 12.0;    // 12.0 = use tech default
    protected int    freqMhz      = 0;
    protected boolean active      = true;
    /**
     * Set when the entity is constructed, then replaced by the saved value on load.
     */
    protected long   registeredAt = System.currentTimeMillis();
    protected int    tickCount    = 0;

    public TelecomBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public String  operatorId()           { return operatorId; }
    public void    setOperatorId(String id) { this.operatorId = id; m_6596_(); }

    public String  customName()           { return customName; }
    public void    setCustomName(String n) { this.customName = n;  m_6596_(); }

    public double  customMaxMbps()          { return customMaxMbps; }
    public void    setCustomMaxMbps(double m) { this.customMaxMbps = m; m_6596_(); }

    public int     freqMhz()             { return freqMhz; }
    public void    setFreqMhz(int mhz)   { this.freqMhz = mhz; m_6596_(); }

    public boolean active()              { return active; }
    public void    setActive(boolean a)  { this.active = a; m_6596_(); }

    // ── Lifecycle ─────────────────────────────────────────────────

    /**
     * Unregister from the network registries when the block entity is removed.
     *
     * setRemoved() also runs when a chunk unloads, so the entry is only dropped when the
     * position is loaded and the block there is no longer this one (broken or replaced).
     */
    @Override
    public void m_7651_() {
        super.m_7651_();
        Level lvl = this.f_58857_;
        // Nothing happens on the client, or when the entity was never placed in a level.
        if (lvl == null || lvl.f_46443_) return;
        // Defer one tick so break/replace updates BlockState before we check.
        MinecraftServer server = lvl.m_7654_();
        if (server == null) return;
        // Position and block type are captured now, so the deferred check compares against the
        // block this entity belonged to.
        BlockPos p = this.f_58858_.m_7949_();
        Block expected = this.m_58900_().m_60734_();
        // Scheduled for the next server tick. An unloading chunk fails the loaded check and keeps
        // its entries, and so does a block of the same type still standing there.
        server.m_6937_(new TickTask(server.m_129921_() + 1, () -> {
            if (!lvl.m_46805_(p)) {
                return;
            }
            if (lvl.m_8055_(p).m_60713_(expected)) {
                return;
            }
            String dim = lvl.m_46472_().m_135782_().toString();
            // Every registry is cleared for this position whatever the subclass, since the task
            // has no other record of what was registered.
            GlobalNetworkRegistry.unregisterTower(dim, p);
            GlobalNetworkRegistry.unregisterStarlink(p);
            EmergencyServicesRegistry.unregister(dim, p);
        }));
    }

    // ── Client copy ───────────────────────────────────────────────

    /** A change on the server is also sent to the clients, whose copy the block's screen reads. */
    @Override
    public void m_6596_() {
        super.m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    public CompoundTag m_5995_() { return m_187480_(); }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }

    // ── NBT ───────────────────────────────────────────────────────
    @Override
    public void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128359_("operatorId",  operatorId);
        nbt.m_128359_("customName",  customName);
        nbt.m_128347_("customMaxMbps", customMaxMbps);
        nbt.m_128405_("freqMhz",     freqMhz);
        nbt.m_128379_("active",      active);
        nbt.m_128356_("registeredAt", registeredAt);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // Each key is read only when present, so a missing key keeps the field default rather than
        // a zero or empty value.
        if (nbt.m_128441_("operatorId")) {
            operatorId = nbt.m_128461_("operatorId");
        }
        // Ensure operatorId is not empty
        if (operatorId == null || operatorId.isEmpty()) {
            operatorId = "onedot"; // default operator
        }
        if (nbt.m_128441_("customName")) customName = nbt.m_128461_("customName");
        if (nbt.m_128441_("customMaxMbps")) customMaxMbps = nbt.m_128459_("customMaxMbps");
        // Zero or negative rates fall back to 12.0, so subclasses can treat any positive value
        // other than 12.0 as an explicit cap.
        if (customMaxMbps <= 0) customMaxMbps = 12.0; // Migrate 0/invalid to 12
        if (nbt.m_128441_("freqMhz"))     freqMhz      = nbt.m_128451_("freqMhz");
        if (nbt.m_128441_("active"))      active       = nbt.m_128471_("active");
        if (nbt.m_128441_("registeredAt")) registeredAt = nbt.m_128454_("registeredAt");
    }
}
