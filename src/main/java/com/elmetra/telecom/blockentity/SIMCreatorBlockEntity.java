/*
 * Stores one operator id for a SIM creator block, saves it under the "operatorId" key and passes
 * itself to each SIMCreatorMenu it builds so the menu works on this entity. The setter overrides
 * one declared on TelecomBlockEntity and calls m_6596_ after each change. Both m_183515_ and
 * m_142466_ run the parent's version first, so parent data and this key share one tag.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.menu.SIMCreatorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class SIMCreatorBlockEntity extends TelecomBlockEntity implements MenuProvider {
    /**
     * Defaults to "onedot" until set or loaded.
     */
    private String operatorId = "onedot";
    
    public SIMCreatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
    
    public String getOperatorId() { return operatorId; }
    @Override
    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
        m_6596_();
    }
    
    @NotNull
    @Override
    public Component m_5446_() {
        return Component.m_237113_("SIM Creator");
    }
    
    @NotNull
    @Override
    public AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player player) {
        return new SIMCreatorMenu(id, inv, this);
    }
    
    @Override
    public void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128359_("operatorId", operatorId);
    }
    
    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // Assigned unconditionally from the tag, so the default is replaced on every load.
        operatorId = nbt.m_128461_("operatorId");
    }
}
