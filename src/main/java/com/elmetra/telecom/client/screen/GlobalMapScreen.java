/*
 * Draws a fixed 320 by 380 phone-style panel centred on screen with three stacked cards: tower
 * statistics, a grid map with six markers at fixed offsets, and a three-row tower list with fixed
 * names and states. Only the statistics change. They come from the three counter fields, which
 * start at zero and get random values each time the Refresh button runs refreshMap. Both m_7856_
 * and m_88315_ recompute the panel origin from the screen size, so the buttons and the drawn cards
 * line up only while both use the same sizes and offsets. Back swaps to a new PhoneScreen.
 */
package com.elmetra.telecom.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GlobalMapScreen extends Screen {
    
    // Modern Material Design colors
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
     * Read only by renderCoverageOverview and written only by refreshMap, so the card shows 0, 0
     * and 0.0% until Refresh is pressed.
     */
    private int totalTowers = 0;
    private int activeTowers = 0;
    private double globalCoverage = 0.0;

    public GlobalMapScreen() { 
        super(Component.m_237113_("GlobalMap")); 
    }

    @Override
    protected void m_7856_() {
        // Centres the panel: on a 480 by 400 screen, px = 240 - 160 = 80 and py = 200 - 190 = 10.
        // Back sits at py + 330, 50 px above the panel bottom. Refresh sits in the header, 70 px
        // in from the right edge. These sizes must match those in m_88315_.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 320;
        int appHeight = 380;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // Modern back button
        this.m_142416_(createMaterialButton("Back", px + 10, py + appHeight - 50, 60, 32, 
            () -> this.f_96541_.m_91152_(new PhoneScreen())));
        
        // Refresh button
        this.m_142416_(createMaterialButton("Refresh", px + appWidth - 70, py + 20, 60, 32, 
            this::refreshMap));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 320;
        int appHeight = 380;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        // Modern app container
        renderAppFrame(g, px, py, appWidth, appHeight);
        
        // Title
        g.m_280056_(this.f_96547_, "GlobalMap", px + 16, py + 28, MD_PRIMARY, false);
        
        // Coverage overview
        renderCoverageOverview(g, px, py, appWidth);
        
        // Map visualization area
        renderMapVisualization(g, px, py, appWidth);
        
        // Tower list
        renderTowerList(g, px, py, appWidth);
        
        // Called last so the two buttons are drawn over the panels painted above rather than
        // hidden under them.
        super.m_88315_(g, mx, my, pt);
    }

    private void renderAppFrame(GuiGraphics g, int px, int py, int width, int height) {
        // App background
        g.m_280509_(px, py, px + width, py + height, MD_BACKGROUND);
        
        // App header
        g.m_280509_(px, py, px + width, py + 60, MD_SURFACE);
        
        // Content area
        g.m_280509_(px + 8, py + 60, px + width - 8, py + height - 8, MD_SURFACE_VARIANT);
        
        // Border
        g.m_280637_(px, py, width, height, MD_OUTLINE);
    }

    private void renderCoverageOverview(GuiGraphics g, int px, int py, int width) {
        // The card spans py + 70 to py + 120, just below the 60 px header, with its stat rows 10
        // px apart at y + 28 and y + 38.
        int y = py + 70;
        
        // Section background
        renderMaterialCard(g, px + 16, y, width - 32, 50);
        
        // Section title
        g.m_280056_(this.f_96547_, "Coverage Overview", px + 24, y + 12, MD_PRIMARY, false);
        
        // Statistics
        materialRow(g, px + 24, y + 28, "Total Towers", String.valueOf(totalTowers));
        materialRow(g, px + 24, y + 38, "Active Towers", String.valueOf(activeTowers), MD_SECONDARY);
        // The right column starts at px + 200, and materialRow puts the value 85 px further on, at
        // px + 285. "%.1f%%" turns 46.666 into "46.7%".
        materialRow(g, px + width - 120, y + 28, "Coverage", String.format("%.1f%%", globalCoverage), MD_SECONDARY);
    }

    private void renderMapVisualization(GuiGraphics g, int px, int py, int width) {
        // The card runs from py + 130 to py + 270. The map starts 20 px below the card top and is
        // 120 px tall, so it ends flush with the card bottom.
        int y = py + 130;
        
        // Map section background
        renderMaterialCard(g, px + 16, y, width - 32, 140);
        
        // Section title
        g.m_280056_(this.f_96547_, "Network Map", px + 24, y + 12, MD_PRIMARY, false);
        
        // Map placeholder
        int mapX = px + 24;
        int mapY = y + 20;
        // With the 320 px panel this is 272 px, which leaves 8 px on each side inside the card.
        int mapWidth = width - 48;
        int mapHeight = 120;
        
        // Map background
        g.m_280509_(mapX, mapY, mapX + mapWidth, mapY + mapHeight, MD_SURFACE_VARIANT);
        g.m_280637_(mapX, mapY, mapWidth, mapHeight, MD_OUTLINE);
        
        // Grid pattern (simulating map)
        for (int i = 0; i <= 4; i++) {
            // Multiplying before dividing keeps the integer rounding to one step. For width 272
            // the vertical lines fall at 0, 68, 136, 204 and 272. For height 120 the horizontal
            // ones fall at 0, 30, 60, 90 and 120, so i = 4 lands on the right and bottom edges.
            // Alpha 0x20 keeps the lines faint.
            int lineX = mapX + (i * mapWidth / 4);
            g.m_280509_(lineX, mapY, lineX + 1, mapY + mapHeight, 0x20FFFFFF);
            
            int lineY = mapY + (i * mapHeight / 4);
            g.m_280509_(mapX, lineY, mapX + mapWidth, lineY + 1, 0x20FFFFFF);
        }
        
        // Tower indicators
        int[][] towerPositions = {
            {mapX + 30, mapY + 40},
            {mapX + 80, mapY + 60},
            {mapX + 140, mapY + 30},
            {mapX + 180, mapY + 80},
            {mapX + 220, mapY + 50},
            {mapX + 260, mapY + 90}
        };
        
        // Each marker is an 8 px square centred on its point, with a 30 px outline centred the
        // same way. The offsets are fixed distances from the map corner and do not depend on the
        // tower counts.
        for (int[] pos : towerPositions) {
            int tx = pos[0];
            int ty = pos[1];
            
            // Tower marker
            g.m_280509_(tx - 4, ty - 4, tx + 4, ty + 4, MD_PRIMARY);
            
            // Coverage circle
            g.m_280637_(tx - 15, ty - 15, 30, 30, 0x3003DAC6);
        }
        
        // Map legend
        g.m_280056_(this.f_96547_, "\u25cf Tower", mapX + 10, mapY + mapHeight - 20, MD_PRIMARY, false);
        // A 2 px filled square drawn over the legend glyph in the same colour.
        g.m_280509_(mapX + 10, mapY + mapHeight - 18, mapX + 12, mapY + mapHeight - 16, MD_PRIMARY);
        
        g.m_280056_(this.f_96547_, "\u25cb Coverage", mapX + 60, mapY + mapHeight - 20, MD_SECONDARY, false);
        g.m_280637_(mapX + 60, mapY + mapHeight - 18, 10, 10, MD_SECONDARY);
    }

    private void renderTowerList(GuiGraphics g, int px, int py, int width) {
        // The card spans py + 280 to py + 330, the y where the Back button's top edge starts.
        int y = py + 280;
        
        // Section background
        renderMaterialCard(g, px + 16, y, width - 32, 50);
        
        // Section title
        g.m_280056_(this.f_96547_, "Nearby Towers", px + 24, y + 12, MD_PRIMARY, false);
        
        // Tower items (placeholder)
        String[] towerNames = {"Tower-A1", "Tower-B2", "Tower-C3"};
        // Parallel arrays read with one index. All three must keep the same length, since the loop
        // is bounded by towerNames alone.
        String[] towerStatus = {"Online", "Online", "Maintenance"};
        int[] statusColors = {MD_SECONDARY, MD_SECONDARY, MD_WARNING};
        
        for (int i = 0; i < towerNames.length; i++) {
            String name = towerNames[i];
            String status = towerStatus[i];
            int color = statusColors[i];
            
            // Rows are one font line (9 px) apart starting at y + 22, so they fall at 22, 31 and
            // 40, and the last ends inside the 50 px card.
            int towerY = y + 22 + (i * 9);
            g.m_280056_(this.f_96547_, name, px + 24, towerY, MD_ON_SURFACE, false);
            g.m_280056_(this.f_96547_, status, px + width - 80, towerY, color, false);
        }
    }

    /**
     * A filled rectangle plus an outline in MD_OUTLINE. Every card on the panel is drawn through
     * here.
     */
    private void renderMaterialCard(GuiGraphics g, int x, int y, int width, int height) {
        g.m_280509_(x, y, x + width, y + height, MD_SURFACE);
        g.m_280637_(x, y, width, height, MD_OUTLINE);
    }

    /**
     * Uses MD_ON_SURFACE, the plain text colour, for the value.
     */
    private void materialRow(GuiGraphics g, int x, int y, String key, String value) {
        materialRow(g, x, y, key, value, MD_ON_SURFACE);
    }

    /**
     * The key is drawn in the muted colour with a colon appended. The value always starts 85 px to
     * the right, so values in one column line up whatever the key lengths.
     */
    private void materialRow(GuiGraphics g, int x, int y, String key, String value, int color) {
        g.m_280056_(this.f_96547_, key + ":", x, y, MD_ON_SURFACE_VARIANT, false);
        g.m_280056_(this.f_96547_, value, x + 85, y, color, false);
    }

    /**
     * Wraps the Runnable in the button's press callback and ignores the Button argument, so
     * callers can pass a method reference such as this::refreshMap.
     */
    private Button createMaterialButton(String label, int x, int y, int width, int height, Runnable action) {
        return Button.m_253074_(Component.m_237113_(label), btn -> action.run())
            .m_252987_(x, y, width, height)
            .m_253136_();
    }

    private void refreshMap() {
        // Simulate refreshing map data
        totalTowers = (int) (Math.random() * 20) + 10;
        activeTowers = (int) (Math.random() * totalTowers);
        globalCoverage = ((double) activeTowers / totalTowers) * 100.0;
    }

    @Override
    public boolean m_7043_() { return false; }
}
