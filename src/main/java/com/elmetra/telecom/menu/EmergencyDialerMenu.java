/*
 * Carries a TelecomBlockEntity reference for the emergency dialer menu, without slots. The
 * server-side constructor receives the block entity. fromNetwork ignores the buffer and passes
 * null, so getBlockEntity on an instance built that way returns null and callers must handle that.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.TelecomBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class EmergencyDialerMenu extends AbstractContainerMenu {
    private final TelecomBlockEntity blockEntity;

    public EmergencyDialerMenu(int id, Inventory inv, TelecomBlockEntity be) {
        super(ElmeTraMenus.EMERGENCY_DIALER.get(), id);
        this.blockEntity = be;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Returns true for every player, with no check of the block entity or distance.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public TelecomBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public static EmergencyDialerMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        return new EmergencyDialerMenu(id, inv, null);
    }
}
