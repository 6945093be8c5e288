/*
 * Drives the SIM store block through its screen. openStore places and right-clicks the store, then
 * the tests click operator and plan buttons by their labels and check the emerald count, the SIM
 * saved on the phone and the action-bar replies. Operators and plans made with /elmetra commands
 * are listed beside the built-in ones. The X button drawn after a custom entry deletes it at the
 * player's default permission level but not at level 0. Each test runs its commands before opening
 * the store, so the screen lists the data as it stands when opened.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The SIM store sells the server's operators and plans. */
class SimStoreTest extends HostTest {

    /** Right-clicks the store; the next client tick draws it with the arrived data. */
    private void openStore() {
        host.place(dev, pos(0, 64, 2), "elmetra:sim_store");
        host.useOn(dev, pos(0, 64, 2), Direction.NORTH);
        host.tick(1);
    }

    private int emeralds() {
        // Sums the stack sizes of the stacks in dev's f_35974_ list that pass m_150930_ with
        // Items.f_42616_. The first test reads it after giving 10 emeralds and buying a 2-emerald
        // plan, and expects 8.
        return dev.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42616_)).mapToInt(ItemStack::m_41613_).sum();
    }

    /** Clicks the X button drawn just after the button with that label. */
    private void clickXAfter(String label) {
        List<? extends GuiEventListener> c = host.screen().children();
        // The X is found by position, as the child right after the labelled widget. The screen
        // must therefore add each delete button immediately after its entry. The check on the
        // label "X" fails the test if that order changes.
        var x = (net.minecraft.client.gui.components.AbstractWidget) c.get(c.indexOf(host.widget(label)) + 1);
        assertEquals("X", x.getMessage().getString());
        // Clicks 2 pixels inside the button's top-left corner, so the point falls within it and
        // not on its edge.
        host.clickAt(x.getX() + 2, x.getY() + 2);
        host.tick(1);
    }

    @Test
    void listsServerOperatorsAndSellsTheirPlans() {
        ItemStack phone = host.give(dev, "elmetra:phone", 1);
        host.give(dev, "minecraft:emerald", 10);
        openStore();
        // The failure message prints every widget. The absent VERIZON shows that only the
        // operators the server holds are listed.
        assertTrue(host.widgets().toString().contains("Mellcom"), host.widgets().toString());
        assertFalse(host.widgets().toString().contains("VERIZON"));
        host.click("Orange");
        // The label carries name, price and allowances. Buying with 10 emeralds at 2 each leaves 8
        // once the tick has passed.
        host.click("Go 4G — 2💎 | 15GB 200min 300SMS");
        host.tick(1);
        assertEquals(8, emeralds());
        SimCard sim = PhoneItem.getSim(phone);
        assertEquals("orange", sim.operatorId);
        assertEquals("orange_go", sim.planId);

        // Every emerald stack is cut to 1, below the 2-emerald price, and a second phone is given.
        // A purchase would have an empty phone to fill, yet the count of stacks holding a SIM must
        // stay 1.
        dev.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42616_)).forEach(s -> s.setCount(1));
        host.give(dev, "elmetra:phone", 1);
        host.click("Go 4G");
        assertEquals("[action bar] Not enough emeralds! Need 2", lastMessage(dev));
        assertEquals(1, dev.m_150109_().f_35974_.stream().filter(s -> PhoneItem.getSim(s) != null).count());
    }

    @Test
    void listsEachOperatorsDefaultAndCustomPlans() {
        host.command(dev, "/elmetra operator create blue Blue Net");
        // Arguments as used here: name Gold, 20 GB, 300 minutes, operator blue, price 7. The
        // listed plan shows 100SMS, which this command does not take.
        host.command(dev, "/elmetra planmake Gold 20 300 blue 7");
        ItemStack phone = host.give(dev, "elmetra:phone", 1);
        host.give(dev, "minecraft:emerald", 10);
        openStore();
        host.click("Mellcom");
        assertTrue(host.widgets().toString().contains("Smart — 3💎 | 15GB 200min 300SMS"), host.widgets().toString());
        host.click("Blue Net");
        // A new operator's list shows a Basic plan at 1 emerald next to its custom plans.
        assertTrue(host.widgets().toString().contains("Basic — 1💎"), host.widgets().toString());
        host.click("Gold — 7💎 | 20GB 300min 100SMS");
        // The plan id joins the operator id and the lower-cased plan name: blue plus Gold gives
        // blue_gold.
        assertEquals("blue_gold", PhoneItem.getSim(phone).planId);
    }

    @Test
    void xButtonsDeleteCustomPlanAndOperator() {
        host.command(dev, "/elmetra operator create blue Blue Net");
        // The data slot is "unlim", and the plan goes to the built-in tm operator, so its id
        // becomes tm_gold.
        host.command(dev, "/elmetra planmake Gold unlim 300 tm 4");
        openStore();
        clickXAfter("Blue Net");
        assertEquals("[action bar] Operator deleted: blue", lastMessage(dev));
        // Switches to TM's plan list so that the Gold entry and its X are on screen.
        host.click("TM");
        clickXAfter("Gold");
        assertEquals("[action bar] Plan deleted: tm_gold", lastMessage(dev));
        String shown = host.widgets().toString();
        assertFalse(shown.contains("Blue Net") || shown.contains("Gold"), shown);
        // A default TM plan is still shown, so only the custom plan was removed.
        assertTrue(shown.contains("VoLTE HD"), shown);

        host.command(dev, "/elmetra planlist tm");
        host.command(dev, "/elmetra operator list");
        // After the delete, TM's list reports 3 plans.
        assertTrue(dev.messages.contains("Plans for tm (3):"), dev.messages.toString());
        assertTrue(dev.messages.stream().noneMatch(m -> m.contains("tm_gold —") || m.contains("blue —")), dev.messages.toString());
    }

    @Test
    void xButtonsDeleteNothingForAPlayerWithoutOpLevel() {
        host.command(dev, "/elmetra operator create blue Blue Net");
        host.command(dev, "/elmetra planmake Gold unlim 300 tm 4");
        // At permission level 0, the two X clicks below must leave both entries in place.
        dev.setPermissionLevel(0);
        openStore();
        clickXAfter("Blue Net");
        host.click("TM");
        clickXAfter("Gold");
        String shown = host.widgets().toString();
        assertTrue(shown.contains("Blue Net") && shown.contains("Gold"), shown);
    }
}
