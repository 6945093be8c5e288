// Stand-in for the game's net.minecraft.nbt.NumericTag (host stand-in, not part of the mod).
package net.minecraft.nbt;

/**
 * Whole-number reads truncate fractions here (-1.5 gives -1), unlike the game's float and double
 * tags, which floor (-2).
 */
public abstract class NumericTag implements Tag {
    public abstract Number value();

    public long asLong() { return value().longValue(); }
    public int asInt() { return value().intValue(); }
    public float asFloat() { return value().floatValue(); }
    public double asDouble() { return value().doubleValue(); }
    public byte asByte() { return value().byteValue(); }

    @Override public Tag copy() { return this; }
    @Override public String toString() { return m_7916_(); }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).value().equals(value()); }
    @Override public int hashCode() { return value().hashCode(); }
}
