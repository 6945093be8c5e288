/*
 * Builds a 200 by 240 settings panel with an ISP text box and five buttons. Their handlers flip or
 * cycle fields held only in this screen and rewrite the pressed button's label to match. Each
 * label is built in m_7856_ from the current field values and rebuilt by its handler after each
 * change, so both places must use the same wording. The buttons are kept in fields because the
 * handlers relabel them, and m_280003_ draws section headers in panel coordinates above the
 * widgets they name.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.menu.PhoneSettingsMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Phone Settings Screen - Allows players to configure their phone settings
 * Includes ISP management, SIM card control, and theme selection
 */
public class PhoneSettingsScreen extends AbstractContainerScreen<PhoneSettingsMenu> {
    
    private EditBox ispEditBox;
    private Button callISPButton;
    private Button removeSimButton;
    private Button toggle5GButton;
    private Button toggle5GPlusButton;
    private Button themeButton;
    
    private String currentISP = "Mellcom";
    /**
     * Read by removeSim to choose between the ISP name and "No SIM", and between the two button
     * labels.
     */
    private boolean simInserted = true;
    private boolean fiveGEnabled = true;
    private boolean fiveGPlusEnabled = false;
    /**
     * Index into THEMES. cycleTheme keeps it within 0 to 4.
     */
    private int currentTheme = 0; // 0: Default, 1: Dark, 2: Light, 3: Retro, 4: Neon
    
    private static final String[] THEMES = {
        "Default", "Dark", "Light", "Retro", "Neon"
    };
    
    public PhoneSettingsScreen(PhoneSettingsMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Set in the constructor so the origin read into x and y in m_7856_ is centred on this
        // size.
        this.f_97726_ = 200;
        this.f_97727_ = 240;
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        int x = this.f_97735_;
        int y = this.f_97736_;
        
        // ISP Configuration Section
        this.ispEditBox = new EditBox(this.f_96547_, x + 10, y + 60, 180, 20, Component.m_237113_("ISP"));
        // Hint text only; the box starts out holding currentISP.
        this.ispEditBox.m_257771_(Component.m_237113_("Current ISP"));
        this.ispEditBox.m_94144_(this.currentISP);
        this.m_142416_(this.ispEditBox);
        
        // Rows step 25 px down from y + 60. The two 5G toggles split the y + 135 row into 85 px
        // halves with a 10 px gap between them.
        this.callISPButton = Button.m_253074_(Component.m_237113_("Call ISP"), button -> {
            callISP();
        }).m_252794_(x + 10, y + 85).m_253046_(180, 20).m_253136_();
        this.m_142416_(this.callISPButton);
        
        // SIM Card Control Section
        this.removeSimButton = Button.m_253074_(Component.m_237113_("Remove SIM"), button -> {
            removeSim();
        }).m_252794_(x + 10, y + 110).m_253046_(180, 20).m_253136_();
        this.m_142416_(this.removeSimButton);
        
        // Network Settings Section
        this.toggle5GButton = Button.m_253074_(Component.m_237113_(this.fiveGEnabled ? "5G: ON" : "5G: OFF"), button -> {
            toggle5G();
        }).m_252794_(x + 10, y + 135).m_253046_(85, 20).m_253136_();
        this.m_142416_(this.toggle5GButton);
        
        this.toggle5GPlusButton = Button.m_253074_(Component.m_237113_(this.fiveGPlusEnabled ? "5G+: ON" : "5G+: OFF"), button -> {
            toggle5GPlus();
        }).m_252794_(x + 105, y + 135).m_253046_(85, 20).m_253136_();
        this.m_142416_(this.toggle5GPlusButton);
        
        // Theme Settings Section
        this.themeButton = Button.m_253074_(Component.m_237113_("Theme: " + THEMES[this.currentTheme]), button -> {
            cycleTheme();
        }).m_252794_(x + 10, y + 160).m_253046_(180, 20).m_253136_();
        this.m_142416_(this.themeButton);
    }
    
    private void callISP() {
    }
    
    /**
     * Removes the SIM, or inserts it again when removed. Replaces the box text only; currentISP
     * keeps its value and comes back on insert.
     */
    private void removeSim() {
        this.simInserted = !this.simInserted;
        this.ispEditBox.m_94144_(this.simInserted ? this.currentISP : "No SIM");
        this.removeSimButton.m_93666_(Component.m_237113_(this.simInserted ? "Remove SIM" : "Insert SIM"));
    }
    
    private void toggle5G() {
        this.fiveGEnabled = !this.fiveGEnabled;
        // Same wording as in m_7856_, so the label reads the same whether it came from here or
        // from a rebuild.
        this.toggle5GButton.m_93666_(Component.m_237113_(this.fiveGEnabled ? "5G: ON" : "5G: OFF"));
    }
    
    private void toggle5GPlus() {
        this.fiveGPlusEnabled = !this.fiveGPlusEnabled;
        this.toggle5GPlusButton.m_93666_(Component.m_237113_(this.fiveGPlusEnabled ? "5G+: ON" : "5G+: OFF"));
    }
    
    private void cycleTheme() {
        // Wraps after the last entry: from 4 (Neon), the next press gives (4 + 1) % 5 = 0
        // (Default).
        this.currentTheme = (this.currentTheme + 1) % THEMES.length;
        this.themeButton.m_93666_(Component.m_237113_("Theme: " + THEMES[this.currentTheme]));
    }
    
    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        
        // Background and header bar
        g.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xFF111122);
        // The header strip is inset 3 px on three sides and covers y + 3 to y + 28, behind the
        // title drawn at y + 6.
        g.m_280509_(x + 3, y + 3, x + this.f_97726_ - 3, y + 28, 0xFF0A1535);
    }
    
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        // Dim background first, then the panel and widgets, then tooltips for whatever the mouse
        // is over.
        super.m_88315_(g, mx, my, pt);
        this.m_280072_(g, mx, my);
    }
    
    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // Labels are drawn relative to the panel origin
        // Title
        g.m_280056_(this.f_96547_, "Phone Settings", 6, 6, 0xFFCCCCFF, false);
        
        // Section headers
        g.m_280056_(this.f_96547_, "\u2500 ISP Configuration \u2500", 6, 48, 0xFF88CCFF, false);
        // This header is 10 px above the toggles at 135, and the next is 10 px above the theme
        // button at 160. The ISP header at 48 sits 12 px above the box at 60.
        g.m_280056_(this.f_96547_, "\u2500 Network Settings \u2500", 6, 125, 0xFF88CCFF, false);
        g.m_280056_(this.f_96547_, "\u2500 Appearance \u2500", 6, 150, 0xFF88CCFF, false);
    }
}
