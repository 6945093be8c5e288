/*
 * Defines a BROWSER-type container menu with no slots and no stored block entity. Both
 * constructors ignore their inventory and block entity arguments. fromNetwork builds one without
 * reading the buffer, so instances differ only by container id.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BrowserMenu extends AbstractContainerMenu {
    
    public BrowserMenu(int containerId, Inventory playerInventory) {
        super(ElmeTraMenus.BROWSER.get(), containerId);
    }

    public BrowserMenu(int containerId, Inventory playerInventory, BlockEntity blockEntity) {
        super(ElmeTraMenus.BROWSER.get(), containerId);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true; // BrowserMenu is not tied to a block, so always valid
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns the same constant stack for every index, since the menu adds no slots.
        return ItemStack.f_41583_;
    }

    public static BrowserMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        return new BrowserMenu(id, inv, null);
    }
}
