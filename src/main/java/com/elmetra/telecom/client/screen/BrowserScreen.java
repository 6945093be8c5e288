/*
 * Container screen for the browser menu that draws a fixed-size panel with navigation buttons, a
 * URL field and a content canvas, and reports a simulated link speed. Setup builds the widgets,
 * then sets the speed and throttle factor, which the label pass multiplies to show an effective
 * rate. Navigate and refresh only set the loading flag that the label pass checks to print its
 * loading line. The URL field, currentUrl and the speed fields are state shared by setup, the
 * button handlers and drawing.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.menu.BrowserMenu;
import com.elmetra.telecom.telecom.NetworkManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Web browser GUI screen.
 * Placeholder browser that shows a simulated network speed and throttle.
 */
@OnlyIn(Dist.CLIENT)
public class BrowserScreen extends AbstractContainerScreen<BrowserMenu> {

    private EditBox urlBar;
    private Button backButton;
    private Button forwardButton;
    private Button refreshButton;
    private Button goButton;

    private String currentUrl = "https://www.google.com";
    private double currentSpeed = 0;
    private boolean isLoading = false;
    private double throttleFactor = 1.0;

    public BrowserScreen(BrowserMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Panel is 320 by 240; setup and both draw passes place everything relative to the panel
        // origin using these sizes.
        this.f_97726_ = 320;
        this.f_97727_ = 240;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Widget positions are offsets from the panel's top-left corner, which the superclass
        // setup works out from the size set in the constructor, so super must run first.
        int px = f_97735_;
        int py = f_97736_;

        // Top toolbar: nav buttons + URL bar + Go button
        urlBar = new EditBox(f_96547_, px + 145, py + 15, 130, 20, Component.m_237113_("URL"));
        urlBar.m_257771_(Component.m_237113_("Enter URL"));
        urlBar.m_94144_(currentUrl);
        m_142416_(urlBar);

        backButton = Button.m_253074_(Component.m_237113_("←"), b -> goBack())
            .m_252794_(px + 10, py + 12).m_253046_(40, 20).m_253136_();
        m_142416_(backButton);

        forwardButton = Button.m_253074_(Component.m_237113_("→"), b -> goForward())
            .m_252794_(px + 55, py + 12).m_253046_(40, 20).m_253136_();
        m_142416_(forwardButton);

        refreshButton = Button.m_253074_(Component.m_237113_("↻"), b -> refresh())
            .m_252794_(px + 100, py + 12).m_253046_(40, 20).m_253136_();
        m_142416_(refreshButton);

        goButton = Button.m_253074_(Component.m_237113_("Go"), b -> navigate())
            .m_252794_(px + 280, py + 12).m_253046_(35, 20).m_253136_();
        m_142416_(goButton);

        // Check current network speed
        checkNetworkSpeed();
    }

    private void checkNetworkSpeed() {
        // Fixed placeholder speed
        currentSpeed = 10.0;
        // The factor from NetworkManager comes first and the bands below may replace it; at the
        // fixed 10.0 no band matches, so the NetworkManager value is kept.
        throttleFactor = NetworkManager.getThrottleFactor(currentSpeed);

        applyNetworkThrottling();
    }

    /**
     * Bands are checked from the lowest upward, so 0.3 Mbps matches the second band and gets 0.05,
     * while 5.0 or more keeps the incoming factor.
     */
    private void applyNetworkThrottling() {
        // Weak signal overrides the throttle factor

        if (currentSpeed < 0.1) {
            throttleFactor = 0.01; // No signal: 1%, basically disabled
        } else if (currentSpeed < 0.5) {
            throttleFactor = 0.05; // Dead zone: 5%, extremely slow
        } else if (currentSpeed < 5.0) {
            throttleFactor = 0.3;  // Weak: 30%, slow mobile speed
        }
        // Exactly zero has already taken the 1% factor above; here the URL is also swapped for the
        // no-signal page and written into the field, which needs urlBar to exist, as it does when
        // setup calls this after building the widgets.
        if (currentSpeed == 0.0) {
            currentUrl = "elmetra://no_signal.html";
            urlBar.m_94144_(currentUrl);
        }
    }

    private void navigate() {
        // Blank or whitespace-only input leaves currentUrl and the loading flag unchanged; nothing
        // in this class sets isLoading back to false.
        String url = urlBar.m_94155_().trim();
        if (!url.isEmpty()) {
            currentUrl = url;
            isLoading = true;
        }
    }

    private void goBack() {
    }

    private void goForward() {
    }

    private void refresh() {
        isLoading = true;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // The black fill covers the whole panel and the grey fill from y 40 to 236 sits inside it,
        // leaving a 3-pixel black edge on each side.
        int px = f_97735_;
        int py = f_97736_;

        // Background
        g.m_280509_(px, py, px + f_97726_, py + f_97727_, 0xFF000000);

        // Content area background
        g.m_280509_(px + 3, py + 40, px + f_97726_ - 3, py + 236, 0xFF191919);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The first call runs before super so the panel and widgets draw over it; the last runs
        // after so it lands on top of them.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Labels are drawn already translated to the panel origin, so offsets here are from 0,0.
        g.m_280056_(f_96547_, "MCEF Browser", 6, 6, 0xFFCCCCFF, false);

        // Speed info, in the strip below the content area
        g.m_280056_(f_96547_, "Speed: " + String.format("%.1f Mbps", currentSpeed * throttleFactor),
            6, 208, 0xFFAACCFF, false);
        // With a factor of 0.3 and 10.0 Mbps the lines read 3.0 Mbps and 30%; both sit at y 208
        // and 220, in the grey strip left below the black canvas fill that ends at y 200.
        g.m_280056_(f_96547_, "Throttle: " + String.format("%.0f%%", throttleFactor * 100),
            6, 220, 0xFF8888AA, false);

        // Content area
        g.m_280509_(3, 40, f_97726_ - 3, 200, 0xFF000000);

        // Status text in content area
        g.m_280056_(f_96547_, "Browser Canvas", 10, 130, 0xFF8888AA, false);
        // The loading line goes just under the canvas caption and appears once navigate or refresh
        // has set the flag.
        if (isLoading) {
            g.m_280056_(f_96547_, "Loading...", 10, 140, 0xFFAACCFF, false);
        }
    }
}
