// Stand-in for the MCEF browser mod's browser (not part of ElmeTra): it keeps its URL, history,
// and size, and shows the page address in a texture it registers.
// No page is fetched or drawn.
package com.cinemamod.mcef;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public class MCEFBrowser {
    private static int counter;
    private final List<String> history = new ArrayList<>();
    private int index = -1, width, height;
    private boolean closed;
    private final ResourceLocation texture = new ResourceLocation("mcef", "browser_" + (++counter));
    private final MCEFRenderer renderer = new MCEFRenderer(this);

    MCEFBrowser(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int width() { return width; }
    int height() { return height; }

    public void loadURL(String url) {
        while (history.size() > index + 1) history.remove(history.size() - 1);
        history.add(url);
        index = history.size() - 1;
        paint();
    }

    public String getURL() { return index < 0 ? "" : history.get(index); }

    public void reload() { paint(); }

    public void goBack() { if (index > 0) { index--; paint(); } }

    public void goForward() { if (index < history.size() - 1) { index++; paint(); } }

    /**
     * Always false here, whereas the real MCEF browser reports whether CEF is still loading the
     * page.
     */
    public boolean isLoading() { return false; }

    public void setZoomLevel(double zoom) {}

    public void setFocus(boolean focus) {}

    public void resize(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        paint();
    }

    /**
     * These input methods do nothing here, whereas in MCEF they forward the events to the CEF
     * browser.
     */
    public void sendMousePress(int x, int y, int button) {}
    public void sendMouseRelease(int x, int y, int button) {}
    public void sendMouseMove(int x, int y) {}
    public void sendMouseWheel(int x, int y, double amount, int modifiers) {}
    public void sendKeyPress(int keyCode, long scanCode, int modifiers) {}
    public void sendKeyRelease(int keyCode, long scanCode, int modifiers) {}
    public void sendKeyTyped(char c, int modifiers) {}

    public void close() { closed = true; }

    public MCEFRenderer getRenderer() { return renderer; }

    public boolean isTextureReady() { return !closed && index >= 0; }

    public ResourceLocation getTextureLocation() { return texture; }

    /** The page texture: a blank page with its address at the top. */
    private void paint() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        NativeImage img = new NativeImage(width, height, false);
        Graphics2D g = img.image().createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x202124));
        g.drawString(getURL(), 8, 20);
        g.dispose();
        mc.m_91097_().m_118495_(texture, new DynamicTexture(img));
    }
}
