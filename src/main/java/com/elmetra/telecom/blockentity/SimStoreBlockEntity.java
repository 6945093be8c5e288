/*
 * Block entity that keeps a display name, preset to "SIM Store", and opens a SimStoreMenu for a
 * player by passing itself to the menu.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.menu.SimStoreMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SimStoreBlockEntity extends BlockEntity implements Nameable, MenuProvider {

    /**
     * A single field backs both m_7755_ and m_5446_, so they always return the same component.
     */
    private Component name = Component.m_237113_("SIM Store");

    public SimStoreBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public Component m_7755_() {
        return name;
    }

    @Override
    public Component m_5446_() {
        return name;
    }

    /**
     * Replaces the name for both getters; a null argument is stored unchanged and later returned
     * by them.
     */
    public void setCustomName(Component name) {
        this.name = name;
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // Builds a fresh menu on every call with the given id.
        return new SimStoreMenu(id, inv, this);
    }
}
