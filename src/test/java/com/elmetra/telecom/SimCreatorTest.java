/*
 * Uses the SIM creator's screen to type an operator id and create a card, then installs that card
 * into a phone and checks it carries the typed operator.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elmetra.telecom.item.PhoneItem;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The SIM creator makes a SIM of the operator typed. */
class SimCreatorTest extends HostTest {

    @Test
    void createdSimInstallsAsTheTypedOperator() {
        host.place(dev, pos(0, 64, 2), "elmetra:sim_creator");
        host.useOn(dev, pos(0, 64, 2), Direction.NORTH);
        host.click("Operator ID (e.g., delta, twisted)");
        // These are GLFW key codes: 269 moves to the end of the field, and each 259 deletes one
        // character, once per letter of the prefilled "onedot".
        host.key(269);
        for (int i = 0; i < "onedot".length(); i++) host.key(259);
        host.type("orange");
        host.click("Create SIM Card");
        host.tick(1);
        assertEquals("[action bar] Created SIM card for: orange", lastMessage(dev));

        host.give(dev, "elmetra:phone", 1);
        // Using the held item installs the created card into the phone, which is then found in the
        // inventory by its item type.
        host.useItem(dev);
        ItemStack phone = dev.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() instanceof PhoneItem).findFirst().get();
        assertEquals("orange", PhoneItem.getSim(phone).operatorId);
    }
}
