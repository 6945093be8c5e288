/*
 * Menu for a UserShopBlockEntity that lays out the player's own inventory and hotbar as 36 slots.
 * It stays valid only while m_38889_ accepts the player against the shop's block. fromNetwork
 * reads a BlockPos, builds a ContainerLevelAccess for that level and position, and passes it to
 * the constructor with the cast block entity.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.UserShopBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class UserShopMenu extends AbstractContainerMenu {
    private final UserShopBlockEntity shop;
    private final ContainerLevelAccess access;

    public UserShopMenu(int containerId, Inventory playerInv, ContainerLevelAccess access, UserShopBlockEntity shop) {
        super(ElmeTraMenus.USER_SHOP.get(), containerId);
        this.shop = shop;
        this.access = access;

        // Player inventory slots
        for (int i = 0; i < 3; i++) {
            // Three rows of nine map to inventory indices 9 to 35. For example, i=1 and j=2 give
            // index 20 at x=44, y=102.
            for (int j = 0; j < 9; j++) {
                m_38897_(new Slot(playerInv, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        // Hotbar indices 0 to 8 sit in one row at y=142, with x running from 8 to 152.
        for (int k = 0; k < 9; k++) {
            m_38897_(new Slot(playerInv, k, 8 + k * 18, 142));
        }
    }

    public static UserShopMenu fromNetwork(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        BlockEntity be = playerInv.f_35978_.m_9236_().m_7702_(pos);
        return new UserShopMenu(containerId, playerInv,
                ContainerLevelAccess.m_39289_(playerInv.f_35978_.m_9236_(), pos),
                (UserShopBlockEntity) be);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Passes the block taken from the shop's block state, so shop must be non-null whenever
        // this runs.
        return m_38889_(access, player, shop.m_58900_().m_60734_());
    }

    public UserShopBlockEntity getShop() { return shop; }
}
