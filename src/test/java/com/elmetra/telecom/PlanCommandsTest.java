/*
 * Creates an unlimited custom plan for operator tm with planmake and checks that planlist shows it
 * beside the built-in Basic plan. It then buys the plan at a SIM store and confirms the phone
 * stays connected to a tm tower. The store buttons are clicked by their labels, and the bought SIM
 * is read from the phone stack given before the purchase.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.blockentity.TelecomBlockEntity;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** A plan made with /elmetra planmake is sold in the store and listed as made. */
class PlanCommandsTest extends HostTest {

    @Test
    void unlimitedCustomPlanIsSoldAndKeepsItsSignal() {
        // Arguments read back in the listing as name Gold, unlimited data, 300 minutes, operator
        // tm and price 4; the listing derives the id tm_gold and shows ∞ for data.
        host.command(dev, "/elmetra planmake Gold unlim 300 tm 4");
        host.command(dev, "/elmetra planlist tm");
        assertTrue(dev.messages.contains(" • tm_gold — Gold | 4 | ∞ | 300 min"), dev.messages.toString());
        assertTrue(dev.messages.contains(" • tm_basic — Basic | 1 | 1GB | 30 min"), dev.messages.toString());

        host.place(dev, pos(4, 64, 4), "elmetra:tower_4g");
        ((TelecomBlockEntity) host.overworld().m_7702_(pos(4, 64, 4))).setOperatorId("tm");
        ItemStack phone = host.give(dev, "elmetra:phone", 1);
        host.give(dev, "minecraft:emerald", 10);
        host.place(dev, pos(0, 64, 2), "elmetra:sim_store");
        host.useOn(dev, pos(0, 64, 2), Direction.NORTH);
        host.tick(1);
        host.click("TM");
        // The store button label combines the price in emeralds with the plan's data, minutes and
        // SMS.
        host.click("Gold — 4💎 | ∞GB 300min 100SMS");
        SimCard sim = PhoneItem.getSim(phone);
        assertEquals("tm_gold", sim.planId);
        assertTrue(sim.unlimitedData);

        host.tick(60);
        assertTrue(ClientState.currentSignal.connected);
        assertEquals("TM", ClientState.currentSignal.operatorName);
        // Remaining data is still -1.0 after 60 connected ticks, so metering never counts down an
        // unlimited SIM.
        assertEquals(-1.0, PhoneItem.getSim(phone).dataRemainingMb);
    }
}
