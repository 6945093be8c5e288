// Stand-in for the game's AbstractWidget (host stand-in, not part of the mod).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    private static final SoundEvent CLICK = SoundEvent.m_262824_(new ResourceLocation("minecraft", "ui.button.click"));
    protected int x, y, width, height;
    private Component message;
    public boolean active = true, visible = true;
    private boolean focused;
    protected boolean isHovered;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /** setMessage */
    public void m_93666_(Component message) { this.message = message; }

    public Component getMessage() { return message; }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }

    @Override public boolean m_93696_() { return focused; }

    @Override public boolean m_5953_(double mx, double my) { return clicked(mx, my); }

    protected boolean clicked(double mx, double my) {
        return active && visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        if (!visible) return;
        isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        // The game's widget also updates its tooltip after drawing. This stub has no tooltips, so
        // nothing follows renderWidget.
        renderWidget(g, mouseX, mouseY, pt);
    }

    protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY, float pt);

    @Override public boolean m_6375_(double mx, double my, int button) {
        if (active && visible && button == 0 && clicked(mx, my)) {
            Minecraft.m_91087_().m_91106_().heard(CLICK);
            onClick(mx, my);
            return true;
        }
        return false;
    }

    public void onClick(double mx, double my) {}

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + (message == null ? "" : message.getString()) + " @" + x + "," + y + " " + width + "x" + height + "]";
    }
}
