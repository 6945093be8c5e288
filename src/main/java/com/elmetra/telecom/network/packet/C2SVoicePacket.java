/*
 * Relays call audio between the two players of an active VoLTE call. The server looks up the
 * sender's call and forwards the same bytes to the other side in an S2CVoicePacket. Audio is
 * dropped without notice if the buffer is empty, the sender has no active call, or the other
 * participant is not online.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.telecom.VoLTEManager;
import com.elmetra.telecom.telecom.VoLTESession;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: sends raw PCM voice audio for the active call.
 * Server forwards S2CVoicePacket to the other participant.
 */
public class C2SVoicePacket {

    public final byte[] pcm;

    public C2SVoicePacket(byte[] pcm) { this.pcm = pcm; }

    public static void encode(C2SVoicePacket pkt, FriendlyByteBuf buf) {
        buf.m_130087_(pkt.pcm);
    }

    public static C2SVoicePacket decode(FriendlyByteBuf buf) {
        return new C2SVoicePacket(buf.m_130101_(4096));
    }

    public static void handle(C2SVoicePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null || pkt.pcm == null || pkt.pcm.length == 0) return;

            // The sender may be either the caller or the callee, so the other UUID is picked by
            // comparing against callerUuid.
            VoLTESession call = VoLTEManager.activeCallOf(sender.m_20148_());
            if (call == null) return;

            // Forward to the other participant
            UUID other = call.callerUuid.equals(sender.m_20148_())
                ? call.calleeUuid : call.callerUuid;
            // This is null when no online player has that UUID, and then the audio chunk is not
            // sent anywhere.
            ServerPlayer target = sender.m_20194_().m_6846_().m_11259_(other);
            if (target != null) {
                ElmeTraNetwork.sendToClient(target, new S2CVoicePacket(pkt.pcm));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
