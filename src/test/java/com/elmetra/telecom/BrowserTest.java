/*
 * Opens the phone's web apps and checks the page each one loads, by reading the browser object out
 * of the open BrowserScreen_MCEF through reflection. go() drives the address bar as a player
 * would. Other tests check that the plain BrowserScreen keeps its widgets on its panel, that a
 * speed test address runs the speed test overlay, and that a host started without the browser mod
 * only gets a chat message.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cinemamod.mcef.MCEFBrowser;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.client.screen.BrowserScreen;
import com.elmetra.telecom.client.screen.BrowserScreen_MCEF;
import com.elmetra.telecom.client.screen.PhoneScreen;
import com.elmetra.telecom.menu.BrowserMenu;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The phone's web apps: the browser with the MCEF stand-in present, and the phone's answer without it. */
class BrowserTest extends AppScreenTest {

    /** The open browser screen's browser. */
    private MCEFBrowser browser() throws Exception {
        // The field is read by reflection, so this throws if the open screen is not a
        // BrowserScreen_MCEF or if the field is renamed.
        Field f = BrowserScreen_MCEF.class.getDeclaredField("browser");
        f.setAccessible(true);
        return (MCEFBrowser) f.get(host.screen());
    }

    /** The page the open browser screen shows. */
    private String page() throws Exception { return browser().getURL(); }

    /** Clears the address bar, types the address and presses Go. */
    private void go(String address) {
        host.click("Enter URL");
        // A fixed 40 presses of key 259 clear the bar, so text longer than 40 characters would not
        // be fully removed.
        for (int i = 0; i < 40; i++) host.key(259);
        host.type(address);
        host.click("Go");
    }

    /** The plain browser screen's 320x240 panel sits at 160,60 on the 640x360 GUI. */
    @Test
    void plainBrowserKeepsItsToolbarAndContentOnThePanel() {
        Inventory inv = host.client().f_91074_.m_150109_();
        host.client().m_91152_(new BrowserScreen(new BrowserMenu(0, inv), inv, Component.m_237113_("Browser")));
        png("browser_plain");
        // Every child is cast to AbstractWidget, so a child of any other kind ends the test with a
        // ClassCastException.
        List<AbstractWidget> bar = host.screen().children().stream().map(AbstractWidget.class::cast).toList();
        for (AbstractWidget a : bar) {
            // The panel spans x = 160 to 160 + 320 = 480, so each widget must start and end within
            // it.
            assertTrue(a.getX() >= 160 && a.getX() + a.getWidth() <= 480, a + " off the panel");
            // Pairs are compared on x only: two widgets overlap unless one ends at or before the
            // other's start, and a widget is skipped when compared with itself.
            for (AbstractWidget b : bar)
                assertTrue(a == b || a.getX() + a.getWidth() <= b.getX() || b.getX() + b.getWidth() <= a.getX(), a + " over " + b);
        }
        // pixel() doubles its coordinates, so this reads frame pixel 340,210, which must be opaque
        // black.
        assertEquals(0xFF000000, pixel(170, 105), "the content area at the panel's top left");
    }

    @Test
    void appsOpenTheirPagesAndTheBrowserNavigates() throws Exception {
        givePhone(dev, "onedot");
        List<String> pages = List.of("https://www.google.com", "https://www.google.com/maps", "https://www.youtube.com",
            "https://mail.google.com", "https://play.google.com/store");
        // App indexes pair with pages by position: app 0 opens google.com, and app 5 opens the
        // Play Store. App 1 is not opened.
        int[] apps = { 0, 2, 3, 4, 5 };
        for (int i = 0; i < apps.length; i++) {
            openPhone();
            app(apps[i]);
            assertInstanceOf(BrowserScreen_MCEF.class, host.screen());
            assertEquals(pages.get(i), page());
            host.closeScreen();
        }
        openPhone();
        app(0);
        go("example.org");
        png("browser");
        assertEquals("https://example.org", page());
        MCEFBrowser b = browser();
        host.client().m_91152_(null); // gone without Escape, as on death or a disconnect
        // Taken before the screen is dropped, b is still the browser that was open, so its texture
        // state can be checked after the screen is gone.
        assertFalse(b.isTextureReady(), "the browser is closed");
    }

    @Test
    void aSpeedTestAddressRunsTheSpeedTestOverlay() throws Exception {
        phoneNearTower();
        openPhone();
        app(0);
        go("fast.com");
        assertEquals("https://fast.com", page());
        // 15 ticks after loading fast.com the overlay must show its title and "Ping..."; 80 more
        // ticks must bring it to "Done".
        host.tick(15);
        assertTrue(texts().containsAll(List.of("ElmeTra Speed Test", "Ping...")), texts().toString());
        host.tick(80);
        png("browser_speedtest");
        // The ping shown must match ClientState.stPing, the value the client holds.
        assertTrue(texts().containsAll(List.of("Done", "Ping: " + ClientState.stPing + " ms")), texts().toString());
    }

    @Test
    void withoutMcefThePhoneSaysTheBrowserNeedsIt() {
        // The host is restarted with false, and dev is fetched again from the new host, because
        // the old player belongs to the stopped one.
        host.stop();
        host = Host.start(runDir, false);
        dev = host.dev();
        givePhone(dev, "onedot");
        openPhone();
        app(0);
        png("browser_without_mcef");
        assertInstanceOf(PhoneScreen.class, host.screen());
        List<String> chat = host.client().gui().chat;
        // Only the newest chat line is checked, and the phone screen must stay open.
        assertEquals("Browser requires the MCEF mod", chat.get(chat.size() - 1));
    }
}
