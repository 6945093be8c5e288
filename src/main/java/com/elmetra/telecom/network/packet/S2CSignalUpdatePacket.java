/*
 * Carries a full snapshot of the phone's connectivity from server to client: cellular link flags,
 * operator and technology strings, signal and speed figures, Wi-Fi details and four user toggles.
 * Two shorter constructors fill the toggles with defaults before delegating to the full one.
 * encode and decode walk all 21 fields in one fixed order, and the handler passes the whole packet
 * to ClientState.updateSignal on the client.
 */
package com.elmetra.telecom.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server→Client: signal strength / operator info update. */
public class S2CSignalUpdatePacket {
    public final boolean connected;
    public final boolean jammed;
    public final boolean roaming;
    public final String operatorId;
    public final String operatorName;
    public final String techName;
    public final String techShort;
    public final int operatorColor;
    public final int bars;
    public final int latencyMs;
    public final int freqMhz;
    public final double downloadMbps;
    public final double uploadMbps;
    public final String environment;
    public final boolean wifiConnected;
    public final String wifiSsid;
    public final String wifiGen;

    public final boolean dataOff;      // cellular data toggle
    public final boolean wifiOff;      // Wi-Fi radio toggle
    public final boolean airplane;     // airplane mode toggle
    public final boolean roamEnabled; // whether roaming is allowed

    /**
     * Seventeen-argument form: the toggles default to dataOff false, wifiOff false, airplane false
     * and roamEnabled true.
     */
    public S2CSignalUpdatePacket(boolean connected, boolean jammed, boolean roaming,
             String operatorId, String operatorName,
             String techName, String techShort,
             int operatorColor, int bars, int latencyMs, int freqMhz,
             double downloadMbps, double uploadMbps, String environment,
             boolean wifiConnected, String wifiSsid, String wifiGen) {
        this(connected, jammed, roaming, operatorId, operatorName,
            techName, techShort, operatorColor, bars, latencyMs, freqMhz,
            downloadMbps, uploadMbps, environment,
            wifiConnected, wifiSsid, wifiGen, false, false, false, true);
    }

    /**
     * Eighteen-argument form: takes dataOff and keeps the other three defaults of wifiOff false,
     * airplane false and roamEnabled true.
     */
    public S2CSignalUpdatePacket(boolean connected, boolean jammed, boolean roaming,
             String operatorId, String operatorName,
             String techName, String techShort,
             int operatorColor, int bars, int latencyMs, int freqMhz,
             double downloadMbps, double uploadMbps, String environment,
             boolean wifiConnected, String wifiSsid, String wifiGen,
             boolean dataOff) {
        this(connected, jammed, roaming, operatorId, operatorName,
            techName, techShort, operatorColor, bars, latencyMs, freqMhz,
            downloadMbps, uploadMbps, environment,
            wifiConnected, wifiSsid, wifiGen, dataOff, false, false, true);
    }

    /**
     * Full form that both other constructors and decode end in; it only assigns fields and checks
     * nothing.
     */
    public S2CSignalUpdatePacket(boolean connected, boolean jammed, boolean roaming,
             String operatorId, String operatorName,
             String techName, String techShort,
             int operatorColor, int bars, int latencyMs, int freqMhz,
             double downloadMbps, double uploadMbps, String environment,
             boolean wifiConnected, String wifiSsid, String wifiGen,
             boolean dataOff, boolean wifiOff, boolean airplane,
             boolean roamEnabled) {
        this.connected = connected;
        this.jammed = jammed;
        this.roaming = roaming;
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        this.techName = techName;
        this.techShort = techShort;
        this.operatorColor = operatorColor;
        this.bars = bars;
        this.latencyMs = latencyMs;
        this.freqMhz = freqMhz;
        this.downloadMbps = downloadMbps;
        this.uploadMbps = uploadMbps;
        this.environment = environment;
        this.wifiConnected = wifiConnected;
        this.wifiSsid = wifiSsid;
        this.wifiGen = wifiGen;
        this.dataOff = dataOff;
        this.wifiOff = wifiOff;
        this.airplane = airplane;
        this.roamEnabled = roamEnabled;
    }

    /**
     * Write order is the wire contract: three flags, four strings capped at 32, 64, 32 and 8, four
     * ints, two doubles, environment capped at 16, the Wi-Fi flag, SSID capped at 32, generation
     * capped at 4, then the four toggles; a new field must go in the same place in decode.
     */
    public static void encode(S2CSignalUpdatePacket p, FriendlyByteBuf b) {
        b.writeBoolean(p.connected);
        b.writeBoolean(p.jammed);
        b.writeBoolean(p.roaming);
        b.m_130072_(p.operatorId, 32);
        b.m_130072_(p.operatorName, 64);
        b.m_130072_(p.techName, 32);
        b.m_130072_(p.techShort, 8);
        b.writeInt(p.operatorColor);
        b.writeInt(p.bars);
        b.writeInt(p.latencyMs);
        b.writeInt(p.freqMhz);
        b.writeDouble(p.downloadMbps);
        b.writeDouble(p.uploadMbps);
        b.m_130072_(p.environment, 16);
        b.writeBoolean(p.wifiConnected);
        b.m_130072_(p.wifiSsid, 32);
        b.m_130072_(p.wifiGen, 4);
        b.writeBoolean(p.dataOff);
        b.writeBoolean(p.wifiOff);
        b.writeBoolean(p.airplane);
        b.writeBoolean(p.roamEnabled);
    }

    /**
     * Arguments are evaluated left to right, so the reads follow encode exactly and line up with
     * the full constructor's parameters; the toggles are always read from the buffer, so decoded
     * packets never take the shorter constructors' defaults.
     */
    public static S2CSignalUpdatePacket decode(FriendlyByteBuf b) {
        return new S2CSignalUpdatePacket(
            b.readBoolean(), b.readBoolean(), b.readBoolean(),
            b.m_130136_(32), b.m_130136_(64),
            b.m_130136_(32), b.m_130136_(8),
            b.readInt(), b.readInt(), b.readInt(), b.readInt(),
            b.readDouble(), b.readDouble(),
            b.m_130136_(16),
            b.readBoolean(), b.m_130136_(32), b.m_130136_(4),
            b.readBoolean(), b.readBoolean(), b.readBoolean(), b.readBoolean());
    }

    /**
     * Update is queued for the main thread and run only on the client dist; the packet is marked
     * handled immediately after queuing.
     */
    public static void handle(S2CSignalUpdatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                net.minecraftforge.api.distmarker.Dist.CLIENT,
                () -> () -> com.elmetra.telecom.client.ClientState.updateSignal(pkt));
        });
        ctx.get().setPacketHandled(true);
    }
}
