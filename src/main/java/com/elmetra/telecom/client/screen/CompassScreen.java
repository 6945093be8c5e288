/*
 * Draws a compass dial with cardinal labels. Once a player exists, it also draws a red needle from
 * the player's yaw, the heading in degrees and the X, Z position, tracing the needle with
 * drawLine.
 */
package com.elmetra.telecom.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CompassScreen extends Screen {

    public CompassScreen() { super(Component.m_237113_("Compass")); }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("← Back"), b -> m_7379_())
            .m_252987_(f_96543_/2 - 30, f_96544_/2 + 70, 60, 16).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        Minecraft mc = Minecraft.m_91087_();

        int cx = f_96543_/2, cy = f_96544_/2 - 10, r = 55;
        g.m_280509_(cx-r-2, cy-r-2, cx+r+3, cy+r+3, 0xF2101418);
        g.m_280637_(cx-r-2, cy-r-2, r*2+5, r*2+5, 0xFF3D9BE9);

        String[] card = {"N","E","S","W"};
        for (int i = 0; i < 4; i++) {
            // Label i sits at i*90 degrees, with x from sin and y from minus cos, which puts N at
            // the top, E right, S at the bottom and W left, 45 px from the centre.
            double a = Math.toRadians(i * 90);
            int lx = cx + (int)(Math.sin(a) * (r-10));
            int ly = cy - (int)(Math.cos(a) * (r-10));
            g.m_280137_(f_96547_, card[i], lx, ly-4, i==0?0xFFFF5555:0xFFE8ECF1);
        }

        if (mc.f_91074_ != null) {
            float yaw = mc.f_91074_.m_146908_();
            // Needle direction derived from the player's yaw
            double needle = Math.toRadians((yaw + 180) % 360);
            int nx = cx + (int)(Math.sin(needle) * (r-18));
            int ny = cy - (int)(Math.cos(needle) * (r-18));
            g.m_280509_(cx-1, cy-1, cx+2, cy+2, 0xFFFF5555);
            drawLine(g, cx, cy, nx, ny, 0xFFFF5555);
            // Java's % keeps the sign, so adding 540 makes the value positive before the final %
            // 360; yaw -90 shows 90°, the same angle the needle uses.
            g.m_280137_(f_96547_, String.format("%.0f°", (yaw%360+540)%360), cx, cy+r+8, 0xFF9AA4B0);
            g.m_280137_(f_96547_, String.format("%.0f, %.0f",
                mc.f_91074_.m_20185_(), mc.f_91074_.m_20189_()), cx, cy+r+20, 0xFF9AA4B0);
        }
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Bresenham line that fills one pixel per step, endpoints included; (0,0) to (3,1) fills
     * (0,0), (1,0), (2,1) and (3,1).
     */
    private void drawLine(GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
        int dx=Math.abs(x2-x1), dy=-Math.abs(y2-y1);
        int sx=x1<x2?1:-1, sy=y1<y2?1:-1, err=dx+dy;
        while (true) {
            g.m_280509_(x1,y1,x1+1,y1+1,c);
            if (x1==x2&&y1==y2) break;
            int e2=2*err;
            if(e2>=dy){err+=dy;x1+=sx;}
            if(e2<=dx){err+=dx;y1+=sy;}
        }
    }

    @Override public boolean m_7043_() { return false; }
}
