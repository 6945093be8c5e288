/*
 * Phone dashboard on a 320x380 panel: a statistics card, a fixed topology diagram, and a coverage
 * card with three bars. The statistics come from three fields that start at 0 and change only when
 * Refresh calls refreshDashboard, which fills them with random values. The diagram always draws
 * five towers and five routers, and the coverage figures are constants, so neither follows those
 * counts. m_7856_ places the Back and Refresh buttons, and m_88315_ works out the same panel
 * origin to draw the cards beneath them.
 */
package com.elmetra.telecom.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OneDotDashboardScreen extends Screen {
    private static final int MD_BACKGROUND = 0xFF121212;
    private static final int MD_SURFACE = 0xFF1E1E1E;
    private static final int MD_SURFACE_VARIANT = 0xFF2D2D2D;
    private static final int MD_PRIMARY = 0xFFBB86FC;
    private static final int MD_PRIMARY_VARIANT = 0xFF3700B3;
    private static final int MD_SECONDARY = 0xFF03DAC6;
    private static final int MD_ERROR = 0xFFCF6679;
    private static final int MD_ON_PRIMARY = 0xFF000000;
    private static final int MD_ON_SURFACE = 0xFFE1E1E1;
    private static final int MD_ON_SURFACE_VARIANT = 0xFFB0B0B0;
    private static final int MD_OUTLINE = 0xFF424242;

    private int activeTowers = 0;
    private int activeRouters = 0;
    private int connectedUsers = 0;

    public OneDotDashboardScreen() {
        super(Component.m_237113_("OneDot Dashboard"));
    }

    @Override
    protected void m_7856_() {
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        int appWidth = 320;
        int appHeight = 380;
        int px = cx - appWidth / 2;
        // The panel origin is (cx-160, cy-190); the drawing pass repeats these numbers, so both
        // must change together.
        int py = cy - appHeight / 2;

        m_142416_(createMaterialButton("Back", px + 10, py + appHeight - 50, 60, 32, () -> {
            f_96541_.m_91152_(new PhoneScreen());
        }));

        m_142416_(createMaterialButton("Refresh", px + appWidth - 70, py + 20, 60, 32, () -> {
            refreshDashboard();
        }));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);

        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        int appWidth = 320;
        int appHeight = 380;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        renderAppFrame(g, px, py, appWidth, appHeight);

        g.m_280056_(f_96547_, "OneDot Dashboard", px + 16, py + 28, MD_PRIMARY, false);
        g.m_280056_(f_96547_, "Network Topology", px + 16, py + 44, MD_ON_SURFACE_VARIANT, false);

        renderNetworkStats(g, px, py, appWidth);
        renderTopologyView(g, px, py, appWidth);
        renderCoverageMap(g, px, py, appWidth);

        super.m_88315_(g, mx, my, pt);
    }

    private void renderAppFrame(GuiGraphics g, int px, int py, int width, int height) {
        g.m_280509_(px, py, px + width, py + height, MD_BACKGROUND);
        g.m_280509_(px, py, px + width, py + 60, MD_SURFACE);
        g.m_280509_(px + 8, py + 60, px + width - 8, py + height - 8, MD_SURFACE_VARIANT);
        g.m_280637_(px, py, width, height, MD_OUTLINE);
    }

    private void renderNetworkStats(GuiGraphics g, int px, int py, int width) {
        int y = py + 70;
        renderMaterialCard(g, px + 16, y, width - 32, 50);
        g.m_280056_(f_96547_, "Network Statistics", px + 24, y + 12, MD_PRIMARY, false);

        // The two left rows sit 10 pixels apart in the 50-high card; the Users row starts at
        // px+200 with its value at px+290, inside the card's right edge at px+304.
        materialRow(g, px + 24, y + 28, "Active Towers", String.valueOf(activeTowers), MD_SECONDARY);
        materialRow(g, px + 24, y + 38, "Active Routers", String.valueOf(activeRouters), MD_SECONDARY);
        materialRow(g, px + width - 120, y + 28, "Users", String.valueOf(connectedUsers), MD_ON_SURFACE);
    }

    private void renderTopologyView(GuiGraphics g, int px, int py, int width) {
        int y = py + 130;
        renderMaterialCard(g, px + 16, y, width - 32, 120);
        g.m_280056_(f_96547_, "Network Topology", px + 24, y + 12, MD_PRIMARY, false);

        // Draw simple topology diagram
        int centerX = px + width / 2;
        // The diagram centre is (px+160, py+200), 70 pixels into the 120-high card.
        int centerY = y + 70;

        // Draw core node
        g.m_280509_(centerX - 15, centerY - 15, centerX + 15, centerY + 15, MD_PRIMARY);
        g.m_280056_(f_96547_, "Core", centerX - 10, centerY - 5, MD_ON_PRIMARY, false);

        // Draw towers in pentagon
        int[] towerAngles = {0, 72, 144, 216, 288};
        for (int i = 0; i < towerAngles.length; i++) {
            double angle = Math.toRadians(towerAngles[i]);
            // Towers lie on an ellipse 50 across and 40 down around the core; y grows downward, so
            // positive sines fall below it. For 72 degrees, 0.309*50 truncates to 15 and 0.951*40
            // to 38, giving (centerX+15, centerY+38).
            int tx = centerX + (int)(Math.cos(angle) * 50);
            int ty = centerY + (int)(Math.sin(angle) * 40);
            g.m_280509_(tx - 8, ty - 8, tx + 8, ty + 8, MD_SECONDARY);
            renderLink(g, centerX, centerY, tx, ty, 8);
            g.m_280056_(f_96547_, "T" + (i+1), tx - 5, ty - 5, MD_ON_SURFACE, false);
        }

        // Draw routers in outer ring
        int[] routerAngles = {36, 108, 180, 252, 324};
        for (int i = 0; i < routerAngles.length; i++) {
            double angle = Math.toRadians(routerAngles[i]);
            int rx = centerX + (int)(Math.cos(angle) * 80);
            int ry = centerY + (int)(Math.sin(angle) * 65);
            g.m_280509_(rx - 5, ry - 5, rx + 5, ry + 5, MD_ON_SURFACE_VARIANT);
            renderLink(g, centerX, centerY, rx, ry, 5);
        }
    }

    /**
     * A 1px line from the centre to a node, laid a pixel at a time since fill draws only
     * rectangles. It leaves out the 30x30 core and the node itself (half its size each way).
     */
    private void renderLink(GuiGraphics g, int cx, int cy, int x, int y, int half) {
        // Steps is the larger of the two distances, so neighbouring points differ by at most one
        // pixel on each axis. Steps must not be 0, which every node here avoids by lying well away
        // from the centre.
        int steps = Math.max(Math.abs(x - cx), Math.abs(y - cy));
        for (int s = 0; s <= steps; s++) {
            // Integer division places each point. For tower T1 at (cx+50, cy), steps is 50: s
            // 0..15 falls in the core and s 42..50 in the 8-pixel node, so pixels 16..41 are
            // drawn, 26 in all.
            int lx = cx + (x - cx) * s / steps;
            int ly = cy + (y - cy) * s / steps;
            boolean inCore = Math.abs(lx - cx) <= 15 && Math.abs(ly - cy) <= 15;
            boolean inNode = Math.abs(lx - x) <= half && Math.abs(ly - y) <= half;
            if (!inCore && !inNode) g.m_280509_(lx, ly, lx + 1, ly + 1, MD_OUTLINE);
        }
    }

    private void renderCoverageMap(GuiGraphics g, int px, int py, int width) {
        int y = py + 260;
        renderMaterialCard(g, px + 16, y, width - 32, 90);
        g.m_280056_(f_96547_, "Coverage Zones", px + 24, y + 12, MD_PRIMARY, false);

        String[] zones = {"Zone A: Urban", "Zone B: Suburban", "Zone C: Rural"};
        // Paired by index with zones; each value is a percentage of the 100-pixel bar.
        int[] coverage = {95, 78, 45};

        for (int i = 0; i < zones.length; i++) {
            int zoneY = y + 32 + i * 20;
            g.m_280056_(f_96547_, zones[i], px + 24, zoneY, MD_ON_SURFACE, false);

            // Draw coverage bar
            int barWidth = 100;
            // The full bar in the outline colour is drawn first and the coloured fill goes over
            // it, so the unfilled remainder shows as a track.
            g.m_280509_(px + 140, zoneY + 4, px + 140 + barWidth, zoneY + 10, MD_OUTLINE);
            // With barWidth 100 the fill width equals the percentage: 95, 78 and 45 pixels.
            int coverageWidth = (int)(barWidth * coverage[i] / 100.0);
            // 95 gets the secondary colour, 78 falls in the 50..79 band and gets yellow, and 45
            // gets the error colour.
            int barColor = coverage[i] >= 80 ? MD_SECONDARY :
                          coverage[i] >= 50 ? 0xFFFFF176 : MD_ERROR;
            g.m_280509_(px + 140, zoneY + 4, px + 140 + coverageWidth, zoneY + 10, barColor);

            // The percentage text starts 5 pixels past the bar's right end at px+240.
            g.m_280056_(f_96547_, coverage[i] + "%", px + 245, zoneY, MD_ON_SURFACE_VARIANT, false);
        }
    }

    private void renderMaterialCard(GuiGraphics g, int x, int y, int width, int height) {
        g.m_280509_(x, y, x + width, y + height, MD_SURFACE);
        g.m_280637_(x, y, width, height, MD_OUTLINE);
    }

    private void materialRow(GuiGraphics g, int x, int y, String key, String value) {
        materialRow(g, x, y, key, value, MD_ON_SURFACE);
    }

    private void materialRow(GuiGraphics g, int x, int y, String key, String value, int valueColor) {
        g.m_280056_(f_96547_, key + ":", x, y, MD_ON_SURFACE_VARIANT, false);
        g.m_280056_(f_96547_, value, x + 90, y, valueColor, false);
    }

    private Button createMaterialButton(String label, int x, int y, int width, int height, Runnable action) {
        return Button.m_253074_(Component.m_237113_(label), btn -> action.run())
            .m_252987_(x, y, width, height).m_253136_();
    }

    private void refreshDashboard() {
        // Truncating random()*n gives 0..n-1, and adding the base gives towers 3..7, routers 5..14
        // and users 20..69.
        activeTowers = (int)(Math.random() * 5) + 3;
        activeRouters = (int)(Math.random() * 10) + 5;
        connectedUsers = (int)(Math.random() * 50) + 20;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
