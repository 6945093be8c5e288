// Stand-in for the game's net.minecraft.nbt.Tag (host stand-in, not part of the mod).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_ANY_NUMERIC = 99;

    /** getAsString */
    String m_7916_();

    byte getId();

    Tag copy();

    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case TAG_BYTE: return ByteTag.m_128266_(in.readByte());
            // Shorts become an IntTag in this stub rather than the game's ShortTag, and the game's
            // array tag types fall to the default and throw.
            case TAG_SHORT: return IntTag.m_128679_(in.readShort());
            case TAG_INT: return IntTag.m_128679_(in.readInt());
            case TAG_LONG: return new LongTag(in.readLong());
            case TAG_FLOAT: return new FloatTag(in.readFloat());
            case TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case TAG_LIST: return ListTag.readList(in);
            case TAG_COMPOUND: return CompoundTag.readCompound(in);
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
