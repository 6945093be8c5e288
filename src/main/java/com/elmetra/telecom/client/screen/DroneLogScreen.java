/*
 * Draws a fixed-size drone fleet panel centred on the screen. The counters it shows are held in
 * this screen's fields, and the activity list is hard-coded. Setup places Back and Refresh
 * buttons; each draw paints the frame, the title and three cards stacked at fixed offsets. Refresh
 * fills the counters with random values. The maintenance card rebuilds its Dispatch button on each
 * draw, so the button exists only while work is pending, and each click moves one job from pending
 * to repairs.
 */
package com.elmetra.telecom.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * DroneLogScreen - Material-style interface for drone status and logs
 */
public class DroneLogScreen extends Screen {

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
     * Counters start at zero, so until Refresh is pressed the fleet card shows zeros and the
     * maintenance card shows the all-operational line.
     */
    private int activeDrones = 0;
    private int totalRepairs = 0;
    private int pendingMaintenance = 0;
    /**
     * Holds the Dispatch button added during the latest draw, so the next draw can remove it
     * first.
     */
    private Button dispatchButton;

    public DroneLogScreen() {
        super(Component.m_237113_("DroneLog"));
    }

    @Override
    protected void m_7856_() {
        // This uses the same centring maths as the drawing method, and both must use equal sizes
        // or the buttons drift off the frame. On a 400 by 400 screen, px = 200 - 150 = 50 and py =
        // 200 - 180 = 20, which puts Back at y 330.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int appWidth = 300;
        int appHeight = 360;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        this.m_142416_(createMaterialButton("Back", px + 10, py + appHeight - 50, 60, 32, () -> {
            this.f_96541_.m_91152_(new PhoneScreen());
        }));

        this.m_142416_(createMaterialButton("Refresh", px + appWidth - 70, py + 20, 60, 32, this::refreshLogs));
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

        // Order matters: frame, title, then cards, each fill covering what came before. The
        // superclass call comes last so the buttons paint on top.
        renderAppFrame(g, px, py, appWidth, appHeight);
        g.m_280056_(this.f_96547_, "DroneLog", px + 16, py + 28, MD_PRIMARY, false);

        renderDroneStatus(g, px, py, appWidth);
        renderRecentLogs(g, px, py, appWidth);
        renderMaintenanceQueue(g, px, py, appWidth);

        super.m_88315_(g, mx, my, pt);
    }

    private void renderAppFrame(GuiGraphics g, int px, int py, int width, int height) {
        // Layers: a full backdrop, a 60-pixel header band, an inner panel inset 8 pixels at the
        // sides and bottom below the header, and an outline drawn last.
        g.m_280509_(px, py, px + width, py + height, MD_BACKGROUND);
        g.m_280509_(px, py, px + width, py + 60, MD_SURFACE);
        g.m_280509_(px + 8, py + 60, px + width - 8, py + height - 8, MD_SURFACE_VARIANT);
        g.m_280637_(px, py, width, height, MD_OUTLINE);
    }

    private void renderDroneStatus(GuiGraphics g, int px, int py, int width) {
        int y = py + 70;
        renderMaterialCard(g, px + 16, y, width - 32, 50);
        g.m_280056_(this.f_96547_, "Drone Fleet Status", px + 24, y + 12, MD_PRIMARY, false);
        materialRow(g, px + 24, y + 28, "Active Drones", String.valueOf(activeDrones), MD_SECONDARY);
        materialRow(g, px + 24, y + 38, "Total Repairs", String.valueOf(totalRepairs), MD_ON_SURFACE);
    }

    private void renderRecentLogs(GuiGraphics g, int px, int py, int width) {
        int y = py + 130;
        renderMaterialCard(g, px + 16, y, width - 32, 110);
        g.m_280056_(this.f_96547_, "Recent Activity", px + 24, y + 12, MD_PRIMARY, false);

        String[] logEntries = {
                "Drone #7 repaired antenna array",
                "Drone #3 battery replaced",
                "Drone #5 signal calibration",
                "Drone #2 routine inspection",
                "Drone #8 firmware updated"
        };

        String[] timestamps = {"2m ago", "15m ago", "1h ago", "3h ago", "5h ago"};
        int[] statusColors = {MD_SECONDARY, MD_SECONDARY, MD_ON_SURFACE, MD_ON_SURFACE, MD_ON_SURFACE};

        // The three arrays are read by the same index, so they must stay the same length. Rows
        // step 18 pixels from y + 28, so the fifth row lands at y + 100, inside the 110-pixel
        // card.
        for (int i = 0; i < logEntries.length; i++) {
            String entry = logEntries[i];
            String time = timestamps[i];
            int color = statusColors[i];
            int logY = y + 28 + i * 18;

            g.m_280056_(this.f_96547_, entry, px + 24, logY, MD_ON_SURFACE, false);
            g.m_280056_(this.f_96547_, time, px + width - 60, logY, MD_ON_SURFACE_VARIANT, false);
            // Draws a 2 by 2 pixel status dot left of each entry, coloured per entry.
            g.m_280509_(px + 16, logY + 4, px + 18, logY + 6, color);
        }
    }

    private void renderMaintenanceQueue(GuiGraphics g, int px, int py, int width) {
        int y = py + 250;
        renderMaterialCard(g, px + 16, y, width - 32, 60);
        g.m_280056_(this.f_96547_, "Maintenance Queue", px + 24, y + 12, MD_PRIMARY, false);

        // The pending value uses the warning colour when above zero and the secondary colour at
        // zero.
        materialRow(g, px + 24, y + 28, "Pending", String.valueOf(pendingMaintenance), pendingMaintenance > 0 ? MD_WARNING : MD_SECONDARY);

        // Replace the button from the previous frame instead of stacking a new one every frame
        if (dispatchButton != null) {
            this.m_169411_(dispatchButton);
            dispatchButton = null;
        }

        // The button is only re-added while work is pending. Once a click brings pending to zero,
        // the next draw drops it and shows the all-operational line. Example: after Refresh yields
        // 2 pending, two clicks leave 0 pending and repairs raised by 2.
        if (pendingMaintenance > 0) {
            g.m_280056_(this.f_96547_, "Next: Drone #4 - Motor check", px + 24, y + 38, MD_ON_SURFACE_VARIANT, false);
            dispatchButton = this.m_142416_(createMaterialButton("Dispatch", px + width - 80, y + 34, 60, 20, () -> {
                pendingMaintenance--;
                totalRepairs++;
            }));
        } else {
            g.m_280056_(this.f_96547_, "All drones operational", px + 24, y + 38, MD_SECONDARY, false);
        }
    }

    private void renderMaterialCard(GuiGraphics g, int x, int y, int width, int height) {
        g.m_280509_(x, y, x + width, y + height, MD_SURFACE);
        g.m_280637_(x, y, width, height, MD_OUTLINE);
    }

    private void materialRow(GuiGraphics g, int x, int y, String key, String value) {
        materialRow(g, x, y, key, value, MD_ON_SURFACE);
    }

    /**
     * The key gets a trailing colon in the muted colour, and the value starts 100 pixels further
     * right so values line up in a column.
     */
    private void materialRow(GuiGraphics g, int x, int y, String key, String value, int color) {
        g.m_280056_(this.f_96547_, key + ":", x, y, MD_ON_SURFACE_VARIANT, false);
        g.m_280056_(this.f_96547_, value, x + 100, y, color, false);
    }

    /**
     * Adapts a plain Runnable to the button's press handler, ignoring the pressed-button argument,
     * then applies position and size.
     */
    private Button createMaterialButton(String label, int x, int y, int width, int height, Runnable action) {
        return Button.m_253074_(Component.m_237113_(label), btn -> action.run())
                .m_252987_(x, y, width, height)
                .m_253136_();
    }

    private void refreshLogs() {
        // The cast truncates toward zero, giving active drones 3 to 7, repairs 20 to 69 and
        // pending 0 to 3.
        activeDrones = (int)(Math.random() * 5) + 3;
        totalRepairs = (int)(Math.random() * 50) + 20;
        pendingMaintenance = (int)(Math.random() * 4);
    }

    @Override
    public boolean m_7043_() { return false; }
}
