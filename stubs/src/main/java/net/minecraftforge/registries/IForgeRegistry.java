// Stand-in for Forge's IForgeRegistry (loader stand-in, not part of the mod).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The entry under that id, or null. */
    V getValue(ResourceLocation key);
}
