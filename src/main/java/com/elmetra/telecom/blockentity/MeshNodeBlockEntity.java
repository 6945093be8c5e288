/*
 * Keeps the per-block state of a mesh node: network ID, master flag, node index, link quality and
 * an optional router position. On the server side, tick registers the node with
 * GlobalNetworkRegistry as a backbone tower every 100 calls, using the WIFI_6E tech and a speed
 * derived from customMaxMbps. The pairing methods and setters change the fields and then call
 * m_6596_. m_183515_ writes the fields into a tag, and m_142466_ reads them back under the same
 * keys. Opening the block's screen builds a MeshNodeMenu bound to this entity.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.menu.MeshNodeMenu;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;
import com.elmetra.telecom.telecom.NetworkTech;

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

/**
 * In-world mesh node block, assigned a node index and mesh network ID,
 * optionally linked to a router position.
 */
public class MeshNodeBlockEntity extends TelecomBlockEntity implements MenuProvider {

    private String meshNetworkId = "";
    private boolean isMaster = false;
    private int nodeIndex = 0;
    private int linkQuality = 100;          // % strength to this node
    /**
     * Null means no router is linked, and in that case the position is left out of saved tags.
     */
    private BlockPos linkedRouterPos = null;

    public MeshNodeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Called once per tick. tickCount rises on every call on either side, but registration only
     * happens when level.f_46443_ is false and the count is a multiple of 100, so registrations
     * come 100 calls apart.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, MeshNodeBlockEntity be) {
        // Maintain long-range backbone tower
        if (!level.f_46443_ && be.tickCount % 100 == 0) {
            // The speed falls back to 1600.0 whenever customMaxMbps is 12.0 or lower: 12.0 gives
            // 1600.0, while 2500.0 is passed through unchanged. The first argument is the
            // dimension's identifier string.
            GlobalNetworkRegistry.registerTower(
                level.m_46472_().m_135782_().toString(),
                be.f_58858_,
                be.operatorId,
                NetworkTech.WIFI_6E, // Internal mesh tech
                be.customMaxMbps <= 12.0 ? 1600.0 : be.customMaxMbps, // Backbone speed
                0,
                be.registeredAt
            );
        }
        // The increment comes after the check, so the check sees the count from before this call.
        be.tickCount++;
    }

    // ─── Getters / Setters ──────────────────────────────────────────────────────

    public String meshNetworkId() { return meshNetworkId; }
    public void setMeshNetworkId(String id, boolean sync) { this.meshNetworkId = id; m_6596_(); }

    public boolean isMaster() { return isMaster; }
    public void setMaster(boolean master, boolean sync) { this.isMaster = master; m_6596_(); }

    public int nodeIndex() { return nodeIndex; }
    public void setNodeIndex(int index, boolean sync) { this.nodeIndex = index; m_6596_(); }

    public int linkQuality() { return linkQuality; }
    public void setLinkQuality(int quality, boolean sync) { this.linkQuality = quality; m_6596_(); }

    /**
     * Makes this node the master of networkId and resets its index to 0, whatever index it had
     * before.
     */
    public void pairAsMaster(String networkId) {
        this.meshNetworkId = networkId;
        this.isMaster = true;
        this.nodeIndex = 0;
        m_6596_();
    }

    /**
     * Joins networkId as a non-master. nodeIndex and linkedRouterPos keep their current values,
     * and the result is true in every case.
     */
    public boolean pairAsSatellite(String networkId, BlockPos masterPos) {
        this.meshNetworkId = networkId;
        this.isMaster = false;
        m_6596_();
        return true;
    }

    public BlockPos getLinkedRouterPos() { return linkedRouterPos; }
    public void setLinkedRouterPos(BlockPos pos) { this.linkedRouterPos = pos; m_6596_(); }

    // ─── MenuProvider ───────────────────────────────────────────────────────────

    @Override public Component m_5446_() { return Component.m_237113_("Mesh Node"); }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new MeshNodeMenu(id, inv, this);
    }

    // ─── NBT ────────────────────────────────────────────────────────────────────

    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("meshNetworkId", meshNetworkId);
        tag.m_128379_("isMaster", isMaster);
        tag.m_128405_("nodeIndex", nodeIndex);
        tag.m_128405_("linkQuality", linkQuality);
        // The three coordinates are written only when a router is linked, so their absence marks
        // an unlinked node.
        if (linkedRouterPos != null) {
            tag.m_128405_("linkedRouterX", linkedRouterPos.m_123341_());
            tag.m_128405_("linkedRouterY", linkedRouterPos.m_123342_());
            tag.m_128405_("linkedRouterZ", linkedRouterPos.m_123343_());
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        meshNetworkId = tag.m_128461_("meshNetworkId");
        isMaster = tag.m_128471_("isMaster");
        nodeIndex = tag.m_128451_("nodeIndex");
        linkQuality = tag.m_128451_("linkQuality");
        // The X key alone decides whether a router position is rebuilt from the three coordinate
        // keys.
        if (tag.m_128441_("linkedRouterX")) {
            linkedRouterPos = new BlockPos(
                tag.m_128451_("linkedRouterX"),
                tag.m_128451_("linkedRouterY"),
                tag.m_128451_("linkedRouterZ")
            );
        }
    }
}
