package com.elmetra.telecom.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * All MCEF access lives here and goes through reflection, so nothing outside this class
 * names a MCEF class directly. If MCEF is absent or not yet initialized, callers get false
 * instead of an exception.
 */
@OnlyIn(Dist.CLIENT)
public final class McefCompat {

    private McefCompat() {}

    /** Cheap class-presence check, computed once; does not call into CEF. */
    private static final boolean CLASS_PRESENT = probeClass();

    /**
     * Any Throwable, including linkage errors, counts as MCEF being absent.
     */
    private static boolean probeClass() {
        try {
            Class.forName("com.cinemamod.mcef.MCEF");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * True only if MCEF is present AND reports itself initialized; returns false rather than
     * throwing when MCEF is absent or the call fails.
     */
    public static boolean isAvailable() {
        if (!CLASS_PRESENT) return false;
        try {
            // isInitialized is invoked statically on every call. A null or non-Boolean result
            // counts as false.
            var mcef = Class.forName("com.cinemamod.mcef.MCEF");
            Object result = mcef.getMethod("isInitialized").invoke(null);
            return Boolean.TRUE.equals(result);
        } catch (Throwable t) {
            return false;
        }
    }
}
