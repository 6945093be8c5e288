// Stand-in for the game's RenderTarget: the main framebuffer, drawn on demand (host stand-in, not
// part of the mod).
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;
import java.util.function.Supplier;

public class RenderTarget {
    private final Supplier<BufferedImage> frame;

    public RenderTarget(Supplier<BufferedImage> frame) { this.frame = frame; }

    public BufferedImage draw() { return frame.get(); }
}
