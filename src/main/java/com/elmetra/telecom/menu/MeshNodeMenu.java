package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.MeshNodeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Backs the mesh node menu with a MeshNodeBlockEntity reference and no slots. fromNetwork reads a
 * position from the buffer and looks up the block entity in the player's level, keeping it only
 * when it is a mesh node.
 */
public class MeshNodeMenu extends AbstractContainerMenu {

    private final MeshNodeBlockEntity node;

    public MeshNodeMenu(int id, Inventory inv, MeshNodeBlockEntity n) {
        super(ElmeTraMenus.MESH_NODE.get(), id);
        this.node = n;
    }

    public static MeshNodeMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        // A position holding another kind of block entity, or none, gives a null node.
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        return new MeshNodeMenu(id, inv, be instanceof MeshNodeBlockEntity n ? n : null);
    }

    public MeshNodeBlockEntity node() {
        return node;
    }

    @Override
    public boolean m_6875_(Player player) {
        // This is true only when the node exists, its m_58901_ flag is false, and m_20238_ from
        // the player to the Vec3 built from the node's position is at most 64.0. A null node makes
        // it false.
        return node != null && !node.m_58901_()
                && player.m_20238_(Vec3.m_82512_(node.m_58899_())) <= 64.0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
