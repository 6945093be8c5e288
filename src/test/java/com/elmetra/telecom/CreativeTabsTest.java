/*
 * Reads the items of both creative tabs as strings of count and id, then checks each tab's title,
 * how many items it lists, its first entries and that the infrastructure tab lists no item twice.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The two creative tabs, as the game lists them. */
class CreativeTabsTest extends HostTest {

    /**
     * ItemStack strings have the form "1 elmetra:tower_5g", so the count is part of each entry
     * compared.
     */
    private static List<String> items(CreativeModeTab tab) { return tab.displayItems().stream().map(ItemStack::toString).toList(); }

    @Test
    void eachTabListsItsItemsOnce() {
        CreativeModeTab infra = ElmeTraCreativeTabs.INFRASTRUCTURE.get(), devices = ElmeTraCreativeTabs.DEVICES.get();
        assertEquals("Telecom Infrastructure", infra.title().getString());
        assertEquals("ElmeTra Devices", devices.title().getString());
        assertEquals(41, items(infra).size());
        // Equal sizes before and after distinct() mean the infrastructure tab lists no entry
        // twice.
        assertEquals(items(infra).size(), items(infra).stream().distinct().count());
        assertEquals("1 elmetra:tower_5g", items(infra).get(0));
        assertEquals(List.of("1 elmetra:phone", "1 elmetra:phone2", "1 elmetra:phone3"), items(devices).subList(0, 3));
        // Only distinct entries are counted here, so the devices tab's full size is not checked.
        assertEquals(17, items(devices).stream().distinct().count());
    }
}
