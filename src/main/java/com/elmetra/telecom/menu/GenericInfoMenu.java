/*
 * Exposes a TelecomBlockEntity's data and position to an info menu. The public constructor takes
 * the position from the block entity, or a fixed constant when it is null. Over the network only a
 * position is read from the buffer, so that instance has no block entity and getData returns an
 * empty tag.
 */
package com.elmetra.telecom.menu;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.blockentity.TelecomBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class GenericInfoMenu extends AbstractContainerMenu {
    private final TelecomBlockEntity blockEntity;
    private final BlockPos pos;

    public static GenericInfoMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        // Exactly one BlockPos is read, so the sending side must write the position as the
        // buffer's first value.
        BlockPos pos = buf.m_130135_();
        return new GenericInfoMenu(id, inv, null, pos);
    }

    public GenericInfoMenu(int containerId, Inventory playerInventory, TelecomBlockEntity blockEntity) {
        super(ElmeTraMenus.GENERIC_INFO.get(), containerId);
        this.blockEntity = blockEntity;
        // A null block entity falls back to BlockPos.f_121853_, so pos is never null on this path.
        this.pos = blockEntity != null ? blockEntity.m_58899_() : BlockPos.f_121853_;
    }

    /**
     * Private, so only fromNetwork can supply a position without a block entity.
     */
    private GenericInfoMenu(int containerId, Inventory playerInventory, TelecomBlockEntity blockEntity, BlockPos pos) {
        super(ElmeTraMenus.GENERIC_INFO.get(), containerId);
        this.blockEntity = blockEntity;
        this.pos = pos;
    }

    public TelecomBlockEntity getBlockEntity() { return blockEntity; }
    public BlockPos getPos() { return pos; }

    public CompoundTag getData() {
        // Data is read only when the block entity exists and its m_58904_ result is non-null.
        // Otherwise a fresh empty tag is returned, so callers never receive null.
        if (blockEntity != null && blockEntity.m_58904_() != null) {
            return blockEntity.m_187480_();
        }
        return new CompoundTag();
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
