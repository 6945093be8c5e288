// Stand-in for the game's net.minecraft.nbt.CompoundTag (host stand-in, not part of the mod).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    private final Map<String, Tag> tags = new HashMap<>();

    public CompoundTag() {}

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }
    public void m_128405_(String key, int value) { tags.put(key, IntTag.m_128679_(value)); }
    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.m_128500_(value)); }
    public void m_128350_(String key, float value) { tags.put(key, new FloatTag(value)); }
    public void m_128356_(String key, long value) { tags.put(key, new LongTag(value)); }
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.m_128266_((byte) (value ? 1 : 0))); }

    /** put */
    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    private boolean contains(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        if (t.getId() == type) return true;
        return type == TAG_ANY_NUMERIC && t instanceof NumericTag;
    }

    public String m_128461_(String key) { return contains(key, TAG_STRING) ? tags.get(key).m_7916_() : ""; }
    public int m_128451_(String key) { return contains(key, TAG_ANY_NUMERIC) ? ((NumericTag) tags.get(key)).asInt() : 0; }
    public double m_128459_(String key) { return contains(key, TAG_ANY_NUMERIC) ? ((NumericTag) tags.get(key)).asDouble() : 0.0; }
    public float m_128457_(String key) { return contains(key, TAG_ANY_NUMERIC) ? ((NumericTag) tags.get(key)).asFloat() : 0f; }
    public long m_128454_(String key) { return contains(key, TAG_ANY_NUMERIC) ? ((NumericTag) tags.get(key)).asLong() : 0L; }
    public boolean m_128471_(String key) { return contains(key, TAG_ANY_NUMERIC) && ((NumericTag) tags.get(key)).asByte() != 0; }
    public CompoundTag m_128469_(String key) { return contains(key, TAG_COMPOUND) ? (CompoundTag) tags.get(key) : new CompoundTag(); }

    /** getList: the list when it holds elements of the given type (or is empty), else a new empty list */
    public ListTag m_128437_(String key, int type) {
        if (contains(key, TAG_LIST)) {
            ListTag l = (ListTag) tags.get(key);
            if (l.isEmpty() || l.elementType() == type) return l;
        }
        return new ListTag();
    }

    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    @Override public String m_7916_() { return toString(); }
    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /**
     * Reads entries until the end byte with no byte quota or nesting depth limit; the game's
     * reader counts both and throws once a limit is passed.
     */
    public static CompoundTag readCompound(DataInput in) throws IOException {
        CompoundTag c = new CompoundTag();
        byte id;
        while ((id = in.readByte()) != TAG_END) {
            String key = in.readUTF();
            c.tags.put(key, Tag.read(id, in));
        }
        return c;
    }

    /** SNBT text with keys in sorted order, as the game prints it. */
    @Override public String toString() {
        List<String> keys = new ArrayList<>(tags.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder("{");
        for (String k : keys) {
            if (sb.length() > 1) sb.append(',');
            sb.append(SIMPLE_KEY.matcher(k).matches() ? k : StringTag.quote(k)).append(':').append(tags.get(k));
        }
        return sb.append('}').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
