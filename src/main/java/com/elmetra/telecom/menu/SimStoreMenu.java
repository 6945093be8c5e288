/*
 * Menu with no slots linked to a SimStoreBlockEntity. One constructor attaches the entity and the
 * other leaves it null. fromNetwork reads a BlockPos from the buffer, fetches the BlockEntity
 * there and casts it for the attaching constructor.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.SimStoreBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class SimStoreMenu extends AbstractContainerMenu {
    private final SimStoreBlockEntity blockEntity;

    public SimStoreMenu(int containerId, Inventory playerInventory, SimStoreBlockEntity blockEntity) {
        super(ElmeTraMenus.SIM_STORE.get(), containerId);
        this.blockEntity = blockEntity;
    }

    /**
     * Sets blockEntity to null, so getBlockEntity then returns null and callers must check before
     * use.
     */
    public SimStoreMenu(int containerId, Inventory playerInventory) {
        super(ElmeTraMenus.SIM_STORE.get(), containerId);
        this.blockEntity = null;
    }

    public static SimStoreMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // Held as a plain BlockEntity until the cast below, which throws for any other block
        // entity type and passes null through.
        BlockEntity be = playerInventory.f_35978_.m_9236_().m_7702_(buf.m_130135_());
        return new SimStoreMenu(containerId, playerInventory, (SimStoreBlockEntity) be);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public SimStoreBlockEntity getBlockEntity() { return blockEntity; }
}
