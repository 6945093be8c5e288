/*
 * Tests the phone charger's replies to a right-click and the phone's battery over time. The
 * battery drops while the phone is far from the charger and rises near it once the charger sits on
 * a redstone block. The last check compares the server's battery value with the phone in the
 * client player's hand.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elmetra.telecom.item.PhoneItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The phone charger block and the phone's battery. */
class ChargerTest extends HostTest {

    private static final BlockPos CHARGER = new BlockPos(0, 64, 0);

    @Test
    void rightClickReportsTheChargersState() {
        host.place(dev, CHARGER, "elmetra:phone_charger");
        host.useOn(dev, CHARGER, Direction.UP);
        assertEquals("[action bar] Charger needs redstone power", lastMessage(dev));
        // A new phone starts at 100, as the drain test below shows; 100 − 12.4 = 87.6 is expected
        // to show as "88%".
        PhoneItem.addBattery(givePhone(dev, "orange"), -12.4f);
        host.useOn(dev, CHARGER, Direction.UP);
        assertEquals("[action bar] Charger offline - power it with redstone", lastMessage(dev));
        // A redstone block directly under the charger powers it.
        host.setBlock(pos(0, 63, 0), "minecraft:redstone_block");
        host.useOn(dev, CHARGER, Direction.UP);
        assertEquals("[action bar] Phone charging - 88% battery", lastMessage(dev));
    }

    @Test
    void phoneDrainsEachSecondAndChargesNearAPoweredCharger() {
        host.place(dev, CHARGER, "elmetra:phone_charger");
        host.setBlock(pos(0, 63, 0), "minecraft:redstone_block");
        ItemStack phone = givePhone(dev, "orange");
        PhoneItem.addBattery(phone, -50);
        host.teleport(dev, 20, 64, 0);
        host.tick(20);
        // At x = 20 the phone is out of the charger's range, and 20 ticks are one second of drain:
        // 1/72.
        assertEquals(50 - 1 / 72f, PhoneItem.getBattery(phone), 1e-4);
        host.teleport(dev, 3, 64, 3);
        host.tick(20);
        // In the second second, near the powered charger, the battery gains a net 1/6 over where
        // it stood.
        assertEquals(50 - 1 / 72f + 1 / 6f, PhoneItem.getBattery(phone), 1e-4);
        // The client's copy of the held phone must show the same battery as the server's.
        assertEquals(PhoneItem.getBattery(phone), PhoneItem.getBattery(host.client().f_91074_.m_21205_()));
    }
}
