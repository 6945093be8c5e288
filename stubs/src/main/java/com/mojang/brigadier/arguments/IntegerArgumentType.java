// Stand-in for brigadier's IntegerArgumentType (host stand-in, not part of the mod).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min, max;

    private IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }

    public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min, Integer.MAX_VALUE); }

    public static int getInteger(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Integer.class); }

    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int v = reader.readInt();
        // Brigadier's exception also records the input and cursor; this stub's exception carries
        // only the message.
        if (v < min) { reader.setCursor(start); throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + v); }
        if (v > max) { reader.setCursor(start); throw new CommandSyntaxException("Integer must not be more than " + max + ", found " + v); }
        return v;
    }
}
