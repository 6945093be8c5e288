/*
 * Holds an MVNO name and a parent operator for one block, saves them to and restores them from a
 * CompoundTag, and hands itself to each MVNOCreatorMenu it builds so the menu edits this entity's
 * own fields. Both setters call m_6596_ after changing a field. The keys written in m_183515_ and
 * read in m_142466_ must stay identical.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.menu.MVNOCreatorMenu;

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

public class MVNOCreatorBlockEntity extends TelecomBlockEntity implements MenuProvider {
    /**
     * Starts empty, so a fresh block has no name until one is set or loaded.
     */
    private String mvnoName = "";
    /**
     * Defaults to "onedot" until a setter or loaded tag replaces it.
     */
    private String parentOperator = "onedot";
    
    public MVNOCreatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
    
    public String getMvnoName() { return mvnoName; }
    public void setMvnoName(String name) { this.mvnoName = name; m_6596_(); }
    
    public String getParentOperator() { return parentOperator; }
    public void setParentOperator(String operator) { this.parentOperator = operator; m_6596_(); }
    
    @NotNull
    @Override
    public Component m_5446_() {
        return Component.m_237113_("MVNO Creator");
    }
    
    @NotNull
    @Override
    public AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player player) {
        return new MVNOCreatorMenu(id, inv, this);
    }
    
    @Override
    public void m_183515_(CompoundTag nbt) {
        // The parent writes first, so its entries and these two keys share one tag.
        super.m_183515_(nbt);
        // Renaming a key here without changing m_142466_ loses the value on reload.
        nbt.m_128359_("mvnoName", mvnoName);
        nbt.m_128359_("parentOperator", parentOperator);
    }
    
    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // Both fields are assigned from the tag unconditionally, so the defaults above never
        // survive a load.
        mvnoName = nbt.m_128461_("mvnoName");
        parentOperator = nbt.m_128461_("parentOperator");
    }
}
