/*
 * Menu with no slots that holds an MVNOCreatorBlockEntity for its screen to read through
 * getBlockEntity. fromNetwork reads a BlockPos from the buffer, resolves the block entity at that
 * position in the player's level and passes it to the constructor, which stores it as given.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.MVNOCreatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class MVNOCreatorMenu extends AbstractContainerMenu {
    private final MVNOCreatorBlockEntity blockEntity;

    public MVNOCreatorMenu(int containerId, Inventory inv, MVNOCreatorBlockEntity blockEntity) {
        super(ElmeTraMenus.MVNO_CREATOR.get(), containerId);
        this.blockEntity = blockEntity;
    }

    public MVNOCreatorBlockEntity getBlockEntity() { return blockEntity; }

    /**
     * Reaches the Level through inv.f_35978_.m_9236_() and the entity through m_7702_. The result
     * is cast directly, so a different block entity type at that position throws, and a null
     * result leaves blockEntity null.
     */
    public static MVNOCreatorMenu fromNetwork(int containerId, Inventory inv, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        Level level = inv.f_35978_.m_9236_();
        MVNOCreatorBlockEntity be = (MVNOCreatorBlockEntity) level.m_7702_(pos);
        return new MVNOCreatorMenu(containerId, inv, be);
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(@NotNull Player player, int index) {
        return ItemStack.f_41583_;
    }
}
