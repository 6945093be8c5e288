package com.elmetra.telecom.router;

/**
 * LED indicator system for router hardware simulation.
 *
 * Each indicator has an independent color and blink pattern.
 * {@link #tick()} increments a shared counter; blink and pulse modes are driven
 * by that counter crossing a phase boundary.
 * {@link #getEffectiveColor(IndicatorType)} returns the color after applying the mode.
 *
 * For more, see:
 * @see LEDColor
 * @see LEDMode
 * @see IndicatorType
 */
public class LEDIndicatorSystem {

    private boolean enabled = true;

    private LEDColor powerColor    = LEDColor.GREEN;
    private LEDColor internetColor = LEDColor.GREEN;
    private LEDColor wifi24Color   = LEDColor.BLUE;
    private LEDColor wifi5Color    = LEDColor.CYAN;
    private LEDColor lanColor      = LEDColor.GREEN;
    private LEDColor meshColor     = LEDColor.OFF;
    private LEDColor errorColor    = LEDColor.OFF;
    private LEDColor activityColor = LEDColor.OFF;

    private LEDMode powerMode    = LEDMode.SOLID;
    private LEDMode internetMode = LEDMode.SOLID;
    private LEDMode wifi24Mode   = LEDMode.SOLID;
    private LEDMode wifi5Mode    = LEDMode.SOLID;
    private LEDMode lanMode      = LEDMode.SOLID;
    private LEDMode meshMode     = LEDMode.SOLID;
    private LEDMode errorMode    = LEDMode.BLINK_FAST;
    private LEDMode activityMode = LEDMode.BLINK_SLOW;

    // animation counter driving blink, pulse and rainbow modes; runs from 0 to 59
    private int animationTick = 0;

    /**
     * Named colors mapped to fixed RGB values for rendering.
     */
    public enum LEDColor {
        /**
         * RAINBOW indexes these by ordinal, so the declaration order is the rainbow sequence. OFF,
         * at index 0, is one of its steps.
         */
        OFF(0, 0, 0),
        RED(255, 0, 0),
        GREEN(0, 255, 0),
        BLUE(0, 0, 255),
        YELLOW(255, 255, 0),
        CYAN(0, 255, 255),
        MAGENTA(255, 0, 255),
        WHITE(255, 255, 255),
        ORANGE(255, 165, 0),
        PURPLE(128, 0, 128);

        final int r, g, b;

        LEDColor(int r, int g, int b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }

        /** Returns the red component (0-255).*/
        public int getRed()   { return r; }

        /** Returns the green component (0-255).*/
        public int getGreen() { return g; }

        /** Returns the blue component (0-255).*/
        public int getBlue()  { return b; }
    }

    /**
     * Advances the LED animation by one tick.
     *
     * The counter wraps back to 0 once it passes 59.
     */
    public void tick() {
        if (!enabled) return;
        animationTick++;
        // The counter takes the 60 values 0 to 59, so every pattern repeats every 60 ticks and
        // BLINK_SLOW is lit for 30 of them.
        if (animationTick > 59) animationTick = 0;
    }

    /** LED display modes, each driven by {@code animationTick}. */
    public enum LEDMode {
        /** Always on.*/
        SOLID,

        /** Lit while the tick counter is below 30.*/
        BLINK_SLOW,

        /** Blinks on/off every 5 ticks.*/
        BLINK_FAST,

        /** Pulses on/off every 5 ticks, same timing as BLINK_FAST.*/
        PULSE,

        /** Cycles through the {@link LEDColor} values using the tick counter.*/
        RAINBOW
    }

    /** Returns the stored base color for the given indicator (ignores mode).
     *
     * For more, see:
     * @see IndicatorType
     */
    public LEDColor getColor(IndicatorType type) {
        return switch (type) {
            case POWER     -> powerColor;
            case INTERNET  -> internetColor;
            case WIFI_2_4GHZ -> wifi24Color;
            case WIFI_5GHZ -> wifi5Color;
            case LAN       -> lanColor;
            case MESH      -> meshColor;
            case ERROR     -> errorColor;
            case ACTIVITY  -> activityColor;
            // Every constant is listed, so this branch only maps constants added later to OFF. A
            // null type throws before any branch runs.
            default        -> LEDColor.OFF;
        };
    }

    /** Sets the base color for an indicator.*/
    public void setColor(IndicatorType type, LEDColor color) {
        // There is no default, so a constant not listed here is ignored.
        switch (type) {
            case POWER      -> powerColor    = color;
            case INTERNET   -> internetColor = color;
            case WIFI_2_4GHZ -> wifi24Color  = color;
            case WIFI_5GHZ  -> wifi5Color    = color;
            case LAN        -> lanColor      = color;
            case MESH       -> meshColor     = color;
            case ERROR      -> errorColor    = color;
            case ACTIVITY   -> activityColor = color;
        }
    }

    /** Returns the blink mode for the given indicator.*/
    public LEDMode getMode(IndicatorType type) {
        return switch (type) {
            case POWER      -> powerMode;
            case INTERNET   -> internetMode;
            case WIFI_2_4GHZ -> wifi24Mode;
            case WIFI_5GHZ  -> wifi5Mode;
            case LAN        -> lanMode;
            case MESH       -> meshMode;
            case ERROR      -> errorMode;
            case ACTIVITY   -> activityMode;
            default         -> LEDMode.SOLID;
        };
    }

    /** Sets the blink mode for an indicator.*/
    public void setMode(IndicatorType type, LEDMode mode) {
        switch (type) {
            case POWER      -> powerMode    = mode;
            case INTERNET   -> internetMode = mode;
            case WIFI_2_4GHZ -> wifi24Mode  = mode;
            case WIFI_5GHZ  -> wifi5Mode    = mode;
            case LAN        -> lanMode      = mode;
            case MESH       -> meshMode     = mode;
            case ERROR      -> errorMode    = mode;
            case ACTIVITY   -> activityMode = mode;
        }
    }

    /**
     * Returns the color visible to an external caller right now.
     *
     * For RAINBOW the current {@link LEDColor} is chosen by index into
     * {@link LEDColor#values()} using the live tick counter.
     * For PULSE the color oscillates between the stored base and OFF
     * based on whether the tick is in an even or odd 5-tick phase.
     * For all other modes - including already-blinking modes - the raw
     * stored color is returned without blink transformation.
     */
    public LEDColor getEffectiveColor(IndicatorType type) {
        LEDColor baseColor = getColor(type);
        LEDMode mode = getMode(type);

        if (mode == LEDMode.RAINBOW) {
            // cycle through all enum values using the current tick position
            LEDColor[] colors = LEDColor.values();
            // There are ten colors, so tick 13 shows index 3, YELLOW. 60 is a multiple of ten, so
            // the cycle runs on unbroken at the wrap.
            return colors[animationTick % colors.length];
        } else if (mode == LEDMode.PULSE) {
            // even 5-tick blocks are lit; odd blocks are dark
            if ((animationTick / 5) % 2 == 0) {
                return baseColor;
            }
            return LEDColor.OFF;
        }
        // BLINK modes return the base color even on dark ticks; isLit tells whether they are on.
        return baseColor;
    }

    /**
     * Returns {@code true} when the indicator is physically lit on the current tick.
     *
     * Solid/rainbow/pulse indicators are always lit. BLINK_SLOW is lit while the
     * tick counter is below 30. BLINK_FAST is lit during even 5-tick phases.
     */
    public boolean isLit(IndicatorType type) {
        LEDMode mode = getMode(type);

        // isLit ignores color. A PULSE indicator counts as lit on ticks where getEffectiveColor
        // returns OFF, and an indicator whose base color is OFF still counts as lit.
        if (mode == LEDMode.SOLID || mode == LEDMode.RAINBOW || mode == LEDMode.PULSE) {
            return true;
        } else if (mode == LEDMode.BLINK_SLOW) {
            // integer division by 30 gives the current slow-phase index
            // even phases are lit.
            return (animationTick / 30) % 2 == 0;
        } else if (mode == LEDMode.BLINK_FAST) {
            // integer division by 5 gives the current fast-phase index
            // even phases are lit.
            return (animationTick / 5) % 2 == 0;
        }
        // Reached only when a mode was set to null.
        return false;
    }

    /**
     * Returns {@code true} when the LED system is active.
     *
     * When disabled, tick() is a no-op and the tick counter stays frozen.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the LED system is active.
     *
     * Disabling does not reset mode or color values - re-enabling resumes
     * from the same stored state at the same tick position.
     */
    public void setEnabled(boolean enabled) {
        // Neither getEffectiveColor nor isLit checks this flag, so while disabled they keep
        // answering from the frozen tick.
        this.enabled = enabled;
    }

    /** Resets all indicators to the default operational state.*/
    public void setDefaultState() {
        // These values match the field initializers, so colors and modes end up as in a fresh
        // instance. The tick counter and the enabled flag are left as they are.
        setColor(IndicatorType.POWER,     LEDColor.GREEN);
        setColor(IndicatorType.INTERNET,  LEDColor.GREEN);
        setColor(IndicatorType.WIFI_2_4GHZ, LEDColor.BLUE);
        setColor(IndicatorType.WIFI_5GHZ, LEDColor.CYAN);
        setColor(IndicatorType.LAN,       LEDColor.GREEN);
        setColor(IndicatorType.MESH,      LEDColor.OFF);
        setColor(IndicatorType.ERROR,     LEDColor.OFF);
        setColor(IndicatorType.ACTIVITY,  LEDColor.OFF);
        setMode(IndicatorType.POWER,      LEDMode.SOLID);
        setMode(IndicatorType.INTERNET,   LEDMode.SOLID);
        setMode(IndicatorType.WIFI_2_4GHZ, LEDMode.SOLID);
        setMode(IndicatorType.WIFI_5GHZ,  LEDMode.SOLID);
        setMode(IndicatorType.LAN,        LEDMode.SOLID);
        setMode(IndicatorType.MESH,       LEDMode.SOLID);
        setMode(IndicatorType.ERROR,      LEDMode.BLINK_FAST);
        setMode(IndicatorType.ACTIVITY,   LEDMode.BLINK_SLOW);
    }

    /**
     * Forces the error state: power and error LEDs go RED and the error LED blinks fast.
     *
     * All other indicators are left at their current colors and modes.
     */
    public void setErrorState() {
        // POWER's mode is not changed, so a blinking power LED keeps blinking, now in red.
        setColor(IndicatorType.POWER, LEDColor.RED);
        setColor(IndicatorType.ERROR, LEDColor.RED);
        setMode(IndicatorType.ERROR, LEDMode.BLINK_FAST);
    }

    /**
     * Indicator types of the simulated router hardware.
     */
    public enum IndicatorType {
        POWER, INTERNET, WIFI_2_4GHZ, WIFI_5GHZ, LAN, MESH, ERROR, ACTIVITY
    }
}
