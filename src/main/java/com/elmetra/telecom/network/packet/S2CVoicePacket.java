/*
 * Sends one audio byte array to the client, which passes it to ClientState.handleVoice.
 */
package com.elmetra.telecom.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** S2C: audio frame to be played back. */
public class S2CVoicePacket {
    public final byte[] pcm;
    public S2CVoicePacket(byte[] pcm) { this.pcm = pcm; }

    /**
     * encode writes the array as given, and decode reads it back with 4096 as its limit, so a
     * frame must fit within that.
     */
    public static void encode(S2CVoicePacket p, FriendlyByteBuf b) {
        b.m_130087_(p.pcm);
    }
    public static S2CVoicePacket decode(FriendlyByteBuf b) {
        return new S2CVoicePacket(b.m_130101_(4096));
    }
    /**
     * Playback is queued for the main thread and runs only on the client dist.
     */
    public static void handle(S2CVoicePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                net.minecraftforge.api.distmarker.Dist.CLIENT,
                () -> () -> com.elmetra.telecom.client.ClientState.handleVoice(pkt.pcm)));
        ctx.get().setPacketHandled(true);
    }
}
