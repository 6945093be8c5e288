/*
 * Backs a laptop block that keeps no data of its own: it names itself with a fixed literal and
 * builds a LaptopMenu for the given window id and inventory.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.menu.LaptopMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LaptopBlockEntity extends BlockEntity implements MenuProvider {
    public LaptopBlockEntity(BlockPos pos, BlockState state) {
        // The type comes from the registry entry, not a parameter, so every instance has that one
        // type.
        super(ElmeTraBlockEntities.LAPTOP.get(), pos, state);
    }
    
    @Override
    public Component m_5446_() {
        return Component.m_237113_("Aorus Laptop by GByte");
    }
    
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu gets an access built from this entity's inherited f_58857_ and f_58858_ values
        // as they stand when the menu is opened.
        return new LaptopMenu(id, inv, ContainerLevelAccess.m_39289_(this.f_58857_, this.f_58858_));
    }
}
