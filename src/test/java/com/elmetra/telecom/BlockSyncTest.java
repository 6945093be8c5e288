/*
 * Sets a 5G tower's settings through its screen, then reopens the screen to check that the widgets
 * show them. saved() turns the block entity's data at p into a string before the reopen and again
 * after an unchanged Apply. Any setting the screen failed to load would then be written back with
 * a different value, and the two strings would differ.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

/** Block screens open with the server's settings, and Apply without changes keeps them. */
class BlockSyncTest extends HostTest {
    private final BlockPos p = pos(5, 64, 5);

    /**
     * Clicks the box, presses key 269, then presses key 259 once for each character of the string
     * m_94155_ returns, and types the new text. The length is read before the click, from the box
     * as it currently stands.
     */
    private void retype(String hint, String text) {
        EditBox box = (EditBox) host.widget(hint);
        host.click(hint);
        host.key(269);
        for (int i = box.m_94155_().length(); i > 0; i--) host.key(259);
        host.type(text);
    }

    /**
     * The whole data string is compared, so a change to any stored field fails the check, not only
     * to the fields the screen shows.
     */
    private String saved() { return host.overworld().m_7702_(p).m_187480_().toString(); }

    /** Opens the block's screen, checks what it shows, presses Apply and checks nothing changed. */
    private void openShowsAndApplyKeeps(String apply, String... shown) {
        String before = saved();
        host.useOn(dev, p, Direction.NORTH);
        // The widget list is turned into one string, so each expected value is matched as a
        // substring such as "EditBox[North ".
        String widgets = host.widgets().toString();
        for (String s : shown) assertTrue(widgets.contains(s), s + " in " + widgets);
        host.click(apply);
        host.closeScreen();
        // The tick lets the Apply take effect before the second snapshot, as after the first Apply
        // in the test below.
        host.tick(1);
        assertEquals(before, saved());
    }

    @Test
    void towerScreenShowsWhatWasApplied() {
        host.place(dev, p, "elmetra:tower_5g");
        host.useOn(dev, p, Direction.NORTH);
        // The operator is picked by clicking "Orange", but the reopened screen is expected to show
        // it as "EditBox[orange ".
        host.click("Orange");
        retype("Tower display name", "North");
        retype("Max Mbps", "300");
        // The frequency button is clicked twice, and on reopening it is expected to read "700
        // MHz".
        host.click("3.5 GHz");
        host.click("3.5 GHz");
        // Three clicks on the power button are expected to leave it at "Power 4".
        for (int i = 0; i < 3; i++) host.click("Power ");
        host.click("Apply");
        host.closeScreen();
        host.tick(1);
        openShowsAndApplyKeeps("Apply", "EditBox[orange ", "EditBox[North ", "EditBox[300 ", "Button[700 MHz", "Button[Power 4 ");
    }
}
