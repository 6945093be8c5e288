/*
 * Opens the User Shop block's screen. It checks the panel's position in a 640×360 window, the
 * data-usage readout for a phone with 250 MB used, and that the insert buttons take the emeralds
 * and empty SIM out of the inventory into the shop.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The User Shop block's screen. */
class UserShopTest extends AppScreenTest {

    private void openShop() {
        host.place(dev, pos(3, 64, 3), "elmetra:user_shop");
        host.useOn(dev, pos(3, 64, 3), Direction.UP);
    }

    @Test
    void panelIsCentred() {
        openShop();
        png("user_shop");
        AbstractWidget first = host.widget("Insert Emeralds");
        // A 300×220 panel centred in 640×360 starts at x 170 and y 70. Adding the 10 and 20 pixel
        // insets gives 180 and 90.
        assertEquals((640 - 300) / 2 + 10, first.getX());
        assertEquals((360 - 220) / 2 + 20, first.getY());
    }

    @Test
    void checkDataUsageShowsThePhonesSimUse() {
        phoneWith250MbUsed();
        openShop();
        host.click("Check Data Usage");
        assertEquals("Data Used: 250.00 MB | Remaining: 750.00 MB", host.client().gui().actionBar);
    }

    @Test
    void insertButtonsTakeTheItemsOnTheServer() {
        host.give(dev, "minecraft:emerald", 7);
        host.give(dev, "elmetra:sim_empty", 1);
        openShop();
        host.click("Insert Emeralds");
        host.click("Insert Empty SIM");
        // One tick lets the server take both items. The action bar then names the new SIM's
        // number, and the 7 emeralds show as the shop balance.
        host.tick(1);
        assertTrue(host.client().gui().actionBar.startsWith("New SIM: +373 69 "), host.client().gui().actionBar);
        assertTrue(dev.m_150109_().f_35974_.stream().allMatch(ItemStack::m_41619_), dev.m_150109_().f_35974_.toString());
        assertEquals("Shop Balance: 7 💎", find("Shop Balance").text());
    }
}
