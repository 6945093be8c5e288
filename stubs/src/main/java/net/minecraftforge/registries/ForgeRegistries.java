// Stand-in for Forge's ForgeRegistries, with the two vanilla registries the mod names by key
// (loader stand-in, not part of the mod).
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(new ResourceLocation("minecraft", "block"));
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(new ResourceLocation("minecraft", "item"));
    public static final ForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>(new ResourceLocation("minecraft", "block_entity_type"));
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(new ResourceLocation("minecraft", "menu"));
    public static final ForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>(new ResourceLocation("minecraft", "particle_type"));
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(new ResourceLocation("minecraft", "sound_event"));
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(new ResourceLocation("minecraft", "creative_mode_tab"));

    /** The registries in the order the loader fills them. */
    public static final List<ForgeRegistry<?>> ORDER = List.of(BLOCKS, ITEMS, BLOCK_ENTITY_TYPES, MENU_TYPES, PARTICLE_TYPES, SOUND_EVENTS, CREATIVE_MODE_TABS);

    /**
     * Only these seven registries exist here, so a key Forge knows, such as the entity type
     * registry, makes this throw.
     */
    public static ForgeRegistry<?> byKey(ResourceKey<?> key) {
        for (ForgeRegistry<?> r : ORDER) if (r.name().equals(key.m_135782_())) return r;
        throw new IllegalArgumentException("No registry " + key);
    }
}
