// Stand-in for the game's NativeImage: an RGBA image (host stand-in, not part of the mod).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private BufferedImage image;

    /**
     * useCalloc is ignored here, and the image always starts fully transparent. The real class
     * leaves its memory uninitialised unless calloc is requested.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public NativeImage(BufferedImage image) { this.image = image; }

    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }

    /** setPixelRGBA; the colour is packed 0xAABBGGRR */
    public void m_84988_(int x, int y, int abgr) {
        check();
        int a = (abgr >>> 24) & 0xFF, b = (abgr >> 16) & 0xFF, g = (abgr >> 8) & 0xFF, r = abgr & 0xFF;
        image.setRGB(x, y, (a << 24) | (r << 16) | (g << 8) | b);
    }

    /** writeToFile as PNG */
    public void m_85056_(File file) throws IOException {
        check();
        if (!ImageIO.write(image, "png", file)) throw new IOException("No PNG writer");
    }

    public BufferedImage image() { check(); return image; }

    private void check() { if (image == null) throw new IllegalStateException("Image is not allocated."); }

    @Override public void close() { image = null; }
}
