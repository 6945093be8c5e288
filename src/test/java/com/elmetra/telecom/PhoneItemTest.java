/*
 * Checks the phone item as a player meets it. Using each phone model opens a phone screen titled
 * with that model's name, and the tooltip changes once a SIM is installed. A phone whose battery
 * is dead refuses to open. Each test acts on the server through the host and the player dev. It
 * then reads what the client shows, ticking first so the change has reached the client.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elmetra.telecom.client.screen.PhoneScreen;
import com.elmetra.telecom.item.PhoneItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** Using a phone, its tooltip and its dead battery. */
class PhoneItemTest extends HostTest {

    /** The tooltip of the client's copy of the held item, as the game draws it. */
    private List<String> tooltip() {
        // Reads the client's copy rather than dev's server stack, so the result only reflects a
        // change after it has synced, which is why the tests tick once before calling this.
        ItemStack held = host.client().f_91074_.m_21205_();
        List<Component> lines = new ArrayList<>();
        held.m_41720_().m_7373_(held, host.client().f_91073_, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void opensThePhoneScreenTitledWithItsModel() {
        String[][] models = { { "elmetra:phone", "Pixel 10a" }, { "elmetra:phone2", "iPhone 15" }, { "elmetra:phone3", "S26" } };
        for (String[] m : models) {
            // Empties the main hand before each model so the phone used is the one just given and
            // not the one from the previous round.
            dev.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            host.give(dev, m[0], 1);
            host.useItem(dev);
            assertInstanceOf(PhoneScreen.class, host.screen());
            // The screen title must be the display name paired with the item id in the table
            // above.
            assertEquals(m[1], host.screen().getTitle().getString());
            host.closeScreen();
        }
    }

    @Test
    void tooltipShowsTheSimOrNoSim() {
        host.give(dev, "elmetra:phone", 1);
        host.tick(1);
        assertEquals(List.of("No SIM - insert SimCard"), tooltip());
        // Clears the bare phone from the hand so the phone given next, which carries an orange
        // SIM, is the one held; its number is read back because the expected tooltip line contains
        // it.
        dev.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        String number = PhoneItem.getSim(givePhone(dev, "orange")).phoneNumber;
        host.tick(1);
        assertEquals(List.of("ORANGE | " + number, "Plan: orange_basic | Prepay"), tooltip());
    }

    @Test
    void deadBatteryDoesNotOpen() {
        // Adding -100 to the battery takes it down to the dead state that the next use must
        // reject.
        PhoneItem.addBattery(givePhone(dev, "orange"), -100);
        host.tick(1);
        host.useItem(dev);
        assertNull(host.screen());
        // Removes the §c colour code so only the message text is compared.
        assertEquals("[action bar] Phone battery is dead - charge it near a powered Phone Charger", lastMessage(dev).replace("§c", ""));
    }
}
