/*
 * Sends one speed-test update from server to client: download and upload rates, ping, jitter, a
 * phase number and a success flag. encode writes the six values in declaration order and decode
 * reads them back in the same order, so both must change together. handle passes the decoded
 * packet to ClientState.handleSpeedTestUpdate on the client's main thread.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.client.ClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: Speed test progress and results
 */
public class S2CSpeedTestPacket {
    public final double downloadMbps;
    public final double uploadMbps;
    public final int pingMs;
    public final int jitterMs;
    public final int phase;
    public final boolean success;
    
    public S2CSpeedTestPacket(double downloadMbps, double uploadMbps, int pingMs, int jitterMs, int phase, boolean success){
        this.downloadMbps = downloadMbps;
        this.uploadMbps = uploadMbps;
        this.pingMs = pingMs;
        this.jitterMs = jitterMs;
        this.phase = phase;
        this.success = success;
    }
    
    public static void encode(S2CSpeedTestPacket p, FriendlyByteBuf buf){
        buf.writeDouble(p.downloadMbps);
        buf.writeDouble(p.uploadMbps);
        buf.writeInt(p.pingMs);
        buf.writeInt(p.jitterMs);
        buf.writeInt(p.phase);
        buf.writeBoolean(p.success);
    }
    
    /**
     * The reads follow the constructor's parameter order, which matches encode. Reading a double
     * where an int was written would shift every later field.
     */
    public static S2CSpeedTestPacket decode(FriendlyByteBuf buf){
        return new S2CSpeedTestPacket(
            buf.readDouble(),
            buf.readDouble(),
            buf.readInt(),
            buf.readInt(),
            buf.readInt(),
            buf.readBoolean()
        );
    }
    
    @SuppressWarnings("deprecation")
    public static void handle(S2CSpeedTestPacket pkt, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientState.handleSpeedTestUpdate(pkt)));
        ctx.get().setPacketHandled(true);
    }
}
