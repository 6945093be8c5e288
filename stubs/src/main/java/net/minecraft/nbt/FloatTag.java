// Stand-in for the game's net.minecraft.nbt.FloatTag (host stand-in, not part of the mod).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;
    FloatTag(float f) { this.data = f; }
    @Override public Number value() { return data; }
    @Override public String m_7916_() { return data + "f"; }
    @Override public byte getId() { return TAG_FLOAT; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data); }
}
