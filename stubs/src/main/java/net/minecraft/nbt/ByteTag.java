// Stand-in for the game's net.minecraft.nbt.ByteTag (host stand-in, not part of the mod).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;
    private ByteTag(byte b) { this.data = b; }
    public static ByteTag m_128266_(byte b) { return new ByteTag(b); }
    @Override public Number value() { return data; }
    @Override public String m_7916_() { return data + "b"; }
    @Override public byte getId() { return TAG_BYTE; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
}
