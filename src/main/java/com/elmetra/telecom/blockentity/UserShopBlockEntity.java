/*
 * Keeps an emerald balance for one shop block, saves it in the block's tag under "emeraldBalance",
 * and opens a UserShopMenu that is given this entity so the menu can read and change that balance.
 * Every balance change calls m_6596_, which on the server also sends a block update, so the client
 * copy, rebuilt from the update tag and packet below, keeps in step.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.menu.UserShopMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class UserShopBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * A new block starts at zero. No method here bounds the value, and int addition wraps on
     * overflow.
     */
    private int emeraldBalance = 0;

    public UserShopBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override public Component m_5446_() { return Component.m_237113_("User Shop"); }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu gets this entity itself, plus a level access built from the entity's level and
        // position.
        return new UserShopMenu(id, inv, ContainerLevelAccess.m_39289_(f_58857_, f_58858_), this);
    }

    public int  getEmeraldBalance()       { return emeraldBalance; }
    public void setEmeraldBalance(int n)  { emeraldBalance = n; m_6596_(); }
    public void addEmeralds(int n)        { emeraldBalance += n; m_6596_(); }
    /**
     * Only withdraws when the whole amount is covered: with 5, removeEmeralds(7) returns false and
     * leaves 5, while removeEmeralds(3) leaves 2.
     */
    public boolean removeEmeralds(int n)  {
        if (emeraldBalance >= n) { emeraldBalance -= n; m_6596_(); return true; }
        return false;
    }

    @Override public void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("emeraldBalance", emeraldBalance); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); emeraldBalance = tag.m_128451_("emeraldBalance"); }

    /** As in TelecomBlockEntity: the client's copy, read by the shop screen, follows the server's. */
    @Override public void m_6596_() { super.m_6596_(); if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
    @Override public CompoundTag m_5995_() { return m_187480_(); }
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }

    /**
     * Does nothing on each tick, so the balance changes only through the methods above.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, UserShopBlockEntity e) {}
}
