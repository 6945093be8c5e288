/*
 * Shows a speed test whose progress and results live in the static st* fields of ClientState. This
 * screen only resets those fields and sends the request. m_86600_ eases the shown* copies toward
 * the ClientState values on each tick. m_88315_ draws phase labels, numbers, bars and a grade from
 * those eased copies. Bar and grade scales come from maxFor(), which looks at
 * ClientState.currentSignal. Vertical offsets are scaled by vfit() so the layout shrinks on short
 * windows.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.network.packet.C2SRequestSpeedTestPacket;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SpeedTestScreen extends Screen {

    /**
     * Indices line up with ClientState.stPhase, and index 3 (DONE) is the last phase.
     */
    private static final String[] PHASES = {"PING", "DOWNLOAD", "UPLOAD", "DONE"};

    /**
     * tick drives the spinner angle. The shown* fields are eased copies of the ClientState
     * results.
     */
    private int    tick     = 0;
    private double shownDown = 0, shownUp = 0, shownPing = 0;

    public SpeedTestScreen() { super(Component.m_237113_("Speedtest")); }

    @Override
    protected void m_7856_() {
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        double fit = vfit();

        m_142416_(Button.m_253074_(Component.m_237113_("▶ Run Test"), b -> run())
                .m_252987_(cx - 60, cy + (int)(78 * fit), 120, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("← Back"),
                        b -> Minecraft.m_91087_().m_91152_(new PhoneScreen()))
                .m_252987_(cx - 60, cy + (int)(104 * fit), 120, 20).m_253136_());
    }

    private void run() {
        // Reset results before requesting a new test
        ClientState.stPhase = -1;
        ClientState.stDown = 0;
        ClientState.stUp = 0;
        ClientState.stPing = 0;
        ClientState.stSuccess = false;

        ElmeTraNetwork.sendToServer(new C2SRequestSpeedTestPacket());
    }

    @Override
    public void m_86600_() {
        tick++;
        if (ClientState.stPhase >= 0) {
            // Each tick closes 12% of the remaining gap, so moving from 0 toward 100 shows 12,
            // then 22.56, then 31.9. Ping closes 15% per tick.
            shownDown += (ClientState.stDown - shownDown) * 0.12;
            shownUp   += (ClientState.stUp   - shownUp)   * 0.12;
            shownPing += (ClientState.stPing - shownPing) * 0.15;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        int cx = f_96543_ / 2, cy = f_96544_ / 2;
        double fit = vfit();
        int bW = 220;
        // The panel runs from 80*fit above centre to 130*fit below, which is 210 tall when fit is
        // 1.
        int pT = cy - (int)(80 * fit), pB = cy + (int)(130 * fit), lx = cx - bW/2;

        // Background
        g.m_280509_(lx, pT, lx + bW, pB, 0xF2101418);
        g.m_280509_(lx+1, pT+1, lx+bW-1, pT+20, 0xFF1B1F24);
        g.m_280509_(lx+1, pT+20, lx+bW-1, pT+21, 0xFF3D9BE9);

        g.m_280137_(f_96547_, "⚡ SPEED TEST", cx, pT + 10, 0xFF3D9BE9);
        g.m_280137_(f_96547_, "ElmeTra Telecom", cx, pT + 32, 0xFF8899AA);

        // Phase indicator
        int phase = ClientState.stPhase;
        if (phase < 0) {
            g.m_280137_(f_96547_, "Press Run Test to begin", cx, cy - (int)(30 * fit), 0xFF8899AA);
        } else {
            // Phase labels
            for (int i = 0; i < PHASES.length; i++) {
                // Labels sit 60 apart: cx-90, cx-30, cx+30 and cx+90.
                int px = cx - 90 + i * 60;
                // Phases before the current one get one colour, the current phase another, and
                // later phases a third.
                int col = i < phase ? 0xFF7CFC9A : (i == phase ? 0xFFFFCC66 : 0xFF556070);
                g.m_280137_(f_96547_, PHASES[i], px, cy - (int)(34 * fit), col);
                // No spinner is drawn once the phase reaches DONE.
                if (i == phase && phase < 3) {
                    // spinner
                    drawSpinner(g, px, cy - (int)(22 * fit), col);
                }
            }

            // Failure
            if (phase == 3 && !ClientState.stSuccess) {
                g.m_280137_(f_96547_, "✗ No Signal", cx, cy - (int)(8 * fit), 0xFFFF5555);
            }

            // Results
            g.m_280056_(f_96547_, "PING",        cx - 95, cy + (int)(2  * fit), 0xFF8899AA, false);
            g.m_280056_(f_96547_, Math.round(shownPing) + " ms", cx + 30, cy + (int)(2  * fit), 0xFFFFCC66, false);
            g.m_280056_(f_96547_, "↓ Download",  cx - 95, cy + (int)(22 * fit), 0xFF7CFC9A, false);
            g.m_280056_(f_96547_, fmt(shownDown), cx + 30, cy + (int)(22 * fit), 0xFF7CFC9A, false);
            // The download bar is full at maxFor(). The upload bar is full at 40% of it, so with a
            // scale of 1000 an upload of 400 Mbps fills it.
            drawBar(g, cx - 95, cy + (int)(34 * fit), 180, (float)(shownDown / maxFor()), 0xFF7CFC9A);
            g.m_280056_(f_96547_, "↑ Upload",    cx - 95, cy + (int)(48 * fit), 0xFF3D9BE9, false);
            g.m_280056_(f_96547_, fmt(shownUp),  cx + 30, cy + (int)(48 * fit), 0xFF3D9BE9, false);
            drawBar(g, cx - 95, cy + (int)(60 * fit), 180, (float)(shownUp / (maxFor() * 0.4)), 0xFF3D9BE9);

            // Score/grade
            if (phase == 3 && ClientState.stSuccess) {
                // Graded on the eased value, so the grade can rise as shownDown catches up. With a
                // scale of 300 and shownDown at 160, the score is 0.53, which gives "A".
                double score = shownDown / maxFor();
                String grade; int gc;
                if (score >= 0.8) { grade = "A+"; gc = 0xFF7CFC9A; }
                else if (score >= 0.5) { grade = "A"; gc = 0xFF7CFC9A; }
                else if (score >= 0.25){ grade = "B"; gc = 0xFFFFCC66; }
                else if (score >= 0.1) { grade = "C"; gc = 0xFFFF9955; }
                else                   { grade = "D"; gc = 0xFFFF5555; }
                g.m_280137_(f_96547_, "Grade: " + grade, cx, cy + (int)(68 * fit), gc);
            }
        }

        // Called last, so the buttons are drawn over the panel.
        super.m_88315_(g, mx, my, pt);
    }

    private void drawSpinner(GuiGraphics g, int cx, int cy, int color) {
        int r = 4;
        for (int i = 0; i < 8; i++) {
            // Eight dots spaced 0.785 rad apart on radius 4, advancing 0.35 rad per tick.
            double angle = (tick * 0.35 + i * 0.785) % (Math.PI * 2);
            int x = cx + (int)(Math.cos(angle) * r);
            int y = cy + (int)(Math.sin(angle) * r);
            g.m_280509_(x-1, y-1, x+1, y+1, color);
        }
    }

    private void drawBar(GuiGraphics g, int x, int y, int w, float frac, int color) {
        // Clamped to 0..1 so the bar never extends past w or runs backwards.
        frac = Math.max(0, Math.min(1, frac));
        g.m_280509_(x, y, x+w, y+5, 0xFF30363D);
        g.m_280509_(x, y, x+(int)(w*frac), y+5, color);
    }

    /**
     * Checks run in order, so any techName containing "7" returns 5000 before the other tests. A
     * null signal gives 1000, while a null or unmatched techName gives 100.
     */
    private double maxFor() {
        S2CSignalUpdatePacket sig = ClientState.currentSignal;
        if (sig == null) return 1000;
        String t = sig.techName == null ? "" : sig.techName;
        if (t.contains("7")) return 5000;
        if (t.contains("6E")) return 2400;
        if (t.contains("5G") || t.contains("Starlink")) return 1000;
        if (t.contains("4G") || t.contains("VoLTE")) return 300;
        return 100;
    }

    /**
     * A height of 168 gives 160 / 240 = 0.667. Heights of 248 or more give 1.0.
     */
    private double vfit() { return Math.min(1.0, (f_96544_ - 8) / 240.0); }
    /**
     * Input is in Mbps: 250.6 gives "251 Mbps", 12.34 gives "12.3 Mbps", and 0.35 gives "350
     * Kbps".
     */
    private String fmt(double v) {
        if (v >= 100) return String.format("%.0f Mbps", v);
        if (v >= 1)   return String.format("%.1f Mbps", v);
        return String.format("%.0f Kbps", v*1000);
    }

    @Override public boolean m_7043_() { return false; }
}
