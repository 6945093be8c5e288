// Stand-in for the game's net.minecraft.core.registries.Registries (host stand-in, not part of the mod).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;

public final class Registries {
    private Registries() {}

    /** MENU */
    public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = ResourceKey.registryKey(new ResourceLocation("minecraft", "menu"));
    /** CREATIVE_MODE_TAB */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = ResourceKey.registryKey(new ResourceLocation("minecraft", "creative_mode_tab"));
}
