/*
 * Marks a hospital location. When level.f_46443_ is false, its static tick registers the block
 * position with EmergencyServicesRegistry once every 100 calls, under the level's identifier
 * string and the type "hospital". The entity opens a GenericInfoMenu given this entity. It saves
 * no fields of its own, and only the in-memory tick counter changes.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.menu.GenericInfoMenu;
import com.elmetra.telecom.telecom.EmergencyServicesRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class HospitalBlockEntity extends TelecomBlockEntity implements MenuProvider {

    private int tickCount = 0;

    public HospitalBlockEntity(BlockPos pos, BlockState state) {
        super(ElmeTraBlockEntities.HOSPITAL.get(), pos, state);
    }


    public static void tick(@NotNull Level level,
                            @NotNull BlockPos pos,
                            @NotNull BlockState state,
                            @NotNull HospitalBlockEntity be) {

        // The pre-increment makes the first registration happen on call 100, not on call 0 as with
        // the alert entity's post-increment test.
        if (!level.f_46443_ && ++be.tickCount % 100 == 0) {
            EmergencyServicesRegistry.register(
                    level.m_46472_().m_135782_().toString(),
                    pos,
                    "hospital"
            );
        }
    }


    @Override
    public @NotNull Component m_5446_() {
        return Component.m_237113_("Hospital");
    }

    @Override
    public @NotNull AbstractContainerMenu m_7208_(int id,
                                                  @NotNull Inventory inv,
                                                  @NotNull Player p) {
        return new GenericInfoMenu(id, inv, this);
    }
}
