/*
 * Drives the laptop's app buttons, with the laptop screen opened afresh before each test, and
 * checks which screen each button opens and what that screen draws. The phone and tower come from
 * phoneNearTower in the setup.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.client.screen.CoverageMapScreen;
import com.elmetra.telecom.client.screen.LaptopScreen;
import com.elmetra.telecom.client.screen.PhoneScreen;
import com.elmetra.telecom.client.screen.SignalScanScreen;
import com.elmetra.telecom.client.screen.SpeedTestScreen;

import java.util.List;

import net.minecraft.core.Direction;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The laptop block's apps, with a phone and SIM near a tower. */
class LaptopTest extends AppScreenTest {

    @BeforeEach
    void openLaptop() {
        phoneNearTower();
        host.place(dev, pos(2, 64, 2), "elmetra:laptop");
        host.useOn(dev, pos(2, 64, 2), Direction.UP);
        // Every test starts from this LaptopScreen, so a broken setup fails here rather than at a
        // later click.
        assertInstanceOf(LaptopScreen.class, host.screen());
    }

    @Test
    void speedTestOpensTheSpeedTest() {
        host.click("Speed Test");
        png("laptop_speedtest");
        assertInstanceOf(SpeedTestScreen.class, host.screen());
    }

    @Test
    void coverageOpensTheMapWithTheTowers() {
        host.click("Coverage");
        png("laptop_coverage");
        assertInstanceOf(CoverageMapScreen.class, host.screen());
        // 2px/blk is the map's zoom before any + Zoom press.
        assertTrue(texts().contains("Tower") && texts().contains("Scale:2px/blk | Towers:1"), texts().toString());
    }

    @Test
    void terminalBackReturnsToTheLaptop() {
        LaptopScreen laptop = (LaptopScreen) host.screen();
        host.click("Terminal");
        png("laptop_terminal");
        host.click("Back to Laptop");
        png("laptop_back");
        // Back to Laptop must return the very same LaptopScreen object, not a new one, and its
        // Speed Test button must still work afterwards.
        assertSame(laptop, host.screen());
        assertNotNull(laptop.m_6262_());
        host.click("Speed Test");
        assertTrue(texts().contains("Press Run Test to begin"));
    }

    @Test
    void phoneOpensThePhone() {
        host.click("Phone");
        assertInstanceOf(PhoneScreen.class, host.screen());
        assertTrue(texts().contains("Op: Onedot"), texts().toString());
    }

    @Test
    void settingsShowsTheSignalScan() {
        host.click("Settings");
        png("laptop_settings");
        assertInstanceOf(SignalScanScreen.class, host.screen());
        assertTrue(texts().containsAll(List.of("5/5 bars", "Onedot")), texts().toString());
        assertTrue(shown().contains("Environment:"), shown().toString());
        // Latency's y plus 8 must not pass the top edge of the Back button, so the connection
        // stats end above it.
        assertTrue(find("Latency:").y() + 8 <= host.widget("Back").getY(), "Connection Stats above Back: " + find("Latency:"));
    }
}
