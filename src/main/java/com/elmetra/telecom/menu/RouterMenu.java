/*
 * Menu with no slots that exposes a RouterBlockEntity both as the public field be and through
 * router(); both give the same reference.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.RouterBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class RouterMenu extends AbstractContainerMenu {

    public final RouterBlockEntity be;

    public RouterMenu(int id, Inventory inv, RouterBlockEntity be) {
        super(ElmeTraMenus.ROUTER.get(), id);
        this.be = be;
    }

    public RouterBlockEntity router() {
        return be;
    }

    /**
     * Reads a BlockPos from buf, looks up the block entity at it in the level reached through
     * inv.f_35978_, and casts it to RouterBlockEntity. A mismatched type throws, and a null lookup
     * yields a null be.
     */
    public static RouterMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        return new RouterMenu(id, inv, (RouterBlockEntity) inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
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
