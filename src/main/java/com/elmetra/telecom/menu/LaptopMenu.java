/*
 * Menu with no slots that owns a fresh one-stack SimpleContainer for each instance; m_6875_
 * returns true for any player and m_7648_ returns ItemStack.f_41583_ for every index.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public class LaptopMenu extends AbstractContainerMenu {
    private final SimpleContainer container;

    /**
     * The playerInventory and access arguments are not stored; only the menu type, id and new
     * container are set up.
     */
    public LaptopMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(ElmeTraMenus.LAPTOP.get(), containerId);
        this.container = new SimpleContainer(1);
    }

    /**
     * Reads nothing from buf and passes null as the access, which the constructor ignores.
     */
    public static LaptopMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        return new LaptopMenu(containerId, playerInventory, null);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
