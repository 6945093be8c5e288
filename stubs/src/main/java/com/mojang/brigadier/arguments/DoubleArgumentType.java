// Stand-in for brigadier's DoubleArgumentType (host stand-in, not part of the mod).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double min, max;

    private DoubleArgumentType(double min, double max) { this.min = min; this.max = max; }

    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }

    public static double getDouble(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Double.class); }

    @Override public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // The whole-word read here accepts NaN and 1e3, which brigadier would not read whole; NaN
        // then passes both bounds checks.
        double v = reader.readDouble();
        if (v < min) { reader.setCursor(start); throw new CommandSyntaxException("Double must not be less than " + min + ", found " + v); }
        if (v > max) { reader.setCursor(start); throw new CommandSyntaxException("Double must not be more than " + max + ", found " + v); }
        return v;
    }
}
