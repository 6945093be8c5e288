/*
 * Menu with no slots, tied to an emergency alert block entity that its screen can read through
 * getBlockEntity. fromNetwork turns a position from the buffer into that block entity and uses the
 * first constructor. The second constructor builds the same menu with no block entity.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.EmergencyAlertBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class EmergencyAlertMenu extends AbstractContainerMenu {
    private final EmergencyAlertBlockEntity blockEntity;

    /**
     * Casts the given BlockEntity to EmergencyAlertBlockEntity, so any other block entity type
     * throws here and a null argument is stored as null; playerInventory is not kept.
     */
    public EmergencyAlertMenu(int containerId, Inventory playerInventory, BlockEntity be) {
        super(ElmeTraMenus.EMERGENCY_ALERT.get(), containerId);
        this.blockEntity = (EmergencyAlertBlockEntity) be;
    }

    /**
     * Leaves blockEntity null, so getBlockEntity returns null for menus built this way.
     */
    public EmergencyAlertMenu(int containerId, Inventory playerInventory) {
        super(ElmeTraMenus.EMERGENCY_ALERT.get(), containerId);
        this.blockEntity = null;
    }

    public static EmergencyAlertMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        return new EmergencyAlertMenu(containerId, playerInventory,
                playerInventory.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public EmergencyAlertBlockEntity getBlockEntity() { return blockEntity; }
}
