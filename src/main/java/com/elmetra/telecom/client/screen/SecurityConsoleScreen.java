/*
 * Draws a fixed 300x360 panel centred on the screen that simulates security settings: a VLAN card,
 * a password card and a status card whose score comes from five fields kept on the instance.
 * m_7856_ adds Back and Apply and raises addCardButtons. The next m_88315_ call draws every card,
 * and while that flag is up each card method also creates the buttons for its rows; the flag is
 * then cleared, so later frames only draw. Button actions change the state fields directly, and
 * every frame rereads those fields, so labels and score follow without extra bookkeeping.
 */
package com.elmetra.telecom.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Security Console simulator - a mobile app in Material Design style
 * Simulated interface to manage VLANs, passwords and security settings
 */
public class SecurityConsoleScreen extends Screen {

    // Material Design colours (ARGB)
    private static final int MD_BACKGROUND = 0xFF121212; // Dark background
    private static final int MD_SURFACE = 0xFF1E1E1E; // Card surface
    private static final int MD_SURFACE_VARIANT = 0xFF2D2D2D; // Surface variant
    private static final int MD_PRIMARY = 0xFFBB86FC; // Security (purple)
    private static final int MD_SECONDARY = 0xFF03DAC6; // Success (green)
    private static final int MD_ERROR = 0xFFCF6679; // Alert (red)
    private static final int MD_WARNING = 0xFFFFB74D; // Warning (orange)
    private static final int MD_ON_SURFACE = 0xFFE1E1E1; // Primary text
    private static final int MD_ON_SURFACE_VARIANT = 0xFFB0B0B0; // Secondary text
    private static final int MD_OUTLINE = 0xFF424242; // Borders

    // Simulator state
    private boolean vlanEnabled = true;
    /**
     * The - and + buttons keep this between 1 and 16, and a value of 4 or more adds 10 to the
     * security score.
     */
    private int vlanCount = 4;
    private boolean guestIsolationEnabled = true;
    private boolean passwordEncryptionEnabled = true;
    private boolean stealthModeEnabled = false;
    /**
     * Drawn as it stands as the Password row value.
     */
    private String currentPassword = "••••••••";
    // Set by m_7856_ so the next frame adds the card buttons once; a toggle rebuilds the screen so
    // its button shows the new state.
    private boolean addCardButtons;

    public SecurityConsoleScreen() {
        super(Component.m_237113_("SecurityConsole"));
    }

    @Override
    protected void m_7856_() {
        // Uses the same centring as m_88315_, and both must agree or Back and Apply drift off the
        // frame. On a 640x480 screen px=170 and py=60, so Back sits at (180, 370) and Apply at
        // (400, 370).
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 300;
        int appHeight = 360;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // Back button
        m_142416_(createMaterialButton("Back", px + 10, py + appHeight - 50, 60, 32,
                () -> this.f_96541_.m_91152_(new PhoneScreen())));

        // Apply button
        m_142416_(createMaterialButton("Apply", px + appWidth - 70, py + appHeight - 50, 60, 32, this::applySettings));
        addCardButtons = true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g); // Dark background

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 300;
        int appHeight = 360;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // App background
        renderAppFrame(g, px, py, appWidth, appHeight);

        // Header
        g.m_280056_(this.f_96547_, "SecurityConsole", px + 16, py + 28, MD_PRIMARY, false);

        // Settings sections
        renderVLANSettings(g, px, py, appWidth);
        renderPasswordSettings(g, px, py, appWidth);
        renderSecurityStatus(g, px, py, appWidth);
        // Cleared only after all three card methods have run, so every card sees the same flag
        // value in this frame and no later frame adds its buttons again.
        addCardButtons = false;

        super.m_88315_(g, mx, my, pt);
    }

    private void renderAppFrame(GuiGraphics g, int px, int py, int width, int height) {
        // Overall background
        g.m_280509_(px, py, px + width, py + height, MD_BACKGROUND);

        // Top bar
        g.m_280509_(px, py, px + width, py + 60, MD_SURFACE);

        // Content area
        g.m_280509_(px + 8, py + 60, px + width - 8, py + height - 8, MD_SURFACE_VARIANT);

        // Outer border
        g.m_280637_(px, py, width, height, MD_OUTLINE);
    }

    /**
     * The 90-pixel card spans py+70 to py+160, just above the password card at py+170. Row values
     * start 110 pixels right of the labels, and the row buttons end at px+width-20, inside the
     * card edge at px+width-16.
     */
    private void renderVLANSettings(GuiGraphics g, int px, int py, int width) {
        int y = py + 70;

        // VLAN card
        renderMaterialCard(g, px + 16, y, width - 32, 90);
        g.m_280056_(this.f_96547_, "VLAN Settings", px + 24, y + 12, MD_PRIMARY, false);

        // VLAN state
        materialRow(g, px + 24, y + 28, "VLAN Partitioning",
                vlanEnabled ? "Enabled" : "Disabled",
                vlanEnabled ? MD_SECONDARY : MD_ON_SURFACE_VARIANT);
        // The label is picked once, when the button is built, so it reflects vlanEnabled at that
        // moment and not on later frames.
        if (addCardButtons) m_142416_(createMaterialButton(vlanEnabled ? "Disable" : "Enable",
                px + width - 80, y + 24, 60, 20, () -> { vlanEnabled = !vlanEnabled; m_6574_(f_96541_, f_96543_, f_96544_); }));

        // Number of VLANs
        materialRow(g, px + 24, y + 48, "Active VLANs", String.valueOf(vlanCount), MD_ON_SURFACE);
        // The - and + buttons change only vlanCount and rebuild nothing, because their labels
        // never depend on state, and the row rereads the count every frame. The checks clamp the
        // count, so - at 1 or + at 16 does nothing.
        if (addCardButtons) m_142416_(createMaterialButton("-", px + width - 100, y + 44, 20, 20, () -> {
            if (vlanCount > 1)
                vlanCount--;
        }));
        if (addCardButtons) m_142416_(createMaterialButton("+", px + width - 70, y + 44, 20, 20, () -> {
            if (vlanCount < 16)
                vlanCount++;
        }));

        // Guest Isolation
        materialRow(g, px + 24, y + 68, "Guest Isolation",
                guestIsolationEnabled ? "ON" : "OFF",
                guestIsolationEnabled ? MD_SECONDARY : MD_WARNING);
        if (addCardButtons) m_142416_(createMaterialButton(guestIsolationEnabled ? "Disable" : "Enable",
                px + width - 80, y + 64, 60, 20, () -> { guestIsolationEnabled = !guestIsolationEnabled; m_6574_(f_96541_, f_96543_, f_96544_); }));
    }

    /**
     * The card spans py+170 to py+250. Turning encryption off shows None in MD_ERROR and removes
     * 30 points, the largest single weight.
     */
    private void renderPasswordSettings(GuiGraphics g, int px, int py, int width) {
        int y = py + 170;

        // Password card
        renderMaterialCard(g, px + 16, y, width - 32, 80);
        g.m_280056_(this.f_96547_, "Password Settings", px + 24, y + 12, MD_PRIMARY, false);

        // Encryption
        materialRow(g, px + 24, y + 28, "Encryption",
                passwordEncryptionEnabled ? "AES-256" : "None",
                passwordEncryptionEnabled ? MD_SECONDARY : MD_ERROR);
        if (addCardButtons) m_142416_(createMaterialButton(passwordEncryptionEnabled ? "Disable" : "Enable",
                px + width - 80, y + 24, 60, 20, () -> { passwordEncryptionEnabled = !passwordEncryptionEnabled; m_6574_(f_96541_, f_96543_, f_96544_); }));

        // Current password
        materialRow(g, px + 24, y + 48, "Password", currentPassword, MD_ON_SURFACE);
        if (addCardButtons) m_142416_(createMaterialButton("Change", px + width - 80, y + 44, 60, 20,
                () -> currentPassword = "••••••••"));

        // Hidden mode
        materialRow(g, px + 24, y + 68, "Stealth Mode",
                stealthModeEnabled ? "ON (Hidden)" : "OFF",
                stealthModeEnabled ? MD_SECONDARY : MD_ON_SURFACE_VARIANT);
        // Stealth mode starts off, so the starting score is 85 rather than the full 100.
        if (addCardButtons) m_142416_(createMaterialButton(stealthModeEnabled ? "Disable" : "Enable",
                px + width - 80, y + 64, 60, 20, () -> { stealthModeEnabled = !stealthModeEnabled; m_6574_(f_96541_, f_96543_, f_96544_); }));
    }

    /**
     * The card spans py+260 to py+310, which is exactly where the Back and Apply buttons begin
     * (py+appHeight-50).
     */
    private void renderSecurityStatus(GuiGraphics g, int px, int py, int width) {
        int y = py + 260;

        // Security status card
        renderMaterialCard(g, px + 16, y, width - 32, 50);
        g.m_280056_(this.f_96547_, "Security Status", px + 24, y + 12, MD_PRIMARY, false);

        // Work out the security score
        int securityScore = calculateSecurityScore();
        // Four text bands: 80 and up is Excellent, 60 to 79 Good, 40 to 59 Fair and below 40 Poor.
        // The default score of 85 gives Excellent.
        String statusText = securityScore >= 80 ? "Excellent" : securityScore >= 60 ? "Good"
                : securityScore >= 40 ? "Fair" : "Poor";
        // The colour has only three bands, so Fair and Poor share MD_ERROR while Good gets its own
        // literal colour.
        int statusColor = securityScore >= 80 ? MD_SECONDARY : securityScore >= 60 ? 0xFFFFF176 : MD_ERROR;

        materialRow(g, px + 24, y + 28, "Security Score", securityScore + "/100", statusColor);
        materialRow(g, px + 24, y + 38, "Status", statusText, statusColor);

        // Security progress bar
        g.m_280509_(px + 24, y + 48, px + width - 24, y + 52, MD_OUTLINE);
        // Scales the 252-pixel track (300 minus 48) by score/100 in double maths, then truncates.
        // A score of 85 gives 214.2, drawn as 214 pixels. The score is capped at 100, so the fill
        // never passes the track.
        int barWidth = (int) ((width - 48) * securityScore / 100.0);
        g.m_280509_(px + 24, y + 48, px + 24 + barWidth, y + 52, statusColor);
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
        g.m_280056_(this.f_96547_, value, x + 110, y, color, false);
    }

    private Button createMaterialButton(String label, int x, int y, int width, int height, Runnable action) {
        return Button.m_253074_(Component.m_237113_(label), btn -> action.run())
                .m_252987_(x, y, width, height)
                .m_253136_();
    }

    /**
     * Adds a fixed weight for each enabled feature: VLAN 25, guest isolation 20, encryption 30,
     * stealth 15, plus 10 when vlanCount is at least 4. The weights sum to exactly 100, so the
     * Math.min cap only bites if a weight is raised. The defaults give 25+20+30+0+10 = 85.
     */
    private int calculateSecurityScore() {
        int score = 0;
        if (vlanEnabled)
            score += 25;
        if (guestIsolationEnabled)
            score += 20;
        if (passwordEncryptionEnabled)
            score += 30;
        if (stealthModeEnabled)
            score += 15;
        if (vlanCount >= 4)
            score += 10;
        return Math.min(score, 100);
    }

    private void applySettings() {
        // Simulation only
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
