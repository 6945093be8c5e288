/*
 * Draws a fixed terminal panel with three lines of green text and one button that returns to the
 * screen given at construction. The panel and the button are placed from the centre of f_96543_ by
 * f_96544_. For example, on a 400 by 300 area the panel spans x 0 to 400 and the button starts at
 * y 250.
 */
package com.elmetra.telecom.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TerminalScreen extends Screen {
    private final Screen laptop;
    public TerminalScreen(Screen laptop) { super(Component.m_237113_("Terminal")); this.laptop = laptop; }
    @Override protected void m_7856_() {
        int cx = this.f_96543_/2, cy = this.f_96544_/2;
        // Pressing the button passes the stored laptop screen to f_96541_.m_91152_.
        m_142416_(Button.m_253074_(Component.m_237113_("← Back to Laptop"), b ->
            f_96541_.m_91152_(laptop)
        ).m_252987_(cx-100, cy+100, 200, 25).m_253136_());
    }
    @Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        int cx = this.f_96543_/2, cy = this.f_96544_/2;
        g.m_280509_(cx-200, cy-100, cx+200, cy+100, 0xFF0F0F0F);
        // The arguments 400 and 200 cover the same box as the fill's corners, so the green border
        // frames it exactly.
        g.m_280637_(cx-200, cy-100, 400, 200, 0xFF00FF00);
        g.m_280056_(f_96547_, "ElmeTra Terminal v1.0", cx-180, cy-80, 0xFF00FF00, false);
        g.m_280056_(f_96547_, "Type 'help' for commands", cx-180, cy-60, 0xFF00FF00, false);
        g.m_280056_(f_96547_, "$ _", cx-180, cy-40, 0xFF00FF00, false);
        // This call comes last so that what the parent draws lands on top of the panel.
        super.m_88315_(g, mx, my, pt);
    }
    @Override public boolean m_7043_() { return false; }
}
