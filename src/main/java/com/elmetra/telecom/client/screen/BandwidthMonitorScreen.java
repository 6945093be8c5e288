/*
 * Shows a bandwidth monitor panel: the current download and upload speeds from
 * ClientState.currentSignal, a line graph of the last 20 download samples, and their average, peak
 * and minimum. A tick counter takes one sample every 20 ticks into a ring buffer, and rendering
 * reads that buffer each frame without changing it. The init and render methods both compute the
 * same centred 300×360 panel, so the buttons line up with what is drawn. Back replaces this screen
 * with a new PhoneScreen, and Clear zeroes the buffer.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BandwidthMonitorScreen extends Screen {

    private static final int MD_BACKGROUND = 0xFF121212;
    private static final int MD_SURFACE = 0xFF1E1E1E;
    private static final int MD_SURFACE_VARIANT = 0xFF2D2D2D;
    private static final int MD_PRIMARY = 0xFFBB86FC;
    private static final int MD_SECONDARY = 0xFF03DAC6;
    private static final int MD_ERROR = 0xFFCF6679;
    private static final int MD_ON_SURFACE = 0xFFE1E1E1;
    private static final int MD_ON_SURFACE_VARIANT = 0xFFB0B0B0;
    private static final int MD_OUTLINE = 0xFF424242;

    /**
     * Download samples in Mbps; historyIndex is the next slot to write, which is also the oldest
     * sample once all 20 slots are filled.
     */
    private final double[] bandwidthHistory = new double[20];
    private int historyIndex = 0;
    /**
     * Ticks since the screen opened; it also serves as the "at least one sample taken" flag for
     * the graph.
     */
    private int ticks = 0;

    public BandwidthMonitorScreen() {
        super(Component.m_237113_("BandwidthMonitor"));
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        // These sizes must match those in the render method, or the buttons will drift off the
        // drawn panel.
        int appWidth = 300;
        int appHeight = 360;

        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // Back sits in the bottom-left corner, 50 px above the panel's bottom edge.
        m_142416_(createMaterialButton("Back", px + 10, py + appHeight - 50, 60, 32, () ->
            this.f_96541_.m_91152_(new PhoneScreen())));

        m_142416_(createMaterialButton("Clear", px + appWidth - 70, py + 20, 60, 32, this::clearHistory));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Background first, then the panel, then super draws the buttons on top.
        this.m_280273_(g);

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 300;
        int appHeight = 360;

        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        renderAppFrame(g, px, py, appWidth, appHeight);
        g.m_280056_(this.f_96547_, "BandwidthMonitor", px + 16, py + 28, MD_PRIMARY, false);

        renderCurrentBandwidth(g, px, py, appWidth);
        renderBandwidthGraph(g, px, py, appWidth);
        renderStatistics(g, px, py, appWidth);

        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public void m_86600_() {
        // One sample a second (every 20 ticks, the first on the first tick), so the 20 slots
        // cover the last 20 seconds whatever the frame rate.
        if (ticks++ % 20 == 0) updateBandwidthHistory();
    }

    private void renderAppFrame(GuiGraphics g, int px, int py, int width, int height) {
        g.m_280509_(px, py, px + width, py + height, MD_BACKGROUND);
        g.m_280509_(px, py, px + width, py + 60, MD_SURFACE);
        g.m_280509_(px + 8, py + 60, px + width - 8, py + height - 8, MD_SURFACE_VARIANT);
        g.m_280637_(px, py, width, height, MD_OUTLINE);
    }

    private void renderCurrentBandwidth(GuiGraphics g, int px, int py, int width) {
        int y = py + 70;

        renderMaterialCard(g, px + 16, y, width - 32, 50);
        g.m_280056_(this.f_96547_, "Current Bandwidth", px + 24, y + 12, MD_PRIMARY, false);

        S2CSignalUpdatePacket sig = ClientState.currentSignal;
        // Without a signal packet both readings show 0.0 Mbps.
        double download = sig != null ? sig.downloadMbps : 0.0;
        double upload = sig != null ? sig.uploadMbps : 0.0;

        materialRow(g, px + 24, y + 28, "Download", fmt(download), MD_SECONDARY);
        materialRow(g, px + 24, y + 38, "Upload", fmt(upload), MD_ON_SURFACE);
    }

    private void renderBandwidthGraph(GuiGraphics g, int px, int py, int width) {
        int y = py + 130;

        renderMaterialCard(g, px + 16, y, width - 32, 120);
        g.m_280056_(this.f_96547_, "Bandwidth History (Last 20s)", px + 24, y + 12, MD_PRIMARY, false);

        int graphX = px + 24;
        int graphY = y + 100;
        int graphWidth = width - 64;
        int graphHeight = 80;

        g.m_280509_(graphX, graphY - graphHeight, graphX + graphWidth, graphY, MD_SURFACE_VARIANT);
        g.m_280637_(graphX, graphY - graphHeight, graphWidth, graphHeight, MD_OUTLINE);

        for (int i = 0; i <= 4; i++) {
            // Five grid lines, graphHeight / 4 = 20 px apart, from the baseline (i = 0) up to the
            // top (i = 4).
            int lineY = graphY - (i * graphHeight / 4);
            g.m_280509_(graphX, lineY, graphX + graphWidth, lineY + 1, 0x30FFFFFF);
        }

        // Drawn from the first sample on; historyIndex alone is back at 0 each time the ring wraps.
        if (ticks > 0) {
            // Samples are scaled against the largest one, so the peak reaches the top; an all-zero
            // buffer draws no line and avoids dividing by zero.
            double maxBandwidth = getMaxBandwidth();
            if (maxBandwidth > 0) {
                for (int i = 0; i < bandwidthHistory.length - 1; i++) {
                    // Starting at historyIndex puts the oldest sample on the left; e.g. with
                    // historyIndex 5 the order is slots 5…19, then 0…4.
                    int idx1 = (historyIndex + i) % bandwidthHistory.length;
                    int idx2 = (historyIndex + i + 1) % bandwidthHistory.length;

                    double val1 = bandwidthHistory[idx1];
                    double val2 = bandwidthHistory[idx2];

                    // graphWidth is 236, so point i sits at i * 236 / 19 px; e.g. i = 1 gives 12,
                    // and adjacent points are always at least 12 px apart, so x2 - x1 is never
                    // zero.
                    int x1 = graphX + (i * graphWidth / (bandwidthHistory.length - 1));
                    // Example: a sample of 50 with a maximum of 100 sits 40 px above the baseline.
                    int y1 = graphY - (int) ((val1 / maxBandwidth) * graphHeight);
                    int x2 = graphX + ((i + 1) * graphWidth / (bandwidthHistory.length - 1));
                    int y2 = graphY - (int) ((val2 / maxBandwidth) * graphHeight);

                    // A 1-px line from (x1, y1) to (x2, y2): each column spans its height to the next's.
                    for (int x = x1; x < x2; x++) {
                        // Integer interpolation at the column's left and right edges; filling
                        // between them keeps steep segments continuous.
                        int ya = y1 + (y2 - y1) * (x - x1) / (x2 - x1), yb = y1 + (y2 - y1) * (x + 1 - x1) / (x2 - x1);
                        g.m_280509_(x, Math.min(ya, yb), x + 1, Math.max(ya, yb) + 1, MD_SECONDARY);
                    }
                    // A 2×2 dot marks the start point of each segment.
                    g.m_280509_(x1 - 1, y1 - 1, x1 + 1, y1 + 1, MD_PRIMARY);
                }
            }
        }
    }

    private void renderStatistics(GuiGraphics g, int px, int py, int width) {
        int y = py + 260;

        renderMaterialCard(g, px + 16, y, width - 32, 70);
        g.m_280056_(this.f_96547_, "Statistics", px + 24, y + 12, MD_PRIMARY, false);

        // Average and minimum skip zero samples, so unfilled slots don't drag them down; the peak
        // scans every slot, but a zero can't raise it.
        double avgBandwidth = getAverageBandwidth();
        double maxBandwidth = getMaxBandwidth();
        double minBandwidth = getMinBandwidth();

        materialRow(g, px + 24, y + 28, "Average", fmt(avgBandwidth), MD_ON_SURFACE);
        materialRow(g, px + 24, y + 38, "Peak", fmt(maxBandwidth), MD_SECONDARY);
        materialRow(g, px + 24, y + 48, "Minimum", fmt(minBandwidth), MD_ON_SURFACE);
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
        g.m_280056_(this.f_96547_, value, x + 80, y, color, false);
    }

    private Button createMaterialButton(String label, int x, int y, int width, int height, Runnable action) {
        return Button.m_253074_(Component.m_237113_(label), btn -> action.run())
            .m_252987_(x, y, width, height)
            .m_253136_();
    }

    /**
     * Writes the current download into the slot at historyIndex, then advances it, wrapping from
     * 19 to 0.
     */
    private void updateBandwidthHistory() {
        S2CSignalUpdatePacket sig = ClientState.currentSignal;
        double currentBandwidth = sig != null ? sig.downloadMbps : 0.0;

        bandwidthHistory[historyIndex] = currentBandwidth;
        historyIndex = (historyIndex + 1) % bandwidthHistory.length;
    }

    private double getMaxBandwidth() {
        double max = 0.0;
        for (double val : bandwidthHistory) {
            if (val > max) max = val;
        }
        return max;
    }

    private double getMinBandwidth() {
        // Double.MAX_VALUE is only a sentinel, and 0.0 is returned when no sample is positive.
        double min = Double.MAX_VALUE;
        boolean hasData = false;
        for (double val : bandwidthHistory) {
            if (val > 0.0) {
                if (val < min) min = val;
                hasData = true;
            }
        }
        return hasData ? min : 0.0;
    }

    private double getAverageBandwidth() {
        double sum = 0.0;
        int count = 0;
        for (double val : bandwidthHistory) {
            if (val > 0.0) {
                sum += val;
                count++;
            }
        }
        return count > 0 ? sum / count : 0.0;
    }

    private void clearHistory() {
        for (int i = 0; i < bandwidthHistory.length; i++) {
            bandwidthHistory[i] = 0.0;
        }
        // ticks is left alone, so the graph branch still runs after a clear, but with an all-zero
        // buffer it draws nothing until new samples arrive.
        historyIndex = 0;
    }

    private String fmt(double mbps) {
        // Example: 1500 shows as "1.50 Gbps" and 12.345 as "12.3 Mbps".
        if (mbps >= 1000) {
            return String.format("%.2f Gbps", mbps / 1000);
        } else {
            return String.format("%.1f Mbps", mbps);
        }
    }

    @Override
    public boolean m_7043_() { return false; }
}
