/*
 * Immutable snapshot of a connection's quality, with two shared constants for the disconnected
 * cases and a speed formatter for display.
 */
package com.elmetra.telecom.telecom;

public record SignalResult(boolean connected, boolean jammed, String operatorId, NetworkTech tech,
                            int bars, double downloadMbps, double uploadMbps, int latencyMs, boolean roaming,
                            int freqMhz) {
    /**
     * Both constants are disconnected, with zero bars and speeds, 999 ms latency and a null tech;
     * they differ only in the jammed flag.
     */
    public static final SignalResult NO_SIGNAL = new SignalResult(false, false, "", null, 0, 0, 0, 999, false, 0);
    public static final SignalResult JAMMED    = new SignalResult(false, true,  "", null, 0, 0, 0, 999, false, 0);

    /** Formats a speed in an adaptive unit: Kbps / Mbps / Gbps */
    public static String fmtMbps(double mbps) {
        // For example, 1500 gives 1.50 Gbps, 42 gives 42.0 Mbps and 0.5 gives 500 Kbps;
        // String.format uses the default locale for the decimal mark.
        if (mbps >= 1000) return String.format("%.2f Gbps", mbps / 1000.0);
        if (mbps >= 1)    return String.format("%.1f Mbps", mbps);
        return String.format("%.0f Kbps", mbps * 1000);
    }
}
