/*
 * Draws a top-down map of the towers it was given, each placed by its x and z offset from the
 * player around a movable center. Buttons, mouse drag and scroll change the scale, panX and panY
 * fields, and each render call reads them, so a change shows on the next frame.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.network.packet.S2CCoverageMapPacket;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Standalone coverage map screen.
 */
public class CoverageMapScreen extends Screen {
    /**
     * Kept as passed in; its size is shown in the footer.
     */
    private final List<S2CCoverageMapPacket.TowerData> towers;
    /**
     * Pixels per block, kept between 1 and 8 by the buttons and the scroll handler; Reset sets it
     * back to 2.
     */
    private int scale = 2;
    private int panX = 0, panY = 0;

    public CoverageMapScreen(List<S2CCoverageMapPacket.TowerData> towerList) {
        super(Component.m_237113_("Coverage Map"));
        this.towers = towerList;
    }

    @Override
    protected void m_7856_() {
        int bx = f_96543_ - 92, by = 6;
        m_142416_(Button.m_253074_(Component.m_237113_("+ Zoom"), button -> {
            scale = Math.min(8, scale + 1);
        }).m_252987_(bx, by, 88, 18).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("- Zoom"), button -> {
            scale = Math.max(1, scale - 1);
        }).m_252987_(bx, by + 20, 88, 18).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Reset"), button -> {
            panX = 0; panY = 0; scale = 2;
        }).m_252987_(bx, by + 40, 88, 18).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("\u2190 Back"), button ->
            Minecraft.m_91087_().m_91152_(new PhoneScreen())
        ).m_252987_(bx, by + 60, 88, 18).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        // Map origin: the screen center moved by the pan offset; the grid, axes, towers and player
        // marker are all placed from it.
        int cx = f_96543_ / 2 + panX, cy = f_96544_ / 2 + panY;

        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF050510);
        // Starting at cx % 48 keeps a grid line on cx; with cx 250 the lines fall at 10, 58, and
        // so on up to 250.
        for (int gx = cx % 48; gx < f_96543_; gx += 48)
            g.m_280509_(gx, 0, gx + 1, f_96544_, 0xFF0A0A20);
        for (int gy = cy % 48; gy < f_96544_; gy += 48)
            g.m_280509_(0, gy, f_96543_, gy + 1, 0xFF0A0A20);
        g.m_280509_(cx - 1, 0, cx + 1, f_96544_, 0xFF1A2A44);
        g.m_280509_(0, cy - 1, f_96543_, cy + 1, 0xFF1A2A44);

        // The tower loop below draws nothing on an empty list, so the player marker and footer
        // still show.
        if (towers.isEmpty()) {
            g.m_280137_(this.f_96547_, "No towers found in this dimension", cx, cy, 0xFFFF6666);
            g.m_280137_(this.f_96547_, "Place a Router or Tower to create coverage", cx, cy + 20, 0xFF888888);
        }

            for (S2CCoverageMapPacket.TowerData t : towers) {
                int deltaX = t.x() - f_96541_.f_91074_.m_146903_();
                int deltaZ = t.z() - f_96541_.f_91074_.m_146907_();
                // Towers are placed relative to the player marker, which follows the pan offset
                int renderOffsetX = cx + deltaX * scale;
                // At scale 2, a tower 10 blocks further along x than the player lands 20 pixels
                // right of cx.
                int renderOffsetY = cy + deltaZ * scale;
                // The visibility box is a fixed 240 by 400 area centered on the screen center, not
                // on cx and cy, so panning moves towers into or out of it.
                int px = f_96543_ / 2 - 120, py = f_96544_ / 2 - 200;
                if (renderOffsetX >= px && renderOffsetX <= px+240 && renderOffsetY >= py && renderOffsetY <= py+400) {
                    g.m_280509_(renderOffsetX-3, renderOffsetY-3, renderOffsetX+3, renderOffsetY+3, 0xFF00FF00);
                    g.m_280056_(this.f_96547_, "Tower", renderOffsetX+5, renderOffsetY-4, 0xFF00FF00, false);
                }
            }

        g.m_280509_(cx-4, cy-4, cx+4, cy+4, 0xFFFFFFFF);
        g.m_280056_(this.f_96547_, "You", cx+6, cy-4, 0xFFFFFFFF, true);

        g.m_280509_(0, f_96544_-20, f_96543_, f_96544_, 0xFF0A0A1A);
        S2CSignalUpdatePacket signal = ClientState.currentSignal;
        // A null signal and a disconnected one both show No Signal in red.
        String statusText = signal != null && signal.connected
                ? signal.operatorName + " " + signal.techShort + " " + signal.bars + "/5"
                : "No Signal";
        g.m_280056_(this.f_96547_, statusText, 4, f_96544_-14,
                signal != null && signal.connected ? 0xFF88FF88 : 0xFFFF6666, false);
        g.m_280056_(this.f_96547_, "Scale:" + scale + "px/blk | Towers:" + towers.size(),
                f_96543_ / 2 - 70, f_96544_ - 14, 0xFF556688, false);
        g.m_280056_(this.f_96547_, "Coverage Map", 4, 4, 0xFFCCCCFF, true);

        // Called last so the buttons draw over the map.
        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
        // Only the left button pans; each drag step is cut to whole pixels, so a step of 0.6 adds
        // nothing.
        if (btn == 0) { panX += (int)dx; panY += (int)dy; return true; }
        return super.m_7979_(mx, my, btn, dx, dy);
    }

    @Override
    public boolean m_6050_(double mx, double my, double d) {
        // The scroll amount is added before clamping, and the cast drops fractions: scale 2 with d
        // 0.5 gives 2.5 and stays 2, while d 1 gives 3.
        scale = (int) Math.max(1, Math.min(8, scale + d)); return true;
    }

    @Override public boolean m_7043_() { return false; }
}
