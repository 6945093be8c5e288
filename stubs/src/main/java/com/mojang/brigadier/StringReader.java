// Stand-in for brigadier's StringReader: reads words and numbers from a typed command (host
// stand-in, not part of the mod).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public int getCursor() { return cursor; }
    public void setCursor(int c) { cursor = c; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public String getRemaining() { return string.substring(cursor); }

    /** Everything up to the next space. */
    public String readWord() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    /** A word as StringArgumentType.word() takes it: letters, digits and _ - . + only. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || "_-.+".indexOf(peek()) >= 0)) cursor++;
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Brigadier reads only digits, '.' and '-' before parsing, but this reads the whole word
        // up to a space. So "5abc" fails here as an invalid integer instead of reading 5.
        String w = readWord();
        if (w.isEmpty()) { cursor = start; throw new CommandSyntaxException("Expected integer"); }
        try { return Integer.parseInt(w); }
        catch (NumberFormatException e) { cursor = start; throw new CommandSyntaxException("Invalid integer '" + w + "'"); }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String w = readWord();
        if (w.isEmpty()) { cursor = start; throw new CommandSyntaxException("Expected double"); }
        try { return Double.parseDouble(w); }
        catch (NumberFormatException e) { cursor = start; throw new CommandSyntaxException("Invalid double '" + w + "'"); }
    }
}
