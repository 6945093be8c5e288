/*
 * Counts what the mod registered under the elmetra namespace in each Forge registry and the
 * messages on the elmetra:main channel. It also checks the tower_range particle and its client
 * provider, and that a client screen is bound to each of the 14 menu types. The expected numbers
 * must change whenever a block, item, menu, sound or packet is added or removed.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

/** The launcher loads the mod: its registries, channel and client screens are in place. */
class StartTest extends HostTest {

    private static long inMod(ForgeRegistry<?> r) {
        // Only ids in the elmetra namespace are counted, so game or other mod entries don't move
        // the totals.
        return r.entries().keySet().stream().filter(id -> id.namespace().equals("elmetra")).count();
    }

    @Test
    void registersEverything() {
        assertEquals(31, inMod(ForgeRegistries.BLOCKS));
        assertEquals(56, inMod(ForgeRegistries.ITEMS));
        assertEquals(29, inMod(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(14, inMod(ForgeRegistries.MENU_TYPES));
        assertEquals(2, inMod(ForgeRegistries.CREATIVE_MODE_TABS));
        assertEquals(15, inMod(ForgeRegistries.SOUND_EVENTS));
        assertNotNull(ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("elmetra", "tower_range")));
        // Registering the particle type is not enough on its own; the client particle engine must
        // also hold a provider for it.
        assertTrue(host.client().particleEngine().hasProvider(ElmeTraParticles.TOWER_RANGE.get()));
        assertEquals(50, NetworkRegistry.CHANNELS.get(new ResourceLocation("elmetra", "main")).messages().size());
    }

    @Test
    void bindsAScreenToEveryMenuType() {
        List<?> menus = List.of(ElmeTraMenus.TOWER.get(), ElmeTraMenus.ROUTER.get(), ElmeTraMenus.MESH_NODE.get(),
            ElmeTraMenus.STARLINK.get(), ElmeTraMenus.MVNO_CREATOR.get(), ElmeTraMenus.SIM_CREATOR.get(),
            ElmeTraMenus.EMERGENCY_ALERT.get(), ElmeTraMenus.SIM_STORE.get(), ElmeTraMenus.LAPTOP.get(),
            ElmeTraMenus.USER_SHOP.get(), ElmeTraMenus.PHONE_SETTINGS.get(), ElmeTraMenus.EMERGENCY_DIALER.get(),
            ElmeTraMenus.BROWSER.get(), ElmeTraMenus.GENERIC_INFO.get());
        // The size check also fails if a screen is bound to a menu type outside this list.
        assertEquals(14, MenuScreens.screens().size());
        assertTrue(MenuScreens.screens().keySet().containsAll(menus));
    }
}
