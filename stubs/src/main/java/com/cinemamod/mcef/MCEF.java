// Stand-in for the MCEF browser mod's entry class (not part of ElmeTra). It is present when the
// launcher loads the "mcef" stand-in mod, which it does unless told not to.
package com.cinemamod.mcef;

import net.minecraftforge.fml.ModList;

public final class MCEF {
    private MCEF() {}

    /** True while the MCEF stand-in is loaded. */
    public static boolean isInitialized() { return ModList.get().isLoaded("mcef"); }

    /** An off-screen browser at a pixel size, already navigating to the URL. */
    public static MCEFBrowser createBrowser(String url, boolean transparent, int width, int height) {
        if (!isInitialized()) throw new IllegalStateException("MCEF is not initialized");
        MCEFBrowser b = new MCEFBrowser(width, height);
        b.loadURL(url);
        return b;
    }
}
