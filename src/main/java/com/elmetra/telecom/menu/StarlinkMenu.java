/*
 * Menu with no slots that exposes a StarlinkBlockEntity through both the public be field and
 * starlink(). m_6875_ accepts any player, and m_7648_ returns ItemStack.f_41583_ for every slot
 * index.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.StarlinkBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class StarlinkMenu extends AbstractContainerMenu {

    public final StarlinkBlockEntity be;

    public StarlinkMenu(int id, Inventory inv, StarlinkBlockEntity be) {
        super(ElmeTraMenus.STARLINK.get(), id);
        this.be = be;
    }

    public StarlinkBlockEntity starlink() {
        return be;
    }

    /**
     * Decodes a BlockPos from buf, resolves the entity at it in the player's level and casts it; a
     * null lookup leaves be null.
     */
    public static StarlinkMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        return new StarlinkMenu(id, inv, (StarlinkBlockEntity) inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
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
