// Stand-in for brigadier's CommandSyntaxException (host stand-in, not part of the mod).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message, null, false, false); }
}
