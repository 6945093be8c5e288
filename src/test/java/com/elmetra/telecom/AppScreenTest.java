package com.elmetra.telecom;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;

/** Screens of the laptop and phone apps as a player sees them: the text they draw, and their PNGs. */
abstract class AppScreenTest extends HostTest {
    /** The client starts afresh: ClientState is static and would carry the last test's state. */
    @BeforeEach
    void freshClient() {
        ClientState.currentSignal = null;
        ClientState.availableWifiNetworks = List.of();
        ClientState.stPhase = -1;
        ClientState.hotspotEnabled = false;
        ClientState.hotspotPassword = null;
        ClientState.todayDataUsedMb = ClientState.monthDataUsedMb = 0;
        ClientState.lightMode = false;
        ClientState.brightness = 2;
        ClientState.volume = 80;
        ClientState.muted = false;
        ClientState.wallpaper = "wallpaper_ios";
        ClientState.customWallpaper = null;
    }

    /** The tower of nearTower and a phone with an onedot SIM in hand; the first signal update has arrived. */
    protected void phoneNearTower() {
        nearTower();
        givePhone(dev, "onedot");
        host.tick(21);
    }

    /** A phone in hand whose onedot SIM has used 250 of its 1000 MB. */
    protected void phoneWith250MbUsed() {
        SimCard sim = SimCard.createNew("onedot", "onedot_basic", SimCard.BillingType.PREPAY, 750, 60, 100, 5, false);
        sim.totalDataUsedMb = 250;
        ItemStack phone = new ItemStack(ElmeTraItems.PHONE.get());
        PhoneItem.setSim(phone, sim);
        host.give(dev, phone);
    }

    protected void openPhone() { host.useItem(dev); }

    /** Taps app i of the phone's app grid (4 columns 37 px apart, rows 44 px apart). */
    protected void app(int i) {
        host.click("Apps");
        host.clickAt(PHONE_X + 6 + (i % 4) * 37 + 18, PHONE_Y + 56 + (i / 4) * 44 + 20);
    }

    /** The texts no widget is drawn over (a screen draws its widgets after its own text). */
    protected List<String> shown() {
        List<String> out = new ArrayList<>();
        outer:
        for (Text t : drawn()) {
            for (GuiEventListener l : host.screen().children())
                if (l instanceof AbstractWidget w && w.m_5953_(t.x() + 1, t.y() + 4)) continue outer;
            out.add(t.text());
        }
        return out;
    }

    protected Text find(String prefix) {
        return drawn().stream().filter(t -> t.text().startsWith(prefix)).findFirst()
            .orElseThrow(() -> new AssertionError("'" + prefix + "' not drawn in " + texts()));
    }

    protected int pixel(int guiX, int guiY) { return host.client().renderFrame().getRGB(guiX * 2, guiY * 2); }
}
