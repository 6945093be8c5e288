// Stand-in for the game's net.minecraft.nbt.IntTag (host stand-in, not part of the mod).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;
    private IntTag(int i) { this.data = i; }
    public static IntTag m_128679_(int i) { return new IntTag(i); }
    @Override public Number value() { return data; }
    @Override public String m_7916_() { return String.valueOf(data); }
    @Override public byte getId() { return TAG_INT; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
}
