// Stand-in for the game's Screen: widgets, focus, and the mouse and key events routed to them
// (host stand-in, not part of the mod).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width, height (GUI-scaled) */
    public int f_96543_, f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public List<GuiEventListener> children() { return children; }


    /** Sets the screen up at a window size and builds its widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    /** init: builds the widgets */
    protected void m_7856_() {}

    /** render */
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : new ArrayList<>(renderables)) r.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** tick */
    public void m_86600_() {}

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** removed: called when another screen (or none) replaces this one */
    public void m_7861_() {}

    /** resize */
    public void m_6574_(Minecraft minecraft, int width, int height) { init(minecraft, width, height); }

    /** mouseClicked: the first child that takes the click gets the focus */
    @Override public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener l : new ArrayList<>(children)) {
            if (l.m_6375_(x, y, button)) {
                m_7522_(l);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    private GuiEventListener childAt(double x, double y) {
        for (GuiEventListener l : children) if (l.m_5953_(x, y)) return l;
        return null;
    }

    /** mouseReleased */
    @Override public boolean m_6348_(double x, double y, int button) {
        dragging = false;
        GuiEventListener l = childAt(x, y);
        return l != null && l.m_6348_(x, y, button);
    }

    /** mouseDragged */
    @Override public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        return focused != null && dragging && button == 0 && focused.m_7979_(x, y, button, dx, dy);
    }

    /** mouseMoved */
    @Override public void m_94757_(double x, double y) {}

    /** mouseScrolled */
    @Override public boolean m_6050_(double x, double y, double delta) {
        GuiEventListener l = childAt(x, y);
        return l != null && l.m_6050_(x, y, delta);
    }

    /** keyPressed: Escape closes the screen; other keys go to the focused widget */
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    /** keyReleased */
    @Override public boolean m_7920_(int key, int scanCode, int modifiers) {
        return focused != null && focused.m_7920_(key, scanCode, modifiers);
    }

    /** charTyped */
    @Override public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** removeWidget */
    protected void m_169411_(GuiEventListener widget) {
        if (widget instanceof Renderable r) renderables.remove(r);
        children.remove(widget);
        if (focused == widget) focused = null;
    }

    /** clearWidgets */
    protected void m_169413_() {
        renderables.clear();
        children.clear();
        focused = null;
    }

    /** setFocused */
    public void m_7522_(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    /** renderBackground: a dark veil over the world */
    public void m_280273_(GuiGraphics g) {
        if (f_96541_.f_91073_ != null) g.fillGradient(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
        else g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF2B1F14);
    }
}
