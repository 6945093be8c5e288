// Stand-in for the game's net.minecraft.nbt.DoubleTag (host stand-in, not part of the mod).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;
    private DoubleTag(double d) { this.data = d; }
    public static DoubleTag m_128500_(double d) { return new DoubleTag(d); }
    @Override public Number value() { return data; }
    @Override public String m_7916_() { return data + "d"; }
    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
}
