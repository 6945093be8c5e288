/*
 * Drives the phone and its apps through clicks, typing and ticks, as a player would. It then
 * checks what is drawn, what ClientState holds, what the server side records, and which files and
 * sounds result. Several tests add a second player, bob, who has no client: his Wi-Fi scans are
 * requested by packet and read from his inbox through scan. Other tests hand a single screen to
 * the client and check its widgets and pixels.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.client.screen.BandwidthMonitorScreen;
import com.elmetra.telecom.client.screen.CoverageMapScreen;
import com.elmetra.telecom.client.screen.DialerScreen;
import com.elmetra.telecom.client.screen.MarketplaceScreen;
import com.elmetra.telecom.client.screen.MeshManagerScreen;
import com.elmetra.telecom.client.screen.OneDotDashboardScreen;
import com.elmetra.telecom.client.screen.PhoneScreen;
import com.elmetra.telecom.client.screen.PowerManagerScreen;
import com.elmetra.telecom.client.screen.SecurityConsoleScreen;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.network.packet.C2SRequestWifiScanPacket;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;
import com.elmetra.telecom.network.packet.S2CWifiScanPacket;
import com.elmetra.telecom.telecom.HotspotManager;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** The phone's apps, used from the phone screen as a player would. */
class PhoneAppsTest extends AppScreenTest {

    /**
     * Places a router_we at (5,64,5) and sets its password on the block entity directly, not
     * through a screen.
     */
    private void router(String password) {
        host.place(dev, pos(5, 64, 5), "elmetra:router_we");
        ((RouterBlockEntity) host.overworld().m_7702_(pos(5, 64, 5))).setPassword(password);
    }

    /**
     * The client's game folder, where the checks look for the ringtone and wallpaper text files
     * and the camera's photos under screenshots/elmetra.
     */
    private Path gameDir() { return host.client().f_91069_.toPath(); }

    /** What another player's Wi-Fi scan lists: "ssid gen locked". */
    private List<String> scan(ServerPlayer p) {
        // Clearing the inbox first makes get(0) the reply to this request, so scan can be called
        // again, even inside a failure message, without reading an older list.
        p.inbox.clear();
        ElmeTraNetwork.CHANNEL.sendAsPlayer(p, new C2SRequestWifiScanPacket());
        host.pump();
        return inbox(p, S2CWifiScanPacket.class).get(0).networks.stream().map(n -> n.ssid + " " + n.gen + " " + n.hasPassword).toList();
    }

    @Test
    void signalTabShowsTheSignalAndTheHudItsBars() {
        phoneNearTower();
        openPhone();
        png("phone_signal");
        List<String> t = texts();
        assertTrue(t.containsAll(List.of("Op: Onedot", "Tech: 4G")), t.toString());
        // Each line is matched by its prefix only, so the numbers after it are not checked.
        for (String line : List.of("Down: ", "Up: ", "Ping: ", "Data: 204"))
            assertTrue(t.stream().anyMatch(s -> s.startsWith(line)), line + " in " + t);
        // With no screen open, drawn() posts the HUD overlay event, so texts() now reads the HUD.
        host.closeScreen();
        png("hud");
        assertTrue(texts().contains("4G 5/5"), texts().toString());
    }

    @Test
    void speedTestRunsToAGradeAndReportsNoSignal() {
        phoneNearTower();
        openPhone();
        host.click("Speed Test");
        host.click("Run Test");
        // A LinkedHashSet keeps each phase once, in the order it was first seen. The exact list
        // check therefore proves that -1, 0, 1, 2 and 3 each appeared, first in that order, and
        // that no other value appeared; a return to an earlier phase would not show.
        Set<Integer> phases = new LinkedHashSet<>();
        for (int i = 0; i < 100; i++) {
            host.tick(1);
            phases.add(ClientState.stPhase);
        }
        png("phone_speedtest");
        assertEquals(List.of(-1, 0, 1, 2, 3), new ArrayList<>(phases));
        // The ping drawn on screen must be the same value the speed test left in
        // ClientState.stPing.
        assertTrue(shown().contains(ClientState.stPing + " ms"), "ping " + ClientState.stPing + " in " + shown());
        assertTrue(shown().stream().anyMatch(s -> s.startsWith("Grade: ")), shown().toString());
        // 5000 blocks out in both x and z, far from the towers near the spawn, the next run must
        // end at once: no tick passes before phase 3 and the failure are checked.
        host.teleport(dev, 5000, 64, 5000);
        host.click("Run Test");
        assertTrue(ClientState.stPhase == 3 && !ClientState.stSuccess);
        assertTrue(texts().contains("✗ No Signal"));
    }

    @Test
    void coverageMapListsTheTowersAroundAndZoomsPansAndGoesBack() {
        host.place(dev, pos(-20, 64, 10), "elmetra:tower_lte");
        phoneNearTower();
        openPhone();
        host.click("Coverage");
        assertInstanceOf(CoverageMapScreen.class, host.screen());
        // Two Tower labels must be drawn, one of them for the LTE tower placed at (-20,64,10).
        assertEquals(2, texts().stream().filter("Tower"::equals).count(), texts().toString());
        Text you = find("You");
        host.click("+ Zoom");
        assertTrue(texts().contains("Scale:3px/blk | Towers:2"), texts().toString());
        // A drag of 40 px right and 20 px down must move the You marker by exactly (40, 20), so
        // panning follows the pointer pixel for pixel even at 3 px per block.
        host.drag(300, 200, 340, 220);
        png("phone_coverage");
        assertEquals(List.of(you.x() + 40, you.y() + 20), List.of(find("You").x(), find("You").y()));
        host.click("Back");
        assertInstanceOf(PhoneScreen.class, host.screen());
    }

    @Test
    void removeSimLeavesThePhoneWithoutOne() {
        phoneNearTower();
        openPhone();
        host.click("Remove SIM");
        host.tick(1);
        // After one tick the server-side phone has no SIM. The held stack as the client sees it
        // must also give a tooltip whose first line says so, which shows that the change reached
        // the client.
        assertNull(PhoneItem.getSim(dev.m_21205_()));
        ItemStack seen = host.client().f_91074_.m_21205_();
        List<Component> tooltip = new ArrayList<>();
        seen.m_41720_().m_7373_(seen, host.client().f_91073_, tooltip, TooltipFlag.NORMAL);
        assertEquals("No SIM - insert SimCard", tooltip.get(0).getString());
    }

    @Test
    void routerIsJoinedByItselfAndTheWifiTabDisconnectsAndConnectsWithItsPassword() {
        phoneNearTower();
        router("secret");
        host.tick(240); // the router now broadcasts, and the phone joins it by itself
        assertTrue(ClientState.currentSignal.wifiConnected);
        openPhone();
        host.click("WiFi");
        host.click("Disconnect");
        host.tick(21);
        host.click("WiFi");
        host.tick(1); // drawing the tab starts a scan
        assertTrue(texts().containsAll(List.of("Available (1):", "L ElmeTra 5")), texts().toString());
        host.click("WiFi");
        host.typeInto("Password", "wrong");
        host.click("Connect");
        host.tick(21);
        // lastMessage keeps the § colour codes that drawn() strips, so the wrong-password reply is
        // matched with them still in it.
        assertEquals("[action bar] §cIncorrect Wi-Fi Password!§r", lastMessage(dev));
        assertFalse(ClientState.currentSignal.wifiConnected);
        host.typeInto("Password", "secret");
        host.click("Connect");
        host.tick(21);
        png("phone_wifi");
        assertTrue(ClientState.currentSignal.wifiConnected);
        assertEquals("ElmeTra", ClientState.currentSignal.wifiSsid);
        host.click("Disconnect");
        host.tick(41);
        assertFalse(ClientState.currentSignal.wifiConnected);
    }

    @Test
    void routerAppScansAndConnects() {
        phoneNearTower();
        router("secret");
        openPhone();
        app(12);
        host.click("Scan");
        // Each row shows the SSID, two spaces and the generation in brackets, here ElmeTra  [5].
        assertTrue(texts().stream().anyMatch(s -> s.contains("ElmeTra  [5]")), texts().toString());
        host.clickAt(320, 192); // the first network's row
        host.typeInto("Password", "secret");
        host.click("Connect");
        host.tick(21);
        png("phone_router");
        assertTrue(texts().contains("Connected: ElmeTra"), texts().toString());
        host.click("Disconnect");
        host.tick(21);
        assertTrue(texts().contains("Not connected"));
    }

    @Test
    void routerAppPasswordBoxTakesItsClickWithSixNetworksListed() {
        phoneNearTower();
        // Six routers at z = 5, 7, 9, 11, 13 and 15, each two blocks apart, fill the scan list
        // with six rows.
        for (int i = 0; i < 6; i++) host.place(dev, pos(5, 64, 5 + 2 * i), "elmetra:router_we");
        openPhone();
        app(12);
        host.click("Scan");
        assertEquals(6, ClientState.availableWifiNetworks.size());
        host.typeInto("Password", "secret");
        // The typed text must land in the Password box and not in a list row, even with six rows
        // drawn.
        assertEquals("secret", ((EditBox) host.widget("Password")).m_94155_());
    }

    @Test
    void hotspotIsListedByAnotherPhoneUntilTurnedOff() {
        phoneNearTower();
        ServerPlayer bob = host.join("Bob");
        openPhone();
        host.click("Set");
        host.click("Hotspot");
        host.click("Turn On");
        // The hotspot SSID is "ElmeTra-" plus the first four characters of dev's UUID string, and
        // bob's scan must list it as a Hotspot with a password.
        String ssid = "ElmeTra-" + dev.m_20148_().toString().substring(0, 4);
        png("phone_hotspot");
        assertTrue(texts().containsAll(List.of("SSID: " + ssid, "Pwd: " + ClientState.hotspotPassword)), texts().toString());
        assertTrue(scan(bob).contains(ssid + " Hotspot true"), scan(bob).toString());
        // The box holds the server's password since the reply rebuilt the tab.
        host.click("Password");
        // There is one key 259 press per character of ClientState.hotspotPassword, so the count
        // follows whatever password the server chose.
        ClientState.hotspotPassword.chars().forEach(c -> host.key(259));
        host.type("letmein1");
        host.click("Set Password");
        // The new password must reach HotspotManager under dev's UUID and also be redrawn in the
        // tab.
        assertEquals("letmein1", HotspotManager.getHotspotPassword(dev.m_20148_()));
        assertTrue(texts().contains("Pwd: letmein1"));
        host.click("Set");
        host.click("Hotspot");
        host.click("Turn Off");
        assertFalse(ClientState.hotspotEnabled);
        // Once the hotspot is off, no entry in bob's scan may even start with the SSID.
        assertTrue(scan(bob).stream().noneMatch(s -> s.startsWith(ssid)), scan(bob).toString());
    }

    @Test
    void sosButtonSendsTheAlert() {
        givePhone(dev, "onedot");
        openPhone();
        host.click("SOS");
        List<String> chat = host.client().gui().chat;
        // The alert line carries the player's name, Dev, followed by an @ and whatever comes after
        // it.
        assertTrue(chat.stream().anyMatch(l -> l.contains("EMERGENCY SOS - Player needs help! - Dev @")), chat.toString());
    }

    @Test
    void ringAndWallCycleAndAreKept() throws Exception {
        givePhone(dev, "onedot");
        openPhone();
        host.click("Set");
        String ring = ClientState.ringtone;
        host.click("Ring");
        // One tap must move to a different ringtone, save its name to elmetra_ringtone.txt and
        // play it as the sound elmetra:<name>.
        assertNotEquals(ring, ClientState.ringtone);
        assertEquals(ClientState.ringtone, Files.readString(gameDir().resolve("elmetra_ringtone.txt")));
        List<String> played = host.client().m_91106_().played;
        assertEquals("elmetra:" + ClientState.ringtone, played.get(played.size() - 1));
        host.click("Wall");
        png("phone_settings");
        // After one Wall tap the file holds wallpaper_default, and both labels drop their
        // prefixes: Ring shows the ringtone name without ringtone_, and Wall shows default.
        assertEquals("wallpaper_default", Files.readString(gameDir().resolve("elmetra_wallpaper.txt")));
        assertTrue(texts().containsAll(List.of("Ring: " + ClientState.ringtone.replace("ringtone_", ""), "Wall: default")), texts().toString());
    }

    @Test
    void wallpaperUrlIsLoadedAndShown() throws Exception {
        // The image is 20 by 30, red in rows 0 to 14 and yellow in rows 15 to 29, so its two
        // halves can be told apart on screen.
        BufferedImage image = new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 20, 15);
        g.setColor(Color.YELLOW);
        g.fillRect(0, 15, 20, 15);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wall.png", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        try {
            givePhone(dev, "onedot");
            openPhone();
            host.click("Set");
            host.typeInto("Wallpaper image URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/wall.png");
            host.clickAt(PHONE_X + 133, PHONE_Y + 205); // its Set button
            // Polls up to 250 times at 20 ms each, about 5 seconds, pumping each time, and stops
            // early once ClientState.wallpaper turns custom.
            for (int i = 0; i < 250 && !"custom".equals(ClientState.wallpaper); i++) {
                Thread.sleep(20);
                host.pump();
            }
        } finally {
            // The server is stopped even when the wait fails, so its port is not left open.
            server.stop(0);
        }
        host.click("Signal");
        png("phone_wallpaper_url");
        assertEquals(List.of(20, 30), List.of(ClientState.customWallpaperW, ClientState.customWallpaperH));
        // A point 60 px below the phone's top must be red and one 240 px below must be yellow, so
        // the picture is drawn the right way up across the phone body.
        assertEquals(0xFFFF0000, pixel(PHONE_X + 2, PHONE_Y + 60));
        assertEquals(0xFFFFFF00, pixel(PHONE_X + 2, PHONE_Y + 240));
    }

    @Test
    void lightModeRecoloursAndRestartReopensThePhone() {
        givePhone(dev, "onedot");
        openPhone();
        assertEquals(0xFF2A2A2A, pixel(300, PHONE_Y + 5));
        host.click("Set");
        host.click("Dark");
        png("phone_light");
        assertEquals(0xFFE4E4EA, pixel(300, PHONE_Y + 5));
        PhoneScreen before = (PhoneScreen) host.screen();
        // Restart must open a new PhoneScreen instance rather than keep the old one.
        host.click("Restart");
        assertInstanceOf(PhoneScreen.class, host.screen());
        assertNotSame(before, host.screen());
        host.widget("Speed Test"); // back on the Signal tab
    }

    @Test
    void controlCentreDimsTheScreenAndSetsCallVolumeAndMute() {
        givePhone(dev, "onedot");
        controlCentre();
        png("phone_control_centre");
        // & 0xFF keeps the lowest byte of the ARGB pixel, its blue channel, so dimming shows as a
        // smaller value after the row 3 tap.
        int lit = pixel(300, PHONE_Y + 5) & 0xFF;
        controlRow(3);
        assertTrue((pixel(300, PHONE_Y + 5) & 0xFF) < lit);
        controlRow(4);
        assertNotEquals(80, ClientState.volume);
        controlRow(5);
        assertTrue(ClientState.muted);
        png("phone_control_centre_dim");
        // The control centre's labels follow the taps: Low after dimming and Muted after row 5.
        assertTrue(texts().containsAll(List.of("Low", "Muted")), texts().toString());
    }

    @Test
    void controlCentreRadiosTurnWifiAndDataOffOnTheServer() {
        phoneNearTower();
        controlCentre();
        controlRow(0);
        controlRow(1);
        host.tick(21);
        S2CSignalUpdatePacket s = ClientState.currentSignal;
        // With both radios off, the signal update the client holds must mark both as off, drop any
        // Wi-Fi link and report 0.0 download.
        assertTrue(s.wifiOff && s.dataOff && !s.wifiConnected, "wifiOff " + s.wifiOff + " dataOff " + s.dataOff);
        assertEquals(0.0, s.downloadMbps);
        assertTrue(texts().containsAll(List.of("OFF", "WiFi", "Mobile Data")));
    }

    @Test
    void dataTabShowsUsedRemainingAndTotal() {
        phoneWith250MbUsed();
        openPhone();
        host.click("Set");
        host.click("Data");
        png("phone_data");
        // 250 MB used of a 1000 MB total leaves 750 MB and is 25%.
        assertTrue(texts().containsAll(List.of("Used: 250.00 MB", "Rem: 750.00 MB", "Total: 1000.00 MB", "25%")), texts().toString());
    }

    @Test
    void dataTabTodayAndMonthAddUpUseAndTodayStartsAgainOnANewDay() {
        phoneNearTower();
        host.tick(40);
        openPhone();
        host.click("Set");
        host.click("Data");
        assertTrue(texts().containsAll(List.of("Used: 0.25 MB", "Today: 0.17 MB", "Month: 0.17 MB")), texts().toString());
        // Setting the second time value to 24000, one Minecraft day in ticks, starts a new day
        // while the first value stays as it was.
        host.overworld().setTimes(host.overworld().m_46467_(), 24000);
        host.tick(20);
        // In the next 20 ticks Used grows by 0.08 MB, from 0.25 to 0.33. Today restarts and holds
        // only that 0.08, and Month adds it, 0.17 + 0.08 = 0.25.
        assertTrue(texts().containsAll(List.of("Used: 0.33 MB", "Today: 0.08 MB", "Month: 0.25 MB")), texts().toString());
    }

    @Test
    void dialerCallsTheNumberTypedOrKeyedUpToFifteenDigits() {
        List<String> chat = host.client().gui().chat;
        host.client().m_91152_(new DialerScreen());
        host.typeInto("Enter number", "5551234");
        host.click("Call");
        assertEquals("Calling 5551234...", chat.get(chat.size() - 1));
        // Sixteen presses of 9 follow the seven typed digits, but the number stops at 15 digits:
        // 5551234 plus eight nines.
        for (int i = 0; i < 16; i++) host.click("9");
        host.click("Call");
        assertEquals("Calling 555123499999999...", chat.get(chat.size() - 1));
    }

    @Test
    void meshAndPowerManagersAddTheirButtonsOnceAndLabelsFollowTheToggles() {
        // Guest isolation goes on in the mesh manager; the emergency kill puts sleep on in the other.
        for (Screen s : List.<Screen>of(new MeshManagerScreen(), new PowerManagerScreen())) {
            host.client().m_91152_(s);
            // A frame is drawn both before and after the click, so buttons added during drawing
            // would push the count above seven.
            host.client().renderFrame();
            host.click(s instanceof MeshManagerScreen ? "Enable" : "TRIGGER");
            host.client().renderFrame();
            List<String> buttons = host.widgets();
            assertEquals(7, buttons.size(), buttons.toString());
            assertEquals(2, buttons.stream().filter(b -> b.startsWith("Button[Disable")).count(), buttons.toString());
        }
    }

    @Test
    void oneDotDashboardLinksLeaveTheCoreNodeUncovered() {
        host.client().m_91152_(new OneDotDashboardScreen());
        png("onedot_dashboard");
        assertEquals(0xFFBB86FC, pixel(307, 177), "the core node's top-left corner");
    }

    @Test
    void cameraSavesAPhoto() {
        givePhone(dev, "onedot");
        openPhone();
        app(8);
        png("phone_camera");
        host.click("Take Photo");
        host.tick(3);
        String line = host.client().gui().actionBar;
        assertTrue(line.startsWith("Photo saved: elmetra_cam_"), line);
        // The file name is cut from the action-bar text after "Photo saved: " and must exist under
        // screenshots/elmetra in the game folder.
        assertTrue(Files.exists(gameDir().resolve("screenshots/elmetra").resolve(line.substring("Photo saved: ".length()))));
    }

    @Test
    void clockShowsRealAndWorldTime() {
        givePhone(dev, "onedot");
        host.tick(500);
        openPhone();
        app(9);
        png("phone_clock");
        // At 1000 ticks an in-game hour, 500 ticks are half an hour, so a day starting at 06:00
        // reads 06:30. The real-time clock is matched only by its hh:mm:ss shape.
        assertTrue(texts().containsAll(List.of("World: 06:30", "Day 1")), texts().toString());
        assertTrue(texts().stream().anyMatch(s -> s.matches("\\d\\d:\\d\\d:\\d\\d")), texts().toString());
    }

    @Test
    void calculatorAddsAndDividesByZeroToZero() {
        givePhone(dev, "onedot");
        openPhone();
        app(11);
        for (String k : List.of("1", "2", "+", "3", "0", "=")) host.click(k);
        png("phone_calculator");
        assertEquals("42", find("").text() /* the display is drawn first */);
        // After C clears the display, 7 ÷ 0 must show 0 rather than an error.
        for (String k : List.of("C", "7", "÷", "0", "=")) host.click(k);
        assertEquals("0", find("").text());
    }

    @Test
    void marketplaceAndSecurityConsoleAddTheirButtonsOnceAndRelabelThemOnAClick() {
        host.client().m_91152_(new MarketplaceScreen());
        host.tick(3);
        host.click("Subscribe");
        host.tick(3);
        png("marketplace");
        // Eight widgets after the click show that Subscribe did not add the buttons a second time;
        // the console's nine below check the same thing.
        assertEquals(8, host.widgets().size(), host.widgets().toString());
        assertTrue(texts().contains("Active Plan: Basic"), texts().toString());
        host.client().m_91152_(new SecurityConsoleScreen());
        host.tick(3);
        host.click("Disable");
        host.tick(3);
        png("security_console");
        assertEquals(9, host.widgets().size(), host.widgets().toString());
        // The Disable click must relabel exactly two buttons to Enable.
        assertEquals(2, host.widgets().stream().filter(w -> w.startsWith("Button[Enable ")).count(), host.widgets().toString());
    }

    @Test
    void bandwidthMonitorTakesASampleASecondAndDrawsItsHistoryAsALine() {
        phoneNearTower();
        host.client().m_91152_(new BandwidthMonitorScreen());
        host.tick(5);
        png("bandwidth_monitor");
        // One sample in 5 ticks, the newest at the right: the line runs along the baseline, then up to it.
        int graphX = 194, graphY = 230, line = 0x03DAC6;
        // & 0xFFFFFF drops the alpha, so pixels are compared on colour alone; the point 55 px
        // along the baseline must lie on the line.
        assertEquals(line, pixel(graphX + 55, graphY) & 0xFFFFFF);
        // Two points higher up, toward the right of the graph, must not carry the line's colour.
        assertNotEquals(line, pixel(graphX + 205, graphY - 80) & 0xFFFFFF);
        assertNotEquals(line, pixel(graphX + 225, graphY - 75) & 0xFFFFFF);
    }
}
