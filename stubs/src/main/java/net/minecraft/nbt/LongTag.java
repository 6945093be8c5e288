// Stand-in for the game's net.minecraft.nbt.LongTag (host stand-in, not part of the mod).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;
    LongTag(long l) { this.data = l; }
    @Override public Number value() { return data; }
    @Override public String m_7916_() { return data + "L"; }
    @Override public byte getId() { return TAG_LONG; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
}
