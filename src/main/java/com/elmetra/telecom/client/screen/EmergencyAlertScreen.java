/*
 * Edits and fires a block's emergency alert from a screen tied to an EmergencyAlertMenu. Setup
 * fills two text boxes from the menu's block entity, or with defaults when none is attached, and
 * adds Save, Trigger and Close buttons. Save sends one config packet per field, addressed by the
 * block's position. Trigger saves first and then sends the alert packet with the current text.
 * Each draw paints the panel and labels and, when a block entity is present, its enabled state.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.menu.EmergencyAlertMenu;
import com.elmetra.telecom.network.packet.C2SBlockConfigPacket;
import com.elmetra.telecom.network.packet.C2STriggerEmergencyAlertPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class EmergencyAlertScreen extends Screen implements MenuAccess<EmergencyAlertMenu> {

    private final EmergencyAlertMenu menu;
    private EditBox operatorInput;
    private EditBox messageInput;

    public EmergencyAlertScreen(EmergencyAlertMenu menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        operatorInput = new EditBox(this.f_96547_, centerX - 100, centerY - 40, 200, 20, Component.m_237113_("Operator"));
        // With no block entity the boxes start as "default" and "EMERGENCY ALERT", and saving
        // sends nothing while it stays absent.
        operatorInput.m_94144_(menu.getBlockEntity() != null ? menu.getBlockEntity().getOperator() : "default");
        this.m_142416_(operatorInput);

        messageInput = new EditBox(this.f_96547_, centerX - 100, centerY, 200, 20, Component.m_237113_("Alert Message"));
        messageInput.m_94144_(menu.getBlockEntity() != null ? menu.getBlockEntity().getAlertMessage() : "EMERGENCY ALERT");
        this.m_142416_(messageInput);

        this.m_142416_(Button.m_253074_(Component.m_237113_("Save Settings"), b -> saveSettings())
                .m_252987_(centerX - 100, centerY + 30, 95, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Trigger Alert"), b -> triggerAlert())
                .m_252987_(centerX + 5, centerY + 30, 95, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), b -> this.m_7379_())
                .m_252987_(centerX - 50, centerY + 60, 100, 20)
                .m_253136_());
    }

    /**
     * Sends two packets with the keys "operator" and "alertMessage". With no block entity there is
     * no position to address, so nothing is sent.
     */
    private void saveSettings() {
        if (menu.getBlockEntity() != null) {
            BlockPos pos = menu.getBlockEntity().m_58899_();
            ElmeTraNetwork.sendToServer(new C2SBlockConfigPacket(pos, "operator", operatorInput.m_94155_()));
            ElmeTraNetwork.sendToServer(new C2SBlockConfigPacket(pos, "alertMessage", messageInput.m_94155_()));
        }
    }

    private void triggerAlert() {
        // Config packets are queued ahead of the alert packet. The alert packet carries the
        // operator and message text itself, so it goes out even when there is no block entity to
        // save to.
        saveSettings();
        String operator = operatorInput.m_94155_();
        String message = messageInput.m_94155_();
        ElmeTraNetwork.sendToServer(
                new C2STriggerEmergencyAlertPacket(operator, message)
        );
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float delta) {
        this.m_280273_(g);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // The panel runs from centre offsets -120,-70 to +120,+80 (240 by 150) and is outlined
        // with the same rectangle. Labels sit 12 pixels above the boxes placed during setup, so
        // offsets here and there must change together.
        g.m_280509_(centerX - 120, centerY - 70, centerX + 120, centerY + 80, 0xFF1A1A1A);
        g.m_280637_(centerX - 120, centerY - 70, 240, 150, 0xFF000000);

        g.m_280056_(this.f_96547_, "Emergency Alert System", centerX - 80, centerY - 60, 0xFFFFFFFF, false);
        g.m_280056_(this.f_96547_, "Operator:", centerX - 100, centerY - 52, 0xFFAAAAAA, false);
        g.m_280056_(this.f_96547_, "Alert Message:", centerX - 100, centerY - 12, 0xFFAAAAAA, false);

        if (menu.getBlockEntity() != null) {
            // Read on every draw, so the text follows the block entity's enabled flag as this
            // client currently sees it.
            String status = menu.getBlockEntity().isEnabled() ? "ENABLED" : "DISABLED";
            int color = menu.getBlockEntity().isEnabled() ? 0xFF44FF44 : 0xFFFF4444;
            g.m_280056_(this.f_96547_, "Status: " + status, centerX - 40, centerY + 55, color, false);
        }

        super.m_88315_(g, mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Closes the menu on the server too, as the game's container screens do.
        this.f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    @Override
    public EmergencyAlertMenu m_6262_() {
        return menu;
    }
}
