/*
 * Uses the MVNO creator block's screen as a player would, then checks the operator registry, the
 * action-bar reply and the menu state. In these cases a new operator takes its id from the
 * lowercased name and copies its parent's colour and techs. A name whose id is already taken is
 * refused, and an empty name leaves no message and no new operator.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.client.screen.MVNOCreatorScreen;
import com.elmetra.telecom.telecom.Operator;
import com.elmetra.telecom.telecom.OperatorRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

/** The MVNO creator block's screen makes a virtual operator on a parent's network. */
class MvnoCreatorTest extends HostTest {

    private static final BlockPos CREATOR = new BlockPos(0, 64, 0);

    /**
     * Counts every operator in the overworld's registry, so a refused creation shows up as an
     * unchanged count.
     */
    private int operators() { return OperatorRegistry.get(host.overworld()).all().size(); }

    @Test
    void createsSkylineOnOrange() {
        host.place(dev, CREATOR, "elmetra:mvno_creator");
        host.useOn(dev, CREATOR, Direction.UP);
        host.typeInto("MVNO Name (e.g., Delta Mobile)", "Skyline");
        host.click("Parent Operator ID (e.g., onedot)");
        for (int i = 0; i < "onedot".length(); i++) host.key(259);
        host.type("orange");
        host.click("Create MVNO");
        assertNull(host.screen());
        assertSame(dev.inventoryMenu, dev.f_36095_, "the server closed the creator's menu too");
        // The id in brackets is the name lowercased: "Skyline" gives skyline, which is the id the
        // lookups below use.
        assertEquals("[action bar] Created MVNO: Skyline (skyline)", lastMessage(dev));
        OperatorRegistry reg = OperatorRegistry.get(host.overworld());
        Operator skyline = reg.getOrGeneric("skyline"), orange = reg.getOrGeneric("orange");
        assertEquals(orange.color, skyline.color);
        assertEquals(orange.techs, skyline.techs);
        host.command(dev, "/elmetra operator list");
        // The list line shows the short code SK, the name's first two letters in capitals; the
        // next test shows that a one-letter name gives X.
        assertTrue(dev.messages.contains(" • skyline — Skyline [SK] techs=[FIVEG, FOURG, LTE, THREEG]"), dev.messages.toString());
    }

    @Test
    void oneLetterNameIsCreatedAndATakenOneRefused() {
        for (String name : new String[] { "X", "Orange" }) {
            // x is the name's length, 1 for "X" and 6 for "Orange", so each name gets a creator
            // block of its own.
            BlockPos creator = pos(name.length(), 64, 0); // a fresh block, its name box empty
            host.place(dev, creator, "elmetra:mvno_creator");
            host.useOn(dev, creator, Direction.UP);
            host.typeInto("MVNO Name (e.g., Delta Mobile)", name);
            host.click("Create MVNO");
        }
        OperatorRegistry reg = OperatorRegistry.get(host.overworld());
        assertEquals("X", reg.getOrGeneric("x").shortCode);
        // "Orange" lowercases to orange, an id already in the registry, so the creation is refused
        // and the stored name and short code stay as they were.
        assertEquals("[action bar] Operator already exists: orange", lastMessage(dev));
        assertEquals("Orange", reg.getOrGeneric("orange").name);
        assertEquals("OR", reg.getOrGeneric("orange").shortCode);
    }

    @Test
    void emptyNameSendsNothing() {
        int before = operators();
        host.place(dev, CREATOR, "elmetra:mvno_creator");
        host.useOn(dev, CREATOR, Direction.UP);
        host.click("Create MVNO");
        // The screen stays open, and nothing reaches dev or the registry.
        assertInstanceOf(MVNOCreatorScreen.class, host.screen());
        assertTrue(dev.messages.isEmpty(), dev.messages.toString());
        assertEquals(before, operators());
    }
}
