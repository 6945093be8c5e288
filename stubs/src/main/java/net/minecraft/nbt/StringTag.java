// Stand-in for the game's net.minecraft.nbt.StringTag (host stand-in, not part of the mod).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;
    private StringTag(String s) { this.data = s; }

    /** valueOf */
    public static StringTag m_129297_(String s) { return new StringTag(s); }

    @Override public String m_7916_() { return data; }
    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public String toString() { return quote(data); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }

    static String quote(String s) {
        // This always uses double quotes, where the game switches to single quotes if a double
        // quote occurs first in the text.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
