// Stand-in for the MCEF browser mod's renderer: the size of the browser's texture (not part of
// ElmeTra).
package com.cinemamod.mcef;

public class MCEFRenderer {
    private final MCEFBrowser browser;

    MCEFRenderer(MCEFBrowser browser) { this.browser = browser; }

    public int getTextureWidth() { return browser.width(); }

    public int getTextureHeight() { return browser.height(); }
}
