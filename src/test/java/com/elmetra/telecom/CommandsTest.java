/*
 * Runs the /elmetra operator and plan commands through the command path, then checks the reply
 * each one sends to the player. Operator changes must still be listed after restart(). The tests
 * also cover the error replies, and a command from a non-operator player failing with return value
 * 0.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The /elmetra operator and plan commands, typed as a player would. */
class CommandsTest extends HostTest {

    @Test
    void operatorCreateSetAndListSurviveARestart() {
        host.command(dev, "/elmetra operator create blue Blue Net");
        assertEquals("Created operator blue (Blue Net)", lastMessage(dev));
        host.command(dev, "/elmetra operator set blue color 1E90FF");
        // The color is given as 1E90FF, and the reply shows it lowercased with a leading #.
        assertEquals("Set blue color → #1e90ff", lastMessage(dev));
        host.command(dev, "/elmetra operator set blue name Blue Networks");
        assertEquals("Set blue name → Blue Networks", lastMessage(dev));
        // Everything after this runs on a restarted server, so the listing proves the operator was
        // saved.
        restart();
        host.command(dev, "/elmetra operator list");
        // The list line also carries the tag BLU and the techs FOURG and LTE, none of which the
        // create command was given.
        assertTrue(dev.messages.contains(" • blue — Blue Networks [BLU] techs=[FOURG, LTE]"), dev.messages.toString());
    }

    @Test
    void operatorFailures() {
        // orange already exists without being created in this test.
        host.command(dev, "/elmetra operator create orange Orange Again");
        assertEquals("Operator already exists: orange", lastMessage(dev));
        host.command(dev, "/elmetra operator set nosuch name X");
        assertEquals("Operator not found: nosuch", lastMessage(dev));
        host.command(dev, "/elmetra operator set orange color zz");
        assertEquals("Invalid color hex: zz", lastMessage(dev));
    }

    @Test
    void planMakeListDelete() {
        host.command(dev, "/elmetra operator create blue Blue Net");
        // The arguments Gold 20 300 blue 7 must make the id blue_gold, listed as "Gold | 7 |
        // 20GB".
        host.command(dev, "/elmetra planmake Gold 20 300 blue 7");
        assertEquals("Created plan Gold [id=blue_gold] for blue", lastMessage(dev));
        host.command(dev, "/elmetra planlist blue");
        // The count is 4 although only one plan was made here, so the new operator already has
        // three others.
        assertTrue(dev.messages.contains("Plans for blue (4):"), dev.messages.toString());
        assertTrue(dev.messages.stream().anyMatch(m -> m.startsWith(" • blue_gold — Gold | 7 | 20GB")), dev.messages.toString());
        host.command(dev, "/elmetra plandelete blue_gold");
        assertEquals("Deleted custom plan: blue_gold", lastMessage(dev));
        host.command(dev, "/elmetra plandelete nosuch");
        // An unknown id gets the same reply as a default plan, which cannot be deleted.
        assertEquals("Custom plan not found: nosuch (default plans cannot be deleted)", lastMessage(dev));
    }

    @Test
    void planMakeRefusesAnUnknownOperator() {
        // The command returns 0 when it fails.
        assertEquals(0, host.command(dev, "/elmetra planmake Ghost 5 60 nosuch 1"));
        assertEquals("Unknown operator: nosuch. Use /elmetra operator list", lastMessage(dev));
    }

    @Test
    void needsPermissionLevelTwo() {
        ServerPlayer bob = host.join("Bob");
        // Bob is not an operator, so the command returns 0 and the later listing must not mention
        // blue.
        assertEquals(0, host.command(bob, "/elmetra operator create blue Blue Net"));
        host.command(dev, "/elmetra operator list");
        assertTrue(dev.messages.stream().noneMatch(m -> m.contains("blue")));
    }
}
