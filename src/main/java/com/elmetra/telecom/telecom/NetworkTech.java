/*
 * Each constant describes one network technology: a long and a short label, a peak speed in Mbps,
 * a base radius, a base latency in milliseconds and a frequency label, given in the column order
 * of the header comment. The predicate methods group the constants: isWifi and isMobile split them
 * into two disjoint sets, isAdvanced cuts across both, and isEmergency and isFiber each test for a
 * single constant.
 */
package com.elmetra.telecom.telecom;

public enum NetworkTech {
    //              display,       short,    mbps, radius, ping  freq
    G2           ("2G",          "2G",        100,   2000,   150,  "900MHz"),
    WIFI_5       ("WiFi 5",      "5",       10000,    72,     5,  "2.4/5GHz"),
    WIFI_6E      ("WiFi 6E",     "6E",      40000,   128,     3,  "6GHz"),
    WIFI_7       ("WiFi 7",      "7",      100000,   128,     1,  "2.4/5/6GHz"),
    FIVEG        ("5G",          "5G",      10000,   200,     2,  "3.5GHz"),
    FIVEG_PLUS   ("5G+",         "5G+",     25000,   150,     1,  "28GHz"),
    FIVEG_ULR9   ("5GULR9",      "5G-ULR",   3000,   720,    15,  "700MHz"),
    FIVEG_UC     ("5GUC",        "5G-UC",   25000,   200,     2,  "3.5GHz"),
    EMERGENCY    ("Emergency",   "E",         100,  3000,   200,  "900MHz"), // Emergency link, very long range, low speed
    FOURG        ("4G",          "4G",       5000,   600,    20,  "1.8GHz"),
    FOURG_PLUS   ("4G+",         "4G+",     12000,   400,    10,  "2.6GHz"),
    LTE          ("LTE",         "LTE",      2000,   600,    30,  "800MHz"),
    THREEG       ("3G",          "3G",        500,  1000,    80,  "900MHz"),
    VOLTE        ("VoLTE",       "VO",       5000,   600,    20,  "1.8GHz"),
    STARLINK     ("Starlink",    "STK",     10000,  1000,    40,  "Ka-Band"),
    FIBER        ("Fiber",       "FIB",    100000,    64,     1,  "Fiber");

    /**
     * freq is a descriptive label only; no method here reads it or either display label.
     */
    public final String displayName, shortName, freq;
    public final double maxMbps;
    public final int    baseRadius;
    public final int    baseLatencyMs;

    /**
     * Arguments follow the column header above the constants; mbps is written as an int literal
     * and widened to double.
     */
    NetworkTech(String dn, String sn, double mbps, int r, int lat, String freq) {
        displayName = dn; shortName = sn; maxMbps = mbps;
        baseRadius  = r;  baseLatencyMs = lat; this.freq = freq;
    }

    /**
     * FIBER counts as Wi-Fi here; of the sixteen constants, four are in this set and eleven in
     * isMobile, so exactly one constant is in neither.
     */
    public boolean isWifi()     { return this == WIFI_5 || this == WIFI_6E || this == WIFI_7 || this == FIBER; }
    public boolean isMobile()   { return this == G2 || this == FIVEG || this == FIVEG_PLUS || this == FIVEG_ULR9  || this == FIVEG_UC || this == FOURG || this == FOURG_PLUS || this == LTE || this == THREEG || this == VOLTE || this == EMERGENCY; }
    /**
     * Mixes mobile constants (FIVEG_PLUS, FIVEG_UC, FOURG_PLUS) with Wi-Fi ones (WIFI_6E, WIFI_7).
     */
    public boolean isAdvanced() { return this == FIVEG_PLUS || this == FIVEG_UC || this == FOURG_PLUS || this == WIFI_6E || this == WIFI_7;    }
    public boolean isEmergency()  { return this == EMERGENCY; }
    public boolean isFiber()      { return this == FIBER; }
}
