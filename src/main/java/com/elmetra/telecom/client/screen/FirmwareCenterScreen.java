/*
 * Shows a simulated firmware panel whose versions, flags and patch count live in this screen's
 * fields. Setup adds Back and Check Updates, and each draw paints the frame and three cards at
 * fixed offsets. The updates card removes and re-adds its Update Now and auto-update buttons on
 * every draw, so which buttons exist and the toggle's label follow the current flags. The patches
 * card does the same with View All. Check Updates and Update Now only rewrite the version fields,
 * which the next draw picks up.
 */
package com.elmetra.telecom.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * FirmwareCenterScreen - Material-style interface for firmware management
 */
public class FirmwareCenterScreen extends Screen {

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
     * Initial state is installed v2.4.1 and latest v2.5.0, so an update shows as available from
     * the first draw. Whatever changes either string must keep updateAvailable in step with them.
     */
    private String currentFirmwareVersion = "v2.4.1";
    private String latestFirmwareVersion = "v2.5.0";
    private boolean updateAvailable = true;
    private boolean autoUpdateEnabled = false;
    /**
     * Shown as the Active Patches count. It is independent of the three names listed in the
     * patches card, so editing that list does not change this number.
     */
    private int patchCount = 3;
    private Button updateButton;
    private Button autoUpdateButton;
    private Button viewAllButton;

    public FirmwareCenterScreen() {
        super(Component.m_237113_("FirmwareCenter"));
    }

    @Override
    protected void m_7856_() {
        // Centred with the same 300 by 360 size as the drawing method; if only one side changes,
        // the buttons no longer line up with the frame.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 300;
        int appHeight = 360;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        this.m_142416_(createMaterialButton("Back", px + 10, py + appHeight - 50, 60, 32, () -> {
            this.f_96541_.m_91152_(new PhoneScreen());
        }));

        this.m_142416_(createMaterialButton("Check Updates", px + appWidth - 100, py + 20, 90, 32, this::checkForUpdates));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 300;
        int appHeight = 360;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // The superclass call comes last so the buttons paint over the frame and cards.
        renderAppFrame(g, px, py, appWidth, appHeight);
        g.m_280056_(this.f_96547_, "FirmwareCenter", px + 16, py + 28, MD_PRIMARY, false);

        renderFirmwareStatus(g, px, py, appWidth);
        renderAvailableUpdates(g, px, py, appWidth);
        renderPatches(g, px, py, appWidth);

        super.m_88315_(g, mx, my, pt);
    }

    private void renderAppFrame(GuiGraphics g, int px, int py, int width, int height) {
        g.m_280509_(px, py, px + width, py + height, MD_BACKGROUND);
        g.m_280509_(px, py, px + width, py + 60, MD_SURFACE);
        g.m_280509_(px + 8, py + 60, px + width - 8, py + height - 8, MD_SURFACE_VARIANT);
        g.m_280637_(px, py, width, height, MD_OUTLINE);
    }

    private void renderFirmwareStatus(GuiGraphics g, int px, int py, int width) {
        int y = py + 70;
        renderMaterialCard(g, px + 16, y, width - 32, 60);
        g.m_280056_(this.f_96547_, "Firmware Status", px + 24, y + 12, MD_PRIMARY, false);

        materialRow(g, px + 24, y + 28, "Current", currentFirmwareVersion, MD_ON_SURFACE);
        // The latest version is highlighted, and the status line reads UPDATE AVAILABLE in the
        // warning colour, only while updateAvailable is set.
        materialRow(g, px + 24, y + 38, "Latest", latestFirmwareVersion, updateAvailable ? MD_SECONDARY : MD_ON_SURFACE);

        String status = updateAvailable ? "UPDATE AVAILABLE" : "Up to Date";
        int statusColor = updateAvailable ? MD_WARNING : MD_SECONDARY;
        g.m_280056_(this.f_96547_, status, px + 24, y + 48, statusColor, false);
    }

    private void renderAvailableUpdates(GuiGraphics g, int px, int py, int width) {
        int y = py + 140;
        renderMaterialCard(g, px + 16, y, width - 32, 80);
        g.m_280056_(this.f_96547_, "Available Updates", px + 24, y + 12, MD_PRIMARY, false);

        // Replace the buttons from the previous frame instead of stacking new ones every frame
        if (updateButton != null) {
            this.m_169411_(updateButton);
            updateButton = null;
        }
        if (autoUpdateButton != null) {
            this.m_169411_(autoUpdateButton);
        }

        // Update Now is re-added only while an update is pending. Pressing it copies the latest
        // version into the current one and clears the flag, so the next draw shows the up-to-date
        // text and no button. Example: v2.4.1 becomes v2.5.0.
        if (updateAvailable) {
            g.m_280056_(this.f_96547_, latestFirmwareVersion + " available", px + 24, y + 28, MD_ON_SURFACE, false);
            g.m_280056_(this.f_96547_, "Release notes:", px + 24, y + 38, MD_ON_SURFACE_VARIANT, false);
            g.m_280056_(this.f_96547_, "• Performance improvements", px + 32, y + 48, MD_ON_SURFACE_VARIANT, false);
            g.m_280056_(this.f_96547_, "• Security patches", px + 32, y + 58, MD_ON_SURFACE_VARIANT, false);

            updateButton = this.m_142416_(createMaterialButton("Update Now", px + width - 90, y + 62, 70, 24, () -> {
                currentFirmwareVersion = latestFirmwareVersion;
                updateAvailable = false;
            }));
        } else {
            g.m_280056_(this.f_96547_, "No updates available", px + 24, y + 28, MD_SECONDARY, false);
            g.m_280056_(this.f_96547_, "Your system is up to date", px + 24, y + 38, MD_ON_SURFACE_VARIANT, false);
        }

        materialRow(g, px + 24, y + 68, "Auto-Update", autoUpdateEnabled ? "ON" : "OFF", autoUpdateEnabled ? MD_SECONDARY : MD_ON_SURFACE_VARIANT);
        // Re-created on every draw with its label chosen from the flag. After a click flips
        // autoUpdateEnabled, the next draw shows Disable instead of Enable, or the reverse.
        autoUpdateButton = this.m_142416_(createMaterialButton(autoUpdateEnabled ? "Disable" : "Enable", px + width - 80, y + 64, 60, 20, () -> {
            autoUpdateEnabled = !autoUpdateEnabled;
        }));
    }

    private void renderPatches(GuiGraphics g, int px, int py, int width) {
        int y = py + 230;
        renderMaterialCard(g, px + 16, y, width - 32, 80);
        g.m_280056_(this.f_96547_, "Installed Patches", px + 24, y + 12, MD_PRIMARY, false);

        materialRow(g, px + 24, y + 28, "Active Patches", String.valueOf(patchCount), MD_SECONDARY);

        String[] patches = {"Security Fix #42", "Performance Opt", "Bug Fix #156"};
        // Rows step 12 pixels from y + 38, giving offsets 38, 50 and 62.
        for (int i = 0; i < patches.length; i++) {
            String patch = patches[i];
            int patchY = y + 38 + i * 12;
            g.m_280056_(this.f_96547_, "• " + patch, px + 24, patchY, MD_ON_SURFACE_VARIANT, false);
        }

        if (viewAllButton != null) {
            this.m_169411_(viewAllButton);
        }
        viewAllButton = this.m_142416_(createMaterialButton("View All", px + width - 80, y + 62, 60, 20, () -> {}));
    }

    private void renderMaterialCard(GuiGraphics g, int x, int y, int width, int height) {
        g.m_280509_(x, y, x + width, y + height, MD_SURFACE);
        g.m_280637_(x, y, width, height, MD_OUTLINE);
    }

    private void materialRow(GuiGraphics g, int x, int y, String key, String value) {
        materialRow(g, x, y, key, value, MD_ON_SURFACE);
    }

    private void materialRow(GuiGraphics g, int x, int y, String key, String value, int color) {
        g.m_280056_(this.f_96547_, key + ":", x, y, MD_ON_SURFACE_VARIANT, false);
        // Values start 80 pixels right of the key, where the drone log screen's row helper uses
        // 100.
        g.m_280056_(this.f_96547_, value, x + 80, y, color, false);
    }

    private Button createMaterialButton(String label, int x, int y, int width, int height, Runnable action) {
        return Button.m_253074_(Component.m_237113_(label), btn -> action.run())
                .m_252987_(x, y, width, height)
                .m_253136_();
    }

    private void checkForUpdates() {
        // Sets the latest version to v2.6.0 and compares by exact string match. From v2.4.1 or
        // v2.5.0 the strings differ, so an update is offered. After Update Now sets current to
        // v2.6.0, a second check finds them equal and clears the flag.
        latestFirmwareVersion = "v2.6.0";
        updateAvailable = !currentFirmwareVersion.equals(latestFirmwareVersion);
    }

    @Override
    public boolean m_7043_() { return false; }
}
