/*
 * Delivers one text message to the client. encode writes the sender name, sender number, text,
 * time and VoLTE flag in that order, and decode reads them back in the same order into the field
 * constructor. handle passes the whole packet to ClientState.receiveMessage inside the enqueued
 * work, gated by DistExecutor so the call happens only on the client side.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.client.ClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: delivers a received message to the client.
 */
public class S2CReceiveMessagePacket {

    public final String fromName;
    public final String fromNumber;
    public final String text;
    public final long   time;
    public final boolean isVoLTE;

    public S2CReceiveMessagePacket(String fromName, String fromNumber, String text,
                                    long time, boolean isVoLTE) {
        this.fromName   = fromName;
        this.fromNumber = fromNumber;
        this.text       = text;
        this.time       = time;
        this.isVoLTE    = isVoLTE;
    }

    public static void encode(S2CReceiveMessagePacket pkt, FriendlyByteBuf buf) {
        buf.m_130072_(pkt.fromName,   32);
        buf.m_130072_(pkt.fromNumber, 32);
        // The text uses 512 as its second argument against 32 for the name and number, and decode
        // passes the same values, so both sides must change together.
        buf.m_130072_(pkt.text,      512);
        buf.writeLong(pkt.time);
        buf.writeBoolean(pkt.isVoLTE);
    }

    public static S2CReceiveMessagePacket decode(FriendlyByteBuf buf) {
        return new S2CReceiveMessagePacket(
                buf.m_130136_(32), buf.m_130136_(32), buf.m_130136_(512),
                buf.readLong(), buf.readBoolean());
    }

    public static void handle(S2CReceiveMessagePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientState.receiveMessage(pkt)));
        ctx.get().setPacketHandled(true);
    }
}
