// Stand-in for the game's DynamicTexture: a texture made from pixels (host stand-in, not part of
// the mod).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    @Override public BufferedImage image() { return pixels.image(); }
}
