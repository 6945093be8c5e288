/*
 * Shows a phone-style panel of router and tower power settings whose values live only in this
 * screen's fields. m_7856_ adds buttons that flip those fields, set a fixed usage figure and call
 * m_6574_, while m_88315_ redraws three cards from the same fields on every call. Both methods
 * compute the same 280×340 frame centred on f_96543_/f_96544_, so buttons and card rows line up
 * only while those numbers match. The Refresh button recomputes usage from the router flags and
 * draws a new random efficiency.
 */
package com.elmetra.telecom.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * PowerManager GUI for advanced power management of routers and towers
 * Features overdrive mode, sleep mode, and power settings
 */
public class PowerManagerScreen extends Screen {

    // Material Design 3 Colors
    private static final int MD_BACKGROUND = 0xFF121212;
    private static final int MD_SURFACE = 0xFF1E1E1E;
    private static final int MD_SURFACE_VARIANT = 0xFF2D2D2D;
    private static final int MD_PRIMARY = 0xFFBB86FC;
    private static final int MD_SECONDARY = 0xFF03DAC6;
    private static final int MD_ERROR = 0xFFCF6679;
    private static final int MD_WARNING = 0xFFFFB74D;
    private static final int MD_ON_SURFACE = 0xFFE1E1E1;
    private static final int MD_ON_SURFACE_VARIANT = 0xFFB0B0B0;
    private static final int MD_OUTLINE = 0xFF424242;

    /**
     * Router and tower flags start off, except battery protection, which starts on.
     */
    private boolean routerOverdriveEnabled = false;
    private boolean routerSleepModeEnabled = false;
    private boolean towerWirelessPowerEnabled = false;
    private boolean towerBatteryProtectionEnabled = true;

    /**
     * Usage starts at 0.0, so the overview reads "0.0 RF/t" until a router button or Refresh sets
     * it.
     */
    private double currentPowerUsage = 0.0;
    private double powerEfficiency = 0.85;

    public PowerManagerScreen() {
        super(Component.m_237113_("PowerManager"));
    }

    @Override
    protected void m_7856_() {
        // With f_96543_ = 480, cx = 240 and px = 240 - 140 = 100; integer division can shift the
        // frame by a pixel on odd sizes.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 280;
        int appHeight = 340;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // Back button
        m_142416_(createMaterialButton("Back", px + 10, py + appHeight - 50, 60, 32,
                () -> f_96541_.m_91152_(new PhoneScreen())));

        // Quick action buttons
        m_142416_(createMaterialButton("Refresh", px + appWidth - 70, py + 20, 60, 32,
                this::refreshPowerStats));

        // The setting buttons of the router card (py+130) and the tower card (py+220), added once.
        // Each press builds the widgets again, so the labels follow the state.
        int y = py + 130;

        // The label is chosen from the state at the moment the button is created. The button
        // column sits at px+appWidth-80 and is 60 wide, ending 20 px inside the right edge. Its y
        // is the row y minus 4, so the 20 px button lines up with the row text.
        m_142416_(createMaterialButton(routerOverdriveEnabled ? "Disable" : "Enable",
                px + appWidth - 80, y + 24, 60, 20, () -> {
                    routerOverdriveEnabled = !routerOverdriveEnabled;
                    // Usage is set from this flag alone, so turning overdrive off gives 125.0 even
                    // if sleep mode is still on.
                    currentPowerUsage = routerOverdriveEnabled ? 250.0 : 125.0;
                    m_6574_(f_96541_, f_96543_, f_96544_);
                }));

        m_142416_(createMaterialButton(routerSleepModeEnabled ? "Disable" : "Enable",
                px + appWidth - 80, y + 44, 60, 20, () -> {
                    routerSleepModeEnabled = !routerSleepModeEnabled;
                    // Turning sleep off gives 125.0 even if overdrive is on; only
                    // refreshPowerStats weighs both flags.
                    currentPowerUsage = routerSleepModeEnabled ? 25.0 : 125.0;
                    m_6574_(f_96541_, f_96543_, f_96544_);
                }));

        // The label is fixed because the kill only changes state; it does not toggle.
        m_142416_(createMaterialButton("TRIGGER",
                px + appWidth - 80, y + 64, 60, 20, () -> {
                    // Simulate emergency power kill
                    currentPowerUsage = 0.0;
                    routerOverdriveEnabled = false;
                    // Sleep is forced on, so the sleep button then reads "Disable", and pressing
                    // it sets usage back to 125.0.
                    routerSleepModeEnabled = true;
                    m_6574_(f_96541_, f_96543_, f_96544_);
                }));

        // Tower rows start 90 px below the router card, which is 80 high, leaving a 10 px gap.
        y = py + 220;

        m_142416_(createMaterialButton(towerWirelessPowerEnabled ? "Disable" : "Enable",
                px + appWidth - 80, y + 24, 60, 20, () -> {
                    towerWirelessPowerEnabled = !towerWirelessPowerEnabled;
                    m_6574_(f_96541_, f_96543_, f_96544_);
                }));

        m_142416_(createMaterialButton(towerBatteryProtectionEnabled ? "Disable" : "Enable",
                px + appWidth - 80, y + 44, 60, 20, () -> {
                    towerBatteryProtectionEnabled = !towerBatteryProtectionEnabled;
                    m_6574_(f_96541_, f_96543_, f_96544_);
                }));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        // These values must stay identical to the ones in m_7856_, which place the buttons
        // against this frame.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 280;
        int appHeight = 340;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // App frame with Material Design styling
        renderAppFrame(g, px, py, appWidth, appHeight);

        // Title
        g.m_280056_(this.f_96547_, "PowerManager", px + 16, py + 28, MD_PRIMARY, false);

        // Power usage overview
        renderPowerOverview(g, px, py, appWidth);

        // Router power settings
        renderRouterPowerSettings(g, px, py, appWidth);

        // Tower power settings
        renderTowerPowerSettings(g, px, py, appWidth);

        // This super call comes after all the custom drawing.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * The content area stops 8 px inside the frame, at py+332; the Back button (py+290 to py+322)
     * falls within it.
     */
    private void renderAppFrame(GuiGraphics g, int px, int py, int width, int height) {
        // Main background
        g.m_280509_(px, py, px + width, py + height, MD_BACKGROUND);

        // App header
        g.m_280509_(px, py, px + width, py + 60, MD_SURFACE);

        // Content area
        g.m_280509_(px + 8, py + 60, px + width - 8, py + height - 8, MD_SURFACE_VARIANT);

        // Border
        g.m_280637_(px, py, width, height, MD_OUTLINE);
    }

    /**
     * The card spans py+70 to py+120, which leaves 10 px above the router card at py+130.
     */
    private void renderPowerOverview(GuiGraphics g, int px, int py, int width) {
        int y = py + 70;

        // Power overview card
        renderMaterialCard(g, px + 16, y, width - 32, 50);

        g.m_280056_(this.f_96547_, "Power Overview", px + 24, y + 12, MD_PRIMARY, false);
        materialRow(g, px + 24, y + 28, "Current Usage", String.format("%.1f RF/t", currentPowerUsage), MD_SECONDARY);
        // For example, powerEfficiency 0.85 prints as "85%"; "%.0f" rounds, so 0.857 prints "86%".
        materialRow(g, px + 24, y + 38, "Efficiency", String.format("%.0f%%", powerEfficiency * 100), MD_ON_SURFACE);
    }

    /**
     * Rows step by 20 (y+28, +48, +68), matching the button offsets +24, +44, +64 in m_7856_.
     */
    private void renderRouterPowerSettings(GuiGraphics g, int px, int py, int width) {
        int y = py + 130;

        renderMaterialCard(g, px + 16, y, width - 32, 80);

        g.m_280056_(this.f_96547_, "Router Power Settings", px + 24, y + 12, MD_PRIMARY, false);

        // Overdrive mode
        materialRow(g, px + 24, y + 28, "Overdrive", routerOverdriveEnabled ? "ON (200%)" : "OFF",
                   routerOverdriveEnabled ? MD_WARNING : MD_ON_SURFACE_VARIANT);

        // Sleep mode
        materialRow(g, px + 24, y + 48, "Sleep Mode", routerSleepModeEnabled ? "ON" : "OFF",
                   routerSleepModeEnabled ? MD_SECONDARY : MD_ON_SURFACE_VARIANT);

        // Emergency power kill
        materialRow(g, px + 24, y + 68, "Emergency Kill", "READY", MD_ERROR);
    }

    private void renderTowerPowerSettings(GuiGraphics g, int px, int py, int width) {
        int y = py + 220;

        // The card ends at py+290, the same y where the Back button starts.
        renderMaterialCard(g, px + 16, y, width - 32, 70);

        g.m_280056_(this.f_96547_, "Tower Power Settings", px + 24, y + 12, MD_PRIMARY, false);

        // Wireless power feeding
        materialRow(g, px + 24, y + 28, "Wireless Feed", towerWirelessPowerEnabled ? "ON" : "OFF",
                   towerWirelessPowerEnabled ? MD_SECONDARY : MD_ON_SURFACE_VARIANT);

        // Battery protection
        materialRow(g, px + 24, y + 48, "Battery Protect", towerBatteryProtectionEnabled ? "ON" : "OFF",
                   towerBatteryProtectionEnabled ? MD_SECONDARY : MD_WARNING);
    }

    private void renderMaterialCard(GuiGraphics g, int x, int y, int width, int height) {
        g.m_280509_(x, y, x + width, y + height, MD_SURFACE);
        g.m_280637_(x, y, width, height, MD_OUTLINE);
    }

    private void materialRow(GuiGraphics g, int x, int y, String key, String value) {
        materialRow(g, x, y, key, value, MD_ON_SURFACE);
    }

    /**
     * Values start 100 px right of the key, so keys longer than that in this font would overlap
     * their value.
     */
    private void materialRow(GuiGraphics g, int x, int y, String key, String value, int valueColor) {
        g.m_280056_(this.f_96547_, key + ":", x, y, MD_ON_SURFACE_VARIANT, false);
        g.m_280056_(this.f_96547_, value, x + 100, y, valueColor, false);
    }

    /**
     * The pressed button is ignored; the Runnable decides what happens.
     */
    private Button createMaterialButton(String label, int x, int y, int width, int height, Runnable action) {
        return Button.m_253074_(Component.m_237113_(label), btn -> action.run())
                .m_252987_(x, y, width, height)
                .m_253136_();
    }

    private void refreshPowerStats() {
        // Simulate real-time power monitoring
        currentPowerUsage = routerOverdriveEnabled ? 250.0 : (routerSleepModeEnabled ? 25.0 : 125.0);
        // Efficiency falls in [0.80, 0.95), so it reads 80% to 95% after rounding.
        powerEfficiency = 0.8 + Math.random() * 0.15;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
