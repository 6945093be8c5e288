// Stand-in for the game's SpriteSet (host stand-in, not part of the mod).
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public interface SpriteSet {
    List<ResourceLocation> sprites();
}
