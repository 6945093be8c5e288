/*
 * Shows the real local time and date and, when a world is loaded, the in-game time of day and day
 * number, with a Back button that closes the screen.
 */
package com.elmetra.telecom.client.screen;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClockScreen extends Screen {

    public ClockScreen() { super(Component.m_237113_("Clock")); }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("← Back"), b -> m_7379_())
            .m_252987_(f_96543_/2 - 30, f_96544_/2 + 60, 60, 16).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        int cx = f_96543_/2, cy = f_96544_/2;

        g.m_280137_(f_96547_, "CLOCK", cx, cy - 80, 0xFF3D9BE9);
        // Local time is read again on every render, so the seconds advance without any timer.
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        g.m_280137_(f_96547_, time, cx, cy - 55, 0xFFFFFFFF);
        g.m_280137_(f_96547_, LocalDate.now().format(DateTimeFormatter.ofPattern("EEE, MMM d")), cx, cy - 40, 0xFF9AA4B0);

        Minecraft mc = Minecraft.m_91087_();
        // The two world lines are skipped entirely while no level is loaded.
        if (mc.f_91073_ != null) {
            // A world day is 24000 ticks at 1000 ticks per hour and starts at 06:00, so t=13500
            // gives 19:30.
            long t = mc.f_91073_.m_46468_() % 24000;
            int hh = (int)((t / 1000 + 6) % 24), mm = (int)((t % 1000) * 60 / 1000);
            g.m_280137_(f_96547_, "World: " + String.format("%02d:%02d", hh, mm), cx, cy - 15, 0xFF7CFC9A);
            // Days count from 1, so a total day time of 30000 gives 30000/24000+1 = Day 2.
            g.m_280137_(f_96547_, "Day " + (mc.f_91073_.m_46468_() / 24000 + 1), cx, cy, 0xFF7CFC9A);
        }
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Returning false keeps the world running behind the screen.
     */
    @Override public boolean m_7043_() { return false; }
}
