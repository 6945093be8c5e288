/*
 * Draws a 280x356 panel centred on the screen that shows the latest signal reading held in
 * ClientState.currentSignal, plus a simulated scan bar. m_7856_ adds the Scan and Back buttons,
 * and Scan calls startScan, which resets the three scan fields and raises scanning. Each m_88315_
 * call draws the frame and, while scanning is set, draws the progress bar and advances the scan
 * counters. It then redraws the signal cards from whatever packet ClientState holds at that
 * moment, so new data appears on the next frame without any refresh call.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Signal Scan simulator - a mobile app in Material Design style
 * Simulated interface to monitor signal quality and network statistics
 */
public class SignalScanScreen extends Screen {

    // Material Design colours (ARGB)
    private static final int MD_BACKGROUND = 0xFF121212; // Dark background
    private static final int MD_SURFACE = 0xFF1E1E1E; // Card surface
    private static final int MD_SURFACE_VARIANT = 0xFF2D2D2D; // Surface variant
    private static final int MD_PRIMARY = 0xFFBB86FC; // Primary (purple)
    private static final int MD_SECONDARY = 0xFF03DAC6; // Secondary (green)
    private static final int MD_ERROR = 0xFFCF6679; // Error (red)
    private static final int MD_ON_SURFACE = 0xFFE1E1E1; // Primary text
    private static final int MD_ON_SURFACE_VARIANT = 0xFFB0B0B0; // Secondary text
    private static final int MD_OUTLINE = 0xFF424242; // Borders

    // Simulator state
    private boolean scanning = false;
    /**
     * The percentage shown by the scan bar, from 0 to 100 in steps of 2. It returns to 0 when a
     * scan finishes or restarts.
     */
    private int scanProgress = 0;
    /**
     * Counts render calls since the scan started, and progress only begins to move once it reaches
     * 60.
     */
    private int scanTimer = 0;

    public SignalScanScreen() {
        super(Component.m_237113_("SignalScan"));
    }

    /**
     * This uses the same 280x356 frame math as the render method. Keep the two in step.
     */
    @Override
    protected void m_7856_() {
        // On a 640x480 screen px=180 and py=62, so Scan sits at (390, 82) inside the 60-pixel top
        // bar and Back sits at (190, 368).
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 280;
        int appHeight = 356;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // Scan button
        m_142416_(createMaterialButton("Scan", px + appWidth - 70, py + 20, 60, 32,
                this::startScan));

        // Back button
        m_142416_(createMaterialButton("Back", px + 10, py + appHeight - 50, 60, 32,
                () -> this.f_96541_.m_91152_(new PhoneScreen())));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g); // Dark background

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 280;
        int appHeight = 356;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // App background
        renderAppFrame(g, px, py, appWidth, appHeight);

        // Header
        g.m_280056_(this.f_96547_, "SignalScan", px + 16, py + 28, MD_PRIMARY, false);

        // Progress is counted per render call, so its speed follows the frame rate. scanTimer is
        // not reset after reaching 60, so from then on every frame adds 2. From a fresh start,
        // frame 60 moves progress to 2 and frame 109 reaches 100. At that point all three fields
        // reset, and the bar is gone from the following frame. The bar is drawn before the update,
        // so it always shows the previous frame's value.
        if (scanning) {
            renderScanProgress(g, px + 16, py + 60, appWidth - 32);
            scanTimer++;
            if (scanTimer >= 60) {
                scanProgress += 2;
                if (scanProgress >= 100) {
                    scanning = false;
                    scanProgress = 0;
                    scanTimer = 0;
                }
            }
        }

        // Drawn after the scan bar so the cards, which start at py+88, sit below the bar that ends
        // at py+84.
        renderSignalInfo(g, px, py, appWidth);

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
     * The fill uses the same double-then-truncate scaling as the security score bar. With the
     * 248-pixel width passed in, 50% gives 124 pixels. The percent label sits 4 pixels above the
     * bar's top edge at its right end.
     */
    private void renderScanProgress(GuiGraphics g, int x, int y, int width) {
        // Progress bar
        g.m_280056_(this.f_96547_, "Scanning...", x, y, MD_SECONDARY, false);
        g.m_280509_(x, y + 16, x + width, y + 24, MD_OUTLINE);

        int progressWidth = (int) (width * scanProgress / 100.0);
        g.m_280509_(x, y + 16, x + progressWidth, y + 24, MD_PRIMARY);

        g.m_280056_(this.f_96547_, scanProgress + "%", x + width - 30, y + 12, MD_ON_SURFACE_VARIANT, false);
    }

    /**
     * Three cards stack from py+88, below the scan progress: signal py+88..152, details
     * py+156..232 and stats py+236..300, above the Back button at py+306.
     */
    private void renderSignalInfo(GuiGraphics g, int px, int py, int width) {
        int y = py + 88;
        S2CSignalUpdatePacket sig = ClientState.currentSignal;

        // The signal is read fresh each frame. While it is null only this message is drawn and all
        // three cards are skipped, but the scan bar can still run.
        if (sig == null) {
            g.m_280056_(this.f_96547_, "No signal data available", px + 16, y, MD_ERROR, false);
            return;
        }

        // Signal strength card
        renderMaterialCard(g, px + 16, y, width - 32, 64);
        g.m_280056_(this.f_96547_, "Signal Strength", px + 24, y + 12, MD_PRIMARY, false);

        // Material-style signal bars
        g.m_280056_(this.f_96547_, sig.bars + "/5 bars", px + 24, y + 28, MD_ON_SURFACE, false);

        // Visual bar indicator
        int barX = px + 24;
        int barY = y + 40;
        // The five bars are 8, 12, 16, 20 and 24 pixels tall, with bottoms aligned at y+60, each
        // 16 wide on a 24-pixel pitch. Bar i is lit when i < sig.bars, so bars=3 lights the first
        // three. Values above 5 light all of them, and 0 or less lights none.
        for (int i = 0; i < 5; i++) {
            int barHeight = 8 + (i * 4);
            int barColor = i < sig.bars ? MD_SECONDARY : MD_OUTLINE;
            g.m_280509_(barX + i * 24, barY + 20 - barHeight, barX + i * 24 + 16, barY + 20, barColor);
        }

        y += 68;

        // Network information card
        renderMaterialCard(g, px + 16, y, width - 32, 76);
        g.m_280056_(this.f_96547_, "Network Details", px + 24, y + 12, MD_PRIMARY, false);

        materialRow(g, px + 24, y + 28, "Operator", sig.operatorName);
        materialRow(g, px + 24, y + 40, "Technology", sig.techName);
        // A frequency of 0 or below shows a dash instead of a number.
        materialRow(g, px + 24, y + 52, "Frequency", sig.freqMhz > 0 ? sig.freqMhz + " MHz" : "—");
        materialRow(g, px + 24, y + 64, "Environment", sig.environment);

        y += 80;

        // Throughput card
        renderMaterialCard(g, px + 16, y, width - 32, 64);
        g.m_280056_(this.f_96547_, "Connection Stats", px + 24, y + 12, MD_PRIMARY, false);

        materialRow(g, px + 24, y + 28, "Download", fmt(sig.downloadMbps), MD_SECONDARY);
        materialRow(g, px + 24, y + 40, "Upload", fmt(sig.uploadMbps), MD_SECONDARY);
        materialRow(g, px + 24, y + 52, "Latency", sig.latencyMs + " ms");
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
        g.m_280056_(this.f_96547_, value, x + 100, y, color, false);
    }

    private Button createMaterialButton(String label, int x, int y, int width, int height, Runnable action) {
        return Button.m_253074_(Component.m_237113_(label), btn -> action.run())
                .m_252987_(x, y, width, height)
                .m_253136_();
    }

    /**
     * Resets all three fields together, so pressing Scan during a scan restarts it from 0%.
     */
    private void startScan() {
        scanning = true;
        scanProgress = 0;
        scanTimer = 0;
    }

    /**
     * Switches to Gbps with two decimals at 1000 Mbps or more, and otherwise shows Mbps with one
     * decimal: 1250 gives 1.25 Gbps and 87.34 gives 87.3 Mbps. String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    private String fmt(double mbps) {
        if (mbps >= 1000)
            return String.format("%.2f Gbps", mbps / 1000);
        return String.format("%.1f Mbps", mbps);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
