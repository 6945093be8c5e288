/*
 * Container screen for the emergency dialer menu: a 180 by 200 panel with a number box, a Call
 * button and a 311 shortcut that fills the box with 311 and dials. Dialing trims the box text and
 * does nothing when it is empty; otherwise it relabels the Call button to Calling.... The
 * background, the labels and the tooltip are drawn in separate passes.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.menu.EmergencyDialerMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class EmergencyDialerScreen extends AbstractContainerScreen<EmergencyDialerMenu> {

    private EditBox numberEditBox;
    private Button callButton;
    private Button emergencyButton;
    /**
     * Initial box text, which widget setup copies into the box.
     */
    private String dialedNumber = "";

    private static final String EMERGENCY_NUMBER = "311";

    public EmergencyDialerScreen(EmergencyDialerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Panel size; the base class's setup centres the panel from these values, so they must be
        // set before setup runs.
        this.f_97726_ = 180;
        this.f_97727_ = 200;
    }

    @Override
    protected void m_7856_() {
        // The super call must come first because it computes the panel origin read just below.
        super.m_7856_();
        
        // Widgets are placed from the panel's top-left corner, not its centre.
        int px = this.f_97735_;
        int py = this.f_97736_;

        // Phone number edit box
        this.numberEditBox = new EditBox(this.f_96547_, px + 10, py + 80, 160, 20, Component.m_237113_("Number"));
        this.numberEditBox.m_257771_(Component.m_237113_("Emergency Number"));
        this.numberEditBox.m_94144_(this.dialedNumber);
        this.numberEditBox.m_94190_(true);
        this.m_142416_(this.numberEditBox);

        // Call button
        this.callButton = Button.m_253074_(Component.m_237113_("Call"), b -> dialNumber())
                .m_252794_(px + 10, py + 105)
                .m_253046_(160, 25)
                .m_253136_();
        this.m_142416_(this.callButton);

        // Emergency button (311)
        this.emergencyButton = Button.m_253074_(Component.m_237113_("🚨 311 EMERGENCY"), b -> {
            // The box is filled before dialNumber runs because dialNumber reads the number from
            // the box, not from the constant.
            this.numberEditBox.m_94144_(EMERGENCY_NUMBER);
            dialNumber();
        })
                .m_252794_(px + 10, py + 135)
                .m_253046_(160, 25)
                .m_253136_();
        this.emergencyButton.m_93666_(Component.m_237113_("🚨 311 EMERGENCY").m_130940_(ChatFormatting.RED));
        this.m_142416_(this.emergencyButton);
    }

    private void dialNumber() {
        // Leading and trailing spaces are dropped, so input made only of spaces counts as empty
        // and returns early.
        String number = this.numberEditBox.m_94155_().trim();
        if (number.isEmpty()) return;
        
        // Check if it's an emergency number
        if (EMERGENCY_NUMBER.equals(number)) {
        }
        
        // Set button state to "Calling..."
        this.callButton.m_93666_(Component.m_237113_("Calling..."));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Unlike the labels, this pass uses absolute screen coordinates, so every rectangle is
        // offset from the panel origin.
        int x = this.f_97735_;
        int y = this.f_97736_;
        
        // Background panel
        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF111122);
        
        // Title bar
        graphics.m_280509_(x + 3, y + 3, x + this.f_97726_ - 3, y + 28, 0xFF0000FF);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The order matters: the dimmed background goes first, the container and widgets over it,
        // and the tooltip last so it stays on top.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Labels are drawn relative to the panel origin
        
        // Title
        graphics.m_280056_(this.f_96547_, "Emergency Dialer", 6, 6, 0xFFCCCCFF, false);
        
        // 311 reminder text
        graphics.m_280056_(this.f_96547_, "├ Dial 311 for Emergency", 6, 40, 0xFF88CCFF, false);
        graphics.m_280056_(this.f_96547_, "└ Other calls routed to standard network", 6, 52, 0xFFAACCFF, false);
        
        // Number input label
        graphics.m_280056_(this.f_96547_, "Enter Number:", 6, 68, 0xFF8888AA, false);
    }
}
