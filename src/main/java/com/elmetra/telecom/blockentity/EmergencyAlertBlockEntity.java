/*
 * Holds an operator name, an alert message and an enabled flag for one placed alert block, and
 * opens an EmergencyAlertMenu built with this entity. Each of the three setters calls m_6596_
 * after changing its field. The tag methods store these three values under keys of the same names
 * and read them back. The static tick runs only when level.f_46443_ is false. Once every 100 calls
 * it registers the block's position with EmergencyServicesRegistry, under the level's identifier
 * string and the type "emergency".
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.menu.EmergencyAlertMenu;
import com.elmetra.telecom.telecom.EmergencyServicesRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class EmergencyAlertBlockEntity extends TelecomBlockEntity implements MenuProvider {

    private String operator = "default";
    private String alertMessage = "EMERGENCY ALERT";
    private boolean enabled = true;

    /**
     * Counts tick calls on this instance only. It is not written to the tag, so it starts from
     * zero again after a reload.
     */
    private int tickCount = 0;

    public EmergencyAlertBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }


    public void setOperator(String operator) {
        this.operator = operator;
        m_6596_();
    }

    public String getOperator() {
        return operator;
    }


    public void setAlertMessage(String message) {
        this.alertMessage = message;
        m_6596_();
    }

    public String getAlertMessage() {
        return alertMessage;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        m_6596_();
    }

    public boolean isEnabled() {
        return enabled;
    }


    public static void tick(Level level, BlockPos pos, BlockState state,
                            EmergencyAlertBlockEntity be) {
        // The post-increment tests the old value, so registration happens on the first call (count
        // 0) and then on calls 101, 201 and so on. Because && short-circuits, the counter only
        // advances when f_46443_ is false.
        if (!level.f_46443_ && be.tickCount++ % 100 == 0) {
            EmergencyServicesRegistry.register(
                    level.m_46472_().m_135782_().toString(),
                    pos,
                    "emergency"
            );
        }
    }


    @Override
    public Component m_5446_() {
        return Component.m_237113_("Emergency Alert");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new EmergencyAlertMenu(id, inventory, this);
    }

    // --------------------
    // NBT
    // --------------------
    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);

        tag.m_128359_("operator", operator);
        tag.m_128359_("alertMessage", alertMessage);
        tag.m_128379_("enabled", enabled);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        operator = tag.m_128461_("operator");
        alertMessage = tag.m_128461_("alertMessage");
        enabled = tag.m_128471_("enabled");
    }
}
