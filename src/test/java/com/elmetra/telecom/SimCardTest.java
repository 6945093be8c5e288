/*
 * Tests right-clicking a SIM card item while a phone is in the inventory. It covers installing and
 * swapping, eSIM and empty MVNO cards, the message when no phone is there, and numbers saved in
 * the world not being issued again after a restart. Each install registers the number in
 * MessageStore under the player's name and in VoLTEManager under the player's UUID.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.data.MessageStore;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;
import com.elmetra.telecom.telecom.VoLTEManager;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** SIM cards used with a phone in the inventory, as a player right-clicks them. */
class SimCardTest extends HostTest {

    /** Gives a phone (slot 0) and the card (slot 1, selected) and uses the card. */
    private ItemStack useCardWithPhone(String card, int count) {
        host.give(dev, "elmetra:phone", 1);
        host.give(dev, card, count);
        host.select(dev, 1);
        host.useItem(dev);
        // Slot 0 holds the phone, and callers read the SIM written onto that stack.
        return dev.m_150109_().f_35974_.get(0);
    }

    @Test
    void installsThenSwapsAndRegistersTheNumber() {
        // Two cards are given: the first use installs one, and the second use swaps in the other,
        // naming the old and new numbers, which leaves the hand empty.
        ItemStack phone = useCardWithPhone("elmetra:sim_orange", 2);
        SimCard sim = PhoneItem.getSim(phone);
        assertEquals("orange", sim.operatorId);
        assertEquals("§aSIM installed: orange | " + sim.phoneNumber, host.client().gui().actionBar);
        assertEquals("Dev", MessageStore.get(host.overworld()).nameForNumber(sim.phoneNumber));
        assertEquals(dev.m_20148_(), VoLTEManager.uuidOfNumber(sim.phoneNumber));
        host.useItem(dev);
        SimCard second = PhoneItem.getSim(phone);
        assertEquals("§eSIM swapped: " + sim.phoneNumber + " -> " + second.phoneNumber, host.client().gui().actionBar);
        assertEquals(0, dev.m_21205_().m_41613_());
    }

    @Test
    void aNumberTheWorldSavedIsNotIssuedAgainAfterARestart() {
        String first = PhoneItem.getSim(useCardWithPhone("elmetra:sim_orange", 1)).phoneNumber;
        // An earlier run gave Bob the number this run would issue next; a new run starts its count afresh.
        String next = String.format("+373 69 %06d", Integer.parseInt(first.substring(8)) + 1);
        MessageStore.get(host.overworld()).registerNumber(next, "Bob");
        restart();
        host.give(dev, "elmetra:sim_orange", 1);
        host.select(dev, 1);
        host.useItem(dev);
        assertNotEquals(next, PhoneItem.getAnySim(dev).phoneNumber);
        // Bob's saved entry survives the restart and is not taken over by the new SIM.
        assertEquals("Bob", MessageStore.get(host.overworld()).nameForNumber(next));
    }

    @Test
    void aNumberOnlyARouterSavedIsNotIssuedAgainAfterARestart() {
        String first = PhoneItem.getSim(useCardWithPhone("elmetra:sim_orange", 1)).phoneNumber;
        // An earlier run gave a router's SIM the number this run would issue next.
        String next = String.format("+373 69 %06d", Integer.parseInt(first.substring(8)) + 1);
        host.place(dev, pos(0, 64, 0), "elmetra:router_we");
        ((RouterBlockEntity) host.overworld().m_7702_(pos(0, 64, 0))).setSim(
            new SimCard("orange", next, false, "basic", SimCard.BillingType.PREPAY, 1, 10000, 1024, 60, 100, 5, false, true));
        restart();
        host.give(dev, "elmetra:sim_orange", 1);
        host.select(dev, 1);
        host.useItem(dev);
        assertNotEquals(next, PhoneItem.getAnySim(dev).phoneNumber);
    }

    @Test
    void noPhoneFoundKeepsTheCard() {
        host.give(dev, "elmetra:sim_orange", 1);
        host.useItem(dev);
        assertEquals("§cNo phone found in inventory", host.client().gui().actionBar);
        // The card stays in the hand with its count of 1 when no phone is found.
        assertEquals(1, dev.m_21205_().m_41613_());
    }

    @Test
    void eSimAndEmptySimInstall() {
        ItemStack phone = useCardWithPhone("elmetra:esim_tm", 1);
        assertEquals("tm", PhoneItem.getSim(phone).operatorId);
        // The first phone already holds the tm eSIM, so the empty card goes to the second phone in
        // slot 2 and becomes a delta MVNO SIM.
        host.give(dev, "elmetra:sim_empty", 1);
        host.give(dev, "elmetra:phone", 1);
        host.useItem(dev);
        ItemStack second = dev.m_150109_().f_35974_.get(2);
        assertEquals("tm", PhoneItem.getSim(phone).operatorId, "a phone holding a SIM keeps it");
        SimCard delta = PhoneItem.getSim(second);
        assertEquals("delta", delta.operatorId);
        assertEquals("[action bar] MVNO SIM created: Delta Mobile | " + delta.phoneNumber, lastMessage(dev));
        assertEquals("Dev", MessageStore.get(host.overworld()).nameForNumber(delta.phoneNumber));
    }
}
