// Stand-in for the game's GuiGraphics: draws fills, outlines, text and textures into an image, so
// a screen can be saved as a PNG (host stand-in, not part of the mod).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final Graphics2D g;
    private final AffineTransform base;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, BufferedImage target, double guiScale) {
        this.minecraft = minecraft;
        this.g = target.createGraphics();
        this.g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        this.base = AffineTransform.getScaleInstance(guiScale, guiScale);
    }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    private Graphics2D apply() {
        AffineTransform t = new AffineTransform(base);
        t.concatenate(pose.last());
        g.setTransform(t);
        return g;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int minX = Math.min(x1, x2), maxX = Math.max(x1, x2), minY = Math.min(y1, y2), maxY = Math.max(y1, y2);
        Graphics2D gr = apply();
        gr.setColor(new Color(argb, true));
        gr.fillRect(minX, minY, maxX - minX, maxY - minY);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int topArgb, int bottomArgb) {
        Graphics2D gr = apply();
        gr.setPaint(new GradientPaint(0, y1, new Color(topArgb, true), 0, y2, new Color(bottomArgb, true)));
        gr.fillRect(x1, y1, x2 - x1, y2 - y1);
        gr.setPaint(null);
    }

    /** renderOutline: a one-pixel border */
    public void m_280637_(int x, int y, int w, int h, int argb) {
        m_280509_(x, y, x + w, y + 1, argb);
        m_280509_(x, y + h - 1, x + w, y + h, argb);
        m_280509_(x, y + 1, x + 1, y + h - 1, argb);
        m_280509_(x + w - 1, y + 1, x + w, y + h - 1, argb);
    }

    /** drawString; returns the x after the text */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (text == null) return x;
        return font.draw(apply(), text, x, y, argb, shadow);
    }

    /** drawCenteredString (with shadow) */
    public void m_280137_(Font font, String text, int centerX, int y, int argb) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, argb, true);
    }

    /** blit: the region (u, v, uWidth, vHeight) of a texWidth x texHeight texture stretched to (x, y, w, h) */
    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        BufferedImage img = minecraft.m_91097_().image(tex);
        double sx = img.getWidth() / (double) texWidth, sy = img.getHeight() / (double) texHeight;
        int su = (int) Math.round(u * sx), sv = (int) Math.round(v * sy);
        int su2 = (int) Math.round((u + uWidth) * sx), sv2 = (int) Math.round((v + vHeight) * sy);
        apply().drawImage(img, x, y, x + w, y + h, su, sv, su2, sv2, null);
    }

    /** blit: the region (u, v, w, h) of a texWidth x texHeight texture, unscaled */
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texWidth, int texHeight) {
        m_280411_(tex, x, y, w, h, u, v, w, h, texWidth, texHeight);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) { apply().setClip(x1, y1, x2 - x1, y2 - y1); }

    public void disableScissor() { g.setClip(null); }

    public void dispose() { g.dispose(); }
}
