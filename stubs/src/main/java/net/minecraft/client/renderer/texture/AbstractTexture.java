// Stand-in for the game's AbstractTexture (host stand-in, not part of the mod).
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public abstract class AbstractTexture {
    public abstract BufferedImage image();
}
