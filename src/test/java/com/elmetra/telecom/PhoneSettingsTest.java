/*
 * Drives the phone's Settings page with a 5G and a 4G onedot tower placed on either side of dev,
 * set up by towers() before every test. Buttons are clicked by their visible labels. Results are
 * read from ClientState (airplane mode, hotspot, current signal technology) or from the SIM on the
 * server item. One test opens the settings and emergency dialer menus directly through
 * NetworkHooks, to check that each menu type gets its own screen class.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.blockentity.TowerBlockEntity;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.client.screen.EmergencyDialerScreen;
import com.elmetra.telecom.client.screen.PhoneSettingsScreen;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.menu.EmergencyDialerMenu;
import com.elmetra.telecom.menu.PhoneSettingsMenu;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.NetworkHooks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** The phone's Settings page: Airplane and "Net:", near a 5G and a 4G tower of onedot. */
class PhoneSettingsTest extends HostTest {

    @BeforeEach
    void towers() {
        givePhone(dev, "onedot");
        host.place(dev, pos(5, 64, 5), "elmetra:tower_5g");
        host.place(dev, pos(-5, 64, 5), "elmetra:tower_4g");
        ((TowerBlockEntity) host.overworld().m_7702_(pos(5, 64, 5))).setCustomMaxMbps(1000);
        // The 41 ticks let ClientState.currentSignal hold a reading before each test, and
        // networkModePicksTheTowerOfThatTech relies on that reading already being 5G.
        host.tick(41);
    }

    @Test
    void airplaneModeCutsSignalAndCallsUntilOffOrRelogged() {
        // Bob joins with his own onedot phone so there is someone to dial while airplane mode is
        // on.
        ServerPlayer bob = host.join("Bob");
        givePhone(bob, "onedot");
        host.useItem(dev);
        host.click("Set");
        host.click("✈ Turn On");
        host.closeScreen();
        host.tick(41);
        assertFalse(ClientState.currentSignal.connected);
        assertTrue(ClientState.airplaneMode);
        EmergencyTest.dial(host, "Bob");
        // Dialling with airplane mode on is refused with an action-bar message instead of starting
        // a call.
        assertEquals("[action bar] §cAirplane mode is on", lastMessage(dev));
        host.useItem(dev);
        host.click("Set");
        host.click("✈ Turn Off");
        host.closeScreen();
        host.tick(21);
        assertTrue(ClientState.currentSignal.connected);

        host.useItem(dev);
        host.click("Set");
        host.click("✈ Turn On");
        host.closeScreen();
        host.tick(21);
        assertFalse(ClientState.currentSignal.connected);
        // After the restart, airplane mode reads off and the phone reconnects, so the setting does
        // not carry over a relog.
        restart();
        host.tick(41);
        assertTrue(ClientState.currentSignal.connected);
        assertFalse(ClientState.airplaneMode);
    }

    @Test
    void airplaneAndHotspotButtonsShowTheNewStateAfterAClick() {
        host.useItem(dev);
        host.click("Set");
        host.click("✈ Turn On");
        // Both clicks happen on one open screen, so the "Turn Off" label can only be found if the
        // button relabelled itself after the first click.
        host.click("✈ Turn Off");
        assertFalse(ClientState.airplaneMode);
        host.click("Hotspot");
        host.click("Turn On");
        assertTrue(ClientState.hotspotEnabled);
        host.click("Turn Off");
        assertFalse(ClientState.hotspotEnabled);
        // After the hotspot is turned off, the widget list must show "Turn On" again, proving the
        // label flipped back.
        assertTrue(host.widgets().toString().contains("Turn On"), host.widgets().toString());
    }

    @Test
    void settingsAndEmergencyDialerMenusOpenTheirScreens() {
        for (MenuType<?> type : List.of(ElmeTraMenus.PHONE_SETTINGS.get(), ElmeTraMenus.EMERGENCY_DIALER.get())) {
            // The menu is opened in a posted task that host.pump then runs. The client must then
            // show the screen class that belongs to that menu type.
            Host.post(() -> NetworkHooks.openScreen(dev, new MenuProvider() {
                @Override public Component m_5446_() { return Component.m_237113_("Phone"); }
                @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                    return type == ElmeTraMenus.PHONE_SETTINGS.get() ? new PhoneSettingsMenu(id, inv, null) : new EmergencyDialerMenu(id, inv, null);
                }
            }, pos(0, 64, 0)));
            host.pump();
            assertEquals(type == ElmeTraMenus.PHONE_SETTINGS.get() ? PhoneSettingsScreen.class : EmergencyDialerScreen.class, host.screen().getClass());
            host.closeScreen();
        }
    }

    @Test
    void networkModePicksTheTowerOfThatTech() {
        assertEquals("5G", ClientState.currentSignal.techShort);
        host.useItem(dev);
        host.click("Set");
        // Each "Net:" label shows the current mode, and a click moves to the next in the order
        // AUTO, 5G, 4G, LTE, 3G, 2G. These two clicks leave preferredTech at 4G, so after 21 ticks
        // the phone uses the 4G tower although a 5G one is near.
        host.click("Net: AUTO");
        host.click("Net: 5G");
        assertEquals("4G", PhoneItem.getAnySim(dev).preferredTech);
        host.tick(21);
        assertEquals("4G", ClientState.currentSignal.techShort);
        // Four more clicks walk 4G, LTE, 3G and 2G and wrap back to AUTO, where the phone returns
        // to the 5G tower.
        for (String mode : new String[]{"4G", "LTE", "3G", "2G"}) host.click("Net: " + mode);
        host.tick(21);
        assertEquals("AUTO", PhoneItem.getAnySim(dev).preferredTech);
        assertEquals("5G", ClientState.currentSignal.techShort);
    }

    @Test
    void settingsScreenRemovesTheSimAndInsertsItAgain() {
        Inventory inv = host.client().f_91074_.m_150109_();
        // Builds the settings screen straight on the client from dev's inventory with menu id 0,
        // so the SIM buttons act on that screen without a menu opened by the server.
        host.client().m_91152_(new PhoneSettingsScreen(new PhoneSettingsMenu(0, inv, null), inv, Component.m_237113_("Phone Settings")));
        host.click("Remove SIM");
        // After removal the "Current ISP" field reads "No SIM", and inserting the card restores
        // the operator name shown there.
        assertEquals("No SIM", ((EditBox) host.widget("Current ISP")).m_94155_());
        host.click("Insert SIM");
        assertEquals("Mellcom", ((EditBox) host.widget("Current ISP")).m_94155_());
        host.widget("Remove SIM");
    }
}
