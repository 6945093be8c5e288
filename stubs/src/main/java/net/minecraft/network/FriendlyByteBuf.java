// Stand-in for the game's net.minecraft.network.FriendlyByteBuf: a growable byte buffer with the
// game's codec for strings, positions, enums, UUIDs, tags and byte arrays (host stand-in, not part
// of the mod).
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private byte[] data;
    private int writerIndex, readerIndex;

    /**
     * Backed by a growable byte array rather than the game's Netty ByteBuf, and the byte[]
     * constructor and toBytes exist only in this stub.
     */
    public FriendlyByteBuf() { this.data = new byte[64]; }

    public FriendlyByteBuf(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public byte[] toBytes() { return Arrays.copyOf(data, writerIndex); }

    public int readableBytes() { return writerIndex - readerIndex; }

    private void ensure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }

    private void need(int n) {
        if (readerIndex + n > writerIndex)
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
    }

    public FriendlyByteBuf writeByte(int b) { ensure(1); data[writerIndex++] = (byte) b; return this; }
    public byte readByte() { need(1); return data[readerIndex++]; }

    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeInt(int v) {
        writeByte(v >>> 24); writeByte(v >>> 16); writeByte(v >>> 8); return writeByte(v);
    }
    public int readInt() {
        return ((readByte() & 0xFF) << 24) | ((readByte() & 0xFF) << 16) | ((readByte() & 0xFF) << 8) | (readByte() & 0xFF);
    }

    public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >>> 32)); return writeInt((int) v); }
    public long readLong() { return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL); }

    public FriendlyByteBuf writeDouble(double d) { return writeLong(Double.doubleToLongBits(d)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public FriendlyByteBuf writeBytes(byte[] b) { ensure(b.length); System.arraycopy(b, 0, data, writerIndex, b.length); writerIndex += b.length; return this; }
    public byte[] readBytes(int n) { need(n); byte[] b = Arrays.copyOfRange(data, readerIndex, readerIndex + n); readerIndex += n; return b; }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    public int readVarInt() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos p) {
        return writeLong(((long) (p.m_123341_() & 0x3FFFFFF) << 38) | ((long) (p.m_123343_() & 0x3FFFFFF) << 12) | (p.m_123342_() & 0xFFF));
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        long v = readLong();
        return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38));
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, MAX_STRING_LENGTH); }

    /** writeUtf with a cap */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // The game also rejects text whose UTF-8 form exceeds three bytes per allowed character,
        // and it throws an EncoderException; this stub checks only the character count.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        return writeBytes(b);
    }

    /** readUtf */
    public String m_130277_() { return m_130136_(MAX_STRING_LENGTH); }

    /** readUtf with a cap */
    public String m_130136_(int maxLength) {
        // A negative length gets no check of its own here, unlike the game, and the game reports
        // these failures as DecoderException rather than IllegalArgumentException.
        int n = readVarInt();
        if (n > maxLength * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 3 + ")");
        String s = new String(readBytes(n), StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> e) { return writeVarInt(e.ordinal()); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); return writeLong(id.getLeastSignificantBits()); }

    /** readUUID */
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(0);
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            out.writeByte(10);
            tag.write(out);
            return writeBytes(bo.toByteArray());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** readNbt (null when none was written) */
    public CompoundTag m_130260_() {
        if (readByte() == 0) return null;
        try {
            // No size budget limits the tag read here, unlike the game, which caps a network tag
            // with an accounter.
            ByteArrayInputStream bi = new ByteArrayInputStream(data, readerIndex, writerIndex - readerIndex);
            int before = bi.available();
            CompoundTag tag = CompoundTag.readCompound(new DataInputStream(bi));
            readerIndex += before - bi.available();
            return tag;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** writeByteArray */
    public FriendlyByteBuf m_130087_(byte[] b) { writeVarInt(b.length); return writeBytes(b); }

    /** readByteArray with a cap */
    public byte[] m_130101_(int maxLength) {
        int n = readVarInt();
        if (n > maxLength) throw new RuntimeException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
        return readBytes(n);
    }
}
