// Stand-in for the game's TextureManager: registered textures, and images read from the mod's
// resources; a missing texture is the game's magenta and black check (host stand-in, not part of
// the mod).
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> registered = new HashMap<>();
    private final Map<ResourceLocation, BufferedImage> loaded = new HashMap<>();
    private static final BufferedImage MISSING = missing();

    /** register */
    public void m_118495_(ResourceLocation location, AbstractTexture texture) { registered.put(location, texture); }

    public BufferedImage image(ResourceLocation location) {
        AbstractTexture t = registered.get(location);
        if (t != null) return t.image();
        return loaded.computeIfAbsent(location, loc -> {
            try (InputStream in = TextureManager.class.getResourceAsStream("/assets/" + loc.namespace() + "/" + loc.path())) {
                BufferedImage img = in == null ? null : ImageIO.read(in);
                return img == null ? MISSING : img;
            } catch (IOException e) {
                return MISSING;
            }
        });
    }

    private static BufferedImage missing() {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                img.setRGB(x, y, ((x < 8) ^ (y < 8)) ? 0xFFF800F8 : 0xFF000000);
        return img;
    }
}
