/*
 * Menu with no slots that carries a SIMCreatorBlockEntity, which getBlockEntity returns unchanged.
 * On the receiving side, fromNetwork turns a BlockPos from the buffer into that block entity
 * through the player's level, then calls the three-argument constructor.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.SIMCreatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class SIMCreatorMenu extends AbstractContainerMenu {
    private final SIMCreatorBlockEntity blockEntity;

    public SIMCreatorMenu(int containerId, Inventory inv, SIMCreatorBlockEntity blockEntity) {
        super(ElmeTraMenus.SIM_CREATOR.get(), containerId);
        this.blockEntity = blockEntity;
    }

    public SIMCreatorBlockEntity getBlockEntity() { return blockEntity; }

    /**
     * m_130135_ yields the position, m_9236_ the Level and m_7702_ the entity. The cast throws if
     * another block entity type sits there and passes null through if the lookup gives null.
     */
    public static SIMCreatorMenu fromNetwork(int containerId, Inventory inv, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        net.minecraft.world.level.Level level = inv.f_35978_.m_9236_();
        SIMCreatorBlockEntity be = (SIMCreatorBlockEntity) level.m_7702_(pos);
        return new SIMCreatorMenu(containerId, inv, be);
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
