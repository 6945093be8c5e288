/*
 * Builds one Forge config spec holding four bounded integer settings, exposed as static IntValue
 * handles that read from that spec.
 */
package com.elmetra.telecom.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ElmeTraConfig {
    private ElmeTraConfig() {}

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue SIGNAL_UPDATE_INTERVAL;
    public static final ForgeConfigSpec.IntValue MAX_MESH_NODES;
    public static final ForgeConfigSpec.IntValue JAMMER_RADIUS;
    public static final ForgeConfigSpec.IntValue WEATHER_DECAY_PERCENT;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Arguments are key, default, then inclusive min and max; e.g. the interval defaults to 20
        // within 1..100.
        SIGNAL_UPDATE_INTERVAL = b.defineInRange("signalUpdateInterval", 20, 1, 100);
        MAX_MESH_NODES        = b.defineInRange("maxMeshNodes", 10, 2, 20);
        JAMMER_RADIUS         = b.defineInRange("jammerRadius", 50, 10, 200);
        WEATHER_DECAY_PERCENT = b.defineInRange("weatherDecayPercent", 25, 0, 75);
        // Built only after every define call, so the spec includes all four settings.
        SPEC = b.build();
    }
}
