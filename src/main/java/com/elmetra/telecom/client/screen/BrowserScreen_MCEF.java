package com.elmetra.telecom.client.screen;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.cinemamod.mcef.MCEFRenderer;
import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.menu.BrowserMenu;
import com.elmetra.telecom.network.packet.C2SRequestSpeedTestPacket;
import com.elmetra.telecom.telecom.NetworkManager;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import org.lwjgl.glfw.GLFW;

/**
 * Embedded browser screen powered by MCEF (Minecraft Chromium Embedded Framework).
 * Renders web pages inside the GUI.
 */
public class BrowserScreen_MCEF extends AbstractContainerScreen<BrowserMenu> {

    private static final int BAR_H = 24;

    private EditBox urlBar;
    private Button backButton;
    private Button forwardButton;
    private Button refreshButton;
    private Button goButton;

    private MCEFBrowser browser;
    private boolean browserFailed = false;
    private String startUrl;

    // ---- Viewport / layout (all screen-pixel coordinates) ----
    private int browserX, browserY, browserW, browserH; // full area under the URL bar
    private int vpW, vpH;                               // viewport size the page lays out at
    private int dispX, dispY, dispW, dispH;             // where the texture is blitted on screen
    private boolean mobileMode = false;                 // narrow centered viewport
    private Button modeButton;

    private double renderScale = 1.0;
    // Texture size of the most recently blitted frame, used for mouse mapping.
    private int texW = 0, texH = 0;

    private double currentSpeed = 0;
    private double throttleFactor = 1.0;
    private boolean speedtestActive = false;

    public BrowserScreen_MCEF(BrowserMenu menu, Inventory inv, Component title) {
        this(menu, inv, title, null);
    }

    public BrowserScreen_MCEF(BrowserMenu menu, Inventory inv, Component title, String url) {
        super(menu, inv, title);
        this.startUrl = url;
        // 320x240 is only the starting size; m_7856_ replaces it with the full screen size.
        this.f_97726_ = 320;
        this.f_97727_ = 240;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Use the full screen
        int w = this.f_96543_;
        int h = this.f_96544_;

        // leftPos/topPos stay at 0 so browserX/Y and the URL bar (both
        // relative to (0,0)) line up with the widgets below.
        this.f_97726_ = w;
        this.f_97727_ = h;
        this.f_97735_ = 0;
        this.f_97736_ = 0;

        // renderScale multiplies every browser texture size below. It is read again each time
        // m_7856_ runs.
        renderScale = Minecraft.m_91087_().m_91268_().m_85449_();

        // Default viewport = full area under the URL bar.
        browserX = 8;
        browserY = BAR_H + 8;
        // 16 covers an 8-pixel margin on each side, and the height also leaves 44 below for the
        // status line. The 40 minimum keeps sizes positive on tiny windows. For example, a 480x270
        // screen gives 464x202.
        browserW = Math.max(40, w - 16);
        browserH = Math.max(40, h - BAR_H - 44);
        // Must run before the browser is created or resized, because both read vpW/vpH.
        computeLayout();

        // Top navigation bar (absolute screen coords)
        urlBar = new EditBox(f_96547_, 70, 4, Math.max(60, w - 210), 16, Component.m_237113_("URL"));
        urlBar.m_257771_(Component.m_237113_("Enter URL"));
        // startUrl only seeds the bar text; createBrowser reads the bar, not startUrl.
        urlBar.m_94144_(startUrl != null ? startUrl : "https://www.google.com");
        m_142416_(urlBar);

        backButton = Button.m_253074_(Component.m_237113_("<-"), b -> {
            if (browser != null) safe(() -> browser.goBack());
        }).m_252794_(4, 2).m_253046_(30, 20).m_253136_();
        m_142416_(backButton);

        forwardButton = Button.m_253074_(Component.m_237113_("->"), b -> {
            if (browser != null) safe(() -> browser.goForward());
        }).m_252794_(38, 2).m_253046_(30, 20).m_253136_();
        m_142416_(forwardButton);

        refreshButton = Button.m_253074_(Component.m_237113_("R"), b -> {
            if (browser != null) safe(() -> browser.reload());
        }).m_252794_(w - 134, 2).m_253046_(30, 20).m_253136_();
        m_142416_(refreshButton);

        modeButton = Button.m_253074_(Component.m_237113_(mobileMode ? "Mob" : "Desk"), b -> {
            toggleMobileMode();
        }).m_252794_(w - 100, 2).m_253046_(30, 20).m_253136_();
        m_142416_(modeButton);

        goButton = Button.m_253074_(Component.m_237113_("Go"), b -> navigate())
            .m_252794_(w - 66, 2).m_253046_(62, 20).m_253136_();
        m_142416_(goButton);

        checkNetworkSpeed();

        // When m_7856_ runs with a browser already open, the browser is only resized, so the
        // loaded page is kept.
        if (browser == null) {
            createBrowser();
        } else {
            safe(() -> browser.resize((int) (vpW * renderScale), (int) (vpH * renderScale)));
        }
        if (browser != null) {
            safe(() -> browser.setFocus(true));
        }
    }

    /** Computes vpW/vpH (viewport pixel size) and dispX/dispY/dispW/dispH (screen blit area). */
    private void computeLayout() {
        if (mobileMode) {
            vpH = browserH;
            // Width is half the height but at least 200. For example, height 202 gives 200 wide
            // and 600 gives 300. If browserW is narrower than that, dispX falls left of browserX.
            vpW = Math.max(200, browserH / 2);          // portrait (phone-like) ~1:2 aspect
            dispH = browserH;
            dispW = vpW;
            dispX = browserX + (browserW - dispW) / 2;  // centered horizontally
            dispY = browserY;
        } else {
            vpW = browserW;
            vpH = browserH;
            dispX = browserX;
            dispY = browserY;
            dispW = browserW;
            dispH = browserH;
        }
    }

    private void toggleMobileMode() {
        mobileMode = !mobileMode;
        if (modeButton != null) modeButton.m_93666_(Component.m_237113_(mobileMode ? "Mob" : "Desk"));
        computeLayout();
        if (browser != null) {
            // Resize the off-screen viewport to match the new target size, then reload the page.
            safe(() -> browser.resize((int) (vpW * renderScale), (int) (vpH * renderScale)));
            // Loading again after the resize makes the page lay out at the new viewport width.
            safe(() -> {
                String u = browser.getURL();
                if (u == null || u.isEmpty()) browser.reload(); // nothing loaded yet - just reload
                else browser.loadURL(u);                         // reload at the new viewport size
            });
        }
    }

    @Override
    public void m_6574_(Minecraft mc, int width, int height) {
        super.m_6574_(mc, width, height);
        // The off-screen renderer needs a resize on window change
        if (browser != null) safe(() -> browser.resize((int) (vpW * renderScale), (int) (vpH * renderScale)));
    }

    private void checkNetworkSpeed() {
        // A null or disconnected signal counts as 0 Mbps, which the status line reports as no
        // signal.
        if (ClientState.currentSignal != null && ClientState.currentSignal.connected) {
            currentSpeed = ClientState.currentSignal.downloadMbps;
        } else {
            currentSpeed = 0;
        }
        throttleFactor = NetworkManager.getThrottleFactor(currentSpeed);
    }

    private void createBrowser() {
        // After one failure this screen never retries creation.
        if (browserFailed) return;
        try {
            String url = urlBar.m_94155_().trim();
            if (url.isEmpty()) url = "https://www.google.com";
            if (!url.startsWith("http")) url = "https://" + url;

            // vpW/vpH is the viewport size - that's what the page actually lays out at.
            // Scaling it to renderScale makes the texture at-least window resolution so it
            // stays sharp when blitted into a smaller area (downscale, not blurry upscale).
            browser = MCEF.createBrowser(url, false, (int) (vpW * renderScale), (int) (vpH * renderScale));
            // Reset the zoom to the default level
            safe(() -> browser.setZoomLevel(0.0));
            urlBar.m_94144_(url);
            checkSpeedtestUrl(url);
        } catch (Throwable t) {
            browserFailed = true;
            browser = null;
        }
    }

    /** Safely run an MCEF call - never lets a library failure crash the client. */
    private void safe(Runnable r) {
        // Every failure is swallowed, and the caller cannot tell that the call did nothing.
        try { r.run(); } catch (Throwable ignored) {}
    }

    /** Safely run a boolean-returning MCEF call (e.g. isTextureReady). */
    private boolean safeBool(BooleanSupplier s) {
        // A failure reads as false, so a broken check shows the placeholder instead of blitting.
        try { return s.getAsBoolean(); } catch (Throwable t) { return false; }
    }

    private void navigate() {
        // Does nothing until a browser exists; before that, the bar text is only used by
        // createBrowser.
        if (browser == null) return;
        String url = urlBar.m_94155_().trim();
        if (url.isEmpty()) return;
        if (!url.startsWith("http")) url = "https://" + url;
        urlBar.m_94144_(url);
        checkSpeedtestUrl(url);
        final String finalUrl = url;
        safe(() -> browser.loadURL(finalUrl));
    }

    /** Detect fast.com / speedtest.net and trigger ElmeTra speed-test logic. */
    private void checkSpeedtestUrl(String url) {
        String u = url.toLowerCase();
        // Substring match on the lowercased URL, so a match anywhere in the URL, including the
        // path or query, counts. Every navigation to a matching URL sends a new request, and any
        // other URL clears the flag.
        speedtestActive = u.contains("fast.com") || u.contains("speedtest.net")
                || u.contains("speedtest.com") || u.contains("speedof.me")
                || u.contains("ookla");
        if (speedtestActive) {
            // Ask the server to start a ElmeTra speed test for this connection
            ElmeTraNetwork.sendToServer(new C2SRequestSpeedTestPacket());
        }
    }

    // =====================================================================
    //  Mouse / keyboard forwarding to MCEF
    // =====================================================================

    /** True when the mouse is over the browser viewport area. */
    private boolean inBrowser(double mx, double my) {
        // Half-open ranges: the right and bottom edge pixels count as outside.
        return mx >= dispX && mx < dispX + dispW && my >= dispY && my < dispY + dispH;
    }

    /**
     * Scale from screen pixels in the display area to browser texture pixels;
     * falls back to the GUI scale until the first frame has been drawn.
     */
    private double mouseScaleX() {
        // Example: a 1280-pixel-wide texture shown across 640 screen pixels gives 2 texture pixels
        // per screen pixel.
        return (texW > 0 && dispW > 0) ? (double) texW / dispW : renderScale;
    }

    private double mouseScaleY() {
        return (texH > 0 && dispH > 0) ? (double) texH / dispH : renderScale;
    }

    /**
     * Truncates toward zero. Callers only pass points that passed inBrowser, so the offset is
     * never negative.
     */
    private int relX(double mx) { return (int) ((mx - dispX) * mouseScaleX()); }

    private int relY(double my) { return (int) ((my - dispY) * mouseScaleY()); }

    // Unused: full content-area width in texture pixels.
    private int bufW() { return (int) (browserW * renderScale); }

    // Unused: full content-area height in texture pixels.
    private int bufH() { return (int) (browserH * renderScale); }

    @Override
    public boolean m_7043_() { return false; } // does not pause the game

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        // Content background
        g.m_280509_(browserX, browserY, browserX + browserW, browserY + browserH, 0xFF121212);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // labels are drawn in render() instead
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);

        // Top bar + separator over the full screen
        g.m_280509_(0, 0, this.f_96543_, BAR_H, 0xFF202124);
        // Drawn before super, so the buttons and URL bar render on top of it.
        g.m_280509_(0, BAR_H, this.f_96543_, BAR_H + 1, 0xFF5F6368);

        super.m_88315_(g, mx, my, pt);

        // Blit the embedded-browser texture scaled to fill the display area
        if (browser != null && safeBool(() -> browser.isTextureReady())) {
            ResourceLocation tex = browser.getTextureLocation();
            if (tex != null) {
                // Texture size = the page's viewport dimensions (same coordinate space used
                // for mouse input above). Read from the renderer when available.
                int tw = browserW;
                int th = browserH;
                try {
                    MCEFRenderer r = browser.getRenderer();
                    if (r != null && r.getTextureWidth() > 0 && r.getTextureHeight() > 0) {
                        tw = r.getTextureWidth();
                        th = r.getTextureHeight();
                    }
                } catch (Throwable ignore) {}
                // Stored so mouseScaleX/Y map clicks through the same texture size that was just
                // drawn.
                texW = tw;
                texH = th;
                // Scale the page to fill the display area EXACTLY (dispW x dispH may be
                // a portrait sub-region in mobile mode). Stretching is fine since mouse
                // mapping divides by these same dispW/dispH.
                g.m_280411_(tex, dispX, dispY, dispW, dispH,
                        0.0f, 0.0f, tw, th, tw, th);
            }
        } else {
            g.m_280509_(browserX, browserY, browserX + browserW, browserY + browserH, 0xFF121212);
            String msg =
                browserFailed ? "Browser unavailable - is the MCEF mod installed?"
                : (browser != null && safeBool(() -> browser.isLoading())) ? "Loading..."
                : "Starting browser...";
            // Centered on the whole screen width and on the middle of the viewport height.
            g.m_280137_(f_96547_, msg, this.f_96543_ / 2, browserY + browserH / 2, 0xFFAAAAAA);
        }

        // Small overlays: speed-test widget and network status
        // Speed-test widget (on top, when a speed test is running)
        if (speedtestActive) renderSpeedtestOverlay(g);

        // Zero or negative speed shows the warning in place of the speed line.
        if (currentSpeed <= 0.0) {
            g.m_280137_(f_96547_, "No signal - pages may not load", this.f_96543_ / 2,
                    this.f_96544_ - 14, 0xFFFF5555);
        } else {
            // Example: 20 Mbps at factor 0.5 shows "10.0 Mbps (50% throttle)".
            g.m_280056_(f_96547_, String.format("%.1f Mbps (%.0f%% throttle)",
                    currentSpeed * throttleFactor, throttleFactor * 100),
                    8, this.f_96544_ - 14, 0xFF9AA0A6, false);
        }
    }

    // ---- Mouse ----

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Input inside the viewport is consumed, so widgets beneath never see it; the browser
        // focus is set again on every click.
        if (browser != null && inBrowser(mx, my)) {
            safe(() -> browser.sendMousePress(relX(mx), relY(my), button));
            safe(() -> browser.setFocus(true));
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (browser != null && inBrowser(mx, my)) {
            safe(() -> browser.sendMouseRelease(relX(mx), relY(my), button));
            safe(() -> browser.setFocus(true));
            return true;
        }
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (browser != null && inBrowser(mx, my)) {
            safe(() -> browser.sendMouseMove(relX(mx), relY(my)));
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public void m_94757_(double mx, double my) {
        // Forward hover movement over the viewport to the page
        if (browser != null && inBrowser(mx, my)) {
            safe(() -> browser.sendMouseMove(relX(mx), relY(my)));
        }
        super.m_94757_(mx, my);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        if (browser != null && inBrowser(mx, my)) {
            safe(() -> browser.sendMouseWheel(relX(mx), relY(my), delta, 0));
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    // ---- Keyboard ----

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // ESC closes the screen
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // ESC always closes the screen and is never forwarded to the page.
            m_7379_();
            return true;
        }

        // E goes to the page instead of acting as the inventory key
        if (keyCode == GLFW.GLFW_KEY_E && !this.urlBar.m_93696_()) {
            if (browser != null) {
                safe(() -> browser.sendKeyPress(keyCode, scanCode, modifiers));
                safe(() -> browser.setFocus(true));
            }
            return true;
        }

        // Enter in the URL bar navigates instead of sending to the page
        if (this.urlBar.m_93696_() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            navigate();
            this.m_7522_(null);
            if (browser != null) safe(() -> browser.setFocus(true));
            return true;
        }

        // Every other key goes to the page whenever the URL bar lacks focus, so super never sees
        // it.
        if (!this.urlBar.m_93696_() && browser != null) {
            safe(() -> browser.sendKeyPress(keyCode, scanCode, modifiers));
            safe(() -> browser.setFocus(true));
            return true;
        }

        // While the URL bar has focus, the key is reported handled even if super did not use it.
        return super.m_7933_(keyCode, scanCode, modifiers) || this.urlBar.m_93696_();
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        // super gets the release first, and a focused URL bar keeps the release from reaching the
        // page.
        if (super.m_7920_(keyCode, scanCode, modifiers)) return true;
        if (this.urlBar.m_93696_()) return true;
        if (browser != null) {
            safe(() -> browser.sendKeyRelease(keyCode, scanCode, modifiers));
            safe(() -> browser.setFocus(true));
        }
        // Always true, so key releases never pass further up.
        return true;
    }

    @Override
    public boolean m_5534_(char chr, int modifiers) {
        if (super.m_5534_(chr, modifiers)) return true;
        // A zero char is not forwarded. Characters are always reported handled, even with no
        // browser.
        if (chr != 0 && !this.urlBar.m_93696_()) {
            if (browser != null) {
                safe(() -> browser.sendKeyTyped(chr, modifiers));
                safe(() -> browser.setFocus(true));
            }
            return true;
        }
        return true;
    }

    @Override
    public void m_7861_() {
        // Runs however the screen goes (Escape, the server closing the menu, death, disconnect).
        // The browser is closed and cleared before super; the null keeps a later call from closing
        // it twice.
        if (browser != null) {
            safe(() -> browser.close());
            browser = null;
        }
        super.m_7861_();
    }

    // =====================================================================
    //  Speed-test overlay (ping -> download -> upload -> result)
    // =====================================================================

    private void renderSpeedtestOverlay(GuiGraphics g) {
        int w = 150, h = 58;
        // Anchored bottom-right, 22 pixels up so it clears the status line.
        int x = this.f_96543_ - w - 10;
        int y = this.f_96544_ - h - 22;

        // Semi-transparent dark background with blue border
        g.m_280509_(x, y, x + w, y + h, 0xE0101418);
        g.m_280637_(x, y, w, h, 0xFF3D9BE9);

        g.m_280056_(f_96547_, "ElmeTra Speed Test", x + 6, y + 5, 0xFF3D9BE9, false);

        String phase;
        // Phases 0 to 3 run ping, download, upload, then result. Any other value shows
        // "Starting...".
        switch (ClientState.stPhase) {
            case 0:  phase = "Ping..."; break;
            case 1:  phase = "Download..."; break;
            case 2:  phase = "Upload..."; break;
            case 3:  phase = ClientState.stSuccess ? "Done" : "No signal"; break;
            default: phase = "Starting..."; break;
        }
        g.m_280056_(f_96547_, phase, x + 6, y + 18, 0xFFE8ECF1, false);

        g.m_280056_(f_96547_, String.format("Down: %.1f Mbps", ClientState.stDown),
                x + 6, y + 30, 0xFF7CFC9A, false);
        g.m_280056_(f_96547_, String.format("Up: %.1f Mbps", ClientState.stUp),
                x + 6, y + 41, 0xFF6BB6FF, false);

        String ping = "Ping: " + ClientState.stPing + " ms";
        // Right-aligned by subtracting the text width from the box's inner right edge.
        g.m_280056_(f_96547_, ping, x + w - 6 - f_96547_.m_92895_(ping), y + 18, 0xFFFFCC66, false);
    }
}
