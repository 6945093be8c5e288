/*
 * Draws a framed viewfinder with corner brackets and offers two buttons: Take Photo sets
 * ClientState.photoStage to 1 and closes the screen, and Back only closes it.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.client.ClientState;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CameraScreen extends Screen {

    public CameraScreen() { super(Component.m_237113_("Camera")); }

    @Override
    protected void m_7856_() {
        int w = 110, h = 20;
        int x = f_96543_ / 2 - w / 2, y = f_96544_ / 2 + 20;
        m_142416_(Button.m_253074_(Component.m_237113_("📷 Take Photo"), b -> takePhoto())
            .m_252987_(x, y, w, h).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("← Back"), b -> m_7379_())
            .m_252987_(x, y + 26, w, 16).m_253136_());
    }

    private void takePhoto() {
        // The stage is set before the screen closes; this class never reads it back.
        ClientState.photoStage = 1;
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        // The 120 by 90 viewfinder is centred 40 px above the screen middle, and its frame sits 2
        // px outside it on every side.
        int cx = f_96543_ / 2, cy = f_96544_ / 2 - 40;
        int vw = 120, vh = 90;

        g.m_280509_(cx - vw / 2 - 2, cy - vh / 2 - 2, cx + vw / 2 + 2, cy + vh / 2 + 2, 0xFF0B0E13);
        g.m_280637_(cx - vw / 2 - 2, cy - vh / 2 - 2, vw + 4, vh + 4, 0xFF3D9BE9);

        // Corner brackets
        int cl = 12;
        // Each corner gets a horizontal and a vertical strip, each 12 long and 4 thick; the
        // top-left pair runs x from cx-62 to cx-50 and y from cy-47 to cy-43.
        g.m_280509_(cx - vw/2-2, cy - vh/2-2, cx - vw/2-2+cl, cy - vh/2+2, 0xFFFFFFFF);
        g.m_280509_(cx - vw/2-2, cy - vh/2-2, cx - vw/2+2, cy - vh/2-2+cl, 0xFFFFFFFF);
        g.m_280509_(cx + vw/2+2-cl, cy - vh/2-2, cx + vw/2+2, cy - vh/2+2, 0xFFFFFFFF);
        g.m_280509_(cx + vw/2-2, cy - vh/2-2, cx + vw/2+2, cy - vh/2-2+cl, 0xFFFFFFFF);
        g.m_280509_(cx - vw/2-2, cy + vh/2-2, cx - vw/2-2+cl, cy + vh/2+2, 0xFFFFFFFF);
        g.m_280509_(cx - vw/2-2, cy + vh/2-cl, cx - vw/2+2, cy + vh/2+2, 0xFFFFFFFF);
        g.m_280509_(cx + vw/2+2-cl, cy + vh/2-2, cx + vw/2+2, cy + vh/2+2, 0xFFFFFFFF);
        g.m_280509_(cx + vw/2-2, cy + vh/2-cl, cx + vw/2+2, cy + vh/2+2, 0xFFFFFFFF);

        g.m_280137_(f_96547_, "CAMERA", cx, cy - vh/2 - 16, 0xFF3D9BE9);
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Returning false keeps the game from pausing while this screen is open.
     */
    @Override public boolean m_7043_() { return false; }
}
