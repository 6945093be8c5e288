// Stand-in for the game's Gui (the in-game HUD): the chat lines and the action-bar line the
// player is shown (host stand-in, not part of the mod).
package net.minecraft.client.gui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Gui {
    public final List<String> chat = new CopyOnWriteArrayList<>();
    public volatile String actionBar = "";
    private int actionBarTime;

    public void show(Component message, boolean overlay) {
        String text = message instanceof MutableComponent m ? m.formatted() : message.getString();
        if (overlay) {
            actionBar = text;
            actionBarTime = 60;
        } else {
            chat.add(text);
        }
        standin.Host.shown(text, overlay);
    }

    public void tick() {
        if (actionBarTime > 0 && --actionBarTime == 0) actionBar = "";
    }

    public void render(GuiGraphics g, Font font, int width, int height) {
        int y = height - 48;
        for (int i = chat.size() - 1; i >= 0 && i >= chat.size() - 8; i--) {
            g.m_280509_(2, y - 1, 322, y + 9, 0x80000000);
            g.m_280056_(font, chat.get(i), 4, y, 0xFFFFFF, true);
            y -= 10;
        }
        if (!actionBar.isEmpty()) g.m_280137_(font, actionBar, width / 2, height - 68, 0xFFFFFF);
    }
}
