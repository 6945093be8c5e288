/*
 * Menu with no slots that keeps the TowerBlockEntity it was built with in the public final be
 * field, which tower() also returns.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.TowerBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class TowerMenu extends AbstractContainerMenu {
    public final TowerBlockEntity be;

    public TowerMenu(int id, Inventory inv, TowerBlockEntity be) {
        super(ElmeTraMenus.TOWER.get(), id);
        this.be = be;
    }

    public TowerBlockEntity tower() {
        return be;
    }

    /**
     * Builds the menu from a BlockPos read off buf by looking up and casting the block entity at
     * that spot in the level of inv.f_35978_. Any other block entity type there throws a
     * ClassCastException.
     */
    public static TowerMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        return new TowerMenu(id, inv, (TowerBlockEntity) inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    @Override
    public boolean m_6875_(Player p) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player p, int slot) {
        return ItemStack.f_41583_;
    }
}
