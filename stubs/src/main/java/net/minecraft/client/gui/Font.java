// Stand-in for the game's Font: text drawn with a Java2D font at the game's 8-pixel size, with
// section-sign colour and bold codes (host stand-in, not part of the mod).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class Font {
    private static final int[] COLORS = {
        0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF };
    private static final FontRenderContext FRC = new FontRenderContext(new AffineTransform(), true, true);
    /**
     * Glyphs come from a Java2D font at size 8 rather than the game's bitmap font, so measured
     * widths differ from in-game ones. Bold uses a derived bold face rather than the game's extra
     * pixel per glyph.
     */
    private final java.awt.Font plain = new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 8);
    private final java.awt.Font bold = plain.deriveFont(java.awt.Font.BOLD);

    /** width in GUI pixels, formatting codes left out */
    public int m_92895_(String text) {
        if (text == null || text.isEmpty()) return 0;
        double w = 0;
        boolean isBold = false;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                w += width(run.toString(), isBold);
                run.setLength(0);
                char code = Character.toLowerCase(text.charAt(++i));
                if (code == 'l') isBold = true;
                else if (code == 'r' || Character.digit(code, 16) >= 0) isBold = false;
            } else run.append(c);
        }
        w += width(run.toString(), isBold);
        return (int) Math.ceil(w);
    }

    private double width(String s, boolean isBold) {
        return s.isEmpty() ? 0 : (isBold ? bold : plain).getStringBounds(s, FRC).getWidth();
    }

    /** Adjusts a colour as the game does: no alpha given means opaque. */
    static int adjust(int argb) { return (argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb; }

    /** Draws the text with its top-left at (x, y); returns the x after it. */
    public int draw(Graphics2D g, String text, float x, float y, int argb, boolean shadow) {
        argb = adjust(argb);
        if (shadow) draw(g, text, x + 1, y + 1, (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2), false);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        int color = argb;
        boolean isBold = false;
        float cx = x;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            boolean end = i == text.length();
            char c = end ? 0 : text.charAt(i);
            if (end || (c == '\u00a7' && i + 1 < text.length())) {
                if (run.length() > 0) {
                    g.setFont(isBold ? bold : plain);
                    g.setColor(new Color(color, true));
                    g.drawString(run.toString(), cx, y + 7);
                    cx += (float) width(run.toString(), isBold);
                    run.setLength(0);
                }
                if (end) break;
                char code = Character.toLowerCase(text.charAt(++i));
                int idx = Character.digit(code, 16);
                if (idx >= 0) { color = (argb & 0xFF000000) | COLORS[idx]; isBold = false; }
                else if (code == 'l') isBold = true;
                else if (code == 'r') { color = argb; isBold = false; }
            } else run.append(c);
        }
        return (int) Math.ceil(cx) + (shadow ? 1 : 0);
    }
}
