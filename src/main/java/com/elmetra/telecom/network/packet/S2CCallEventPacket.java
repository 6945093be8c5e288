/*
 * Tells the client that a call is ringing, accepted or ended, along with the session id and
 * calling number, and hands the whole packet to ClientState.handleCallEvent on the client.
 */
package com.elmetra.telecom.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** S2C: ringing / ended / accepted events. */
public class S2CCallEventPacket {
    public enum Event { RINGING, ACCEPTED, ENDED }
    public final Event event;
    public final String sessionId;
    public final String fromNumber;

    public S2CCallEventPacket(Event e, String s, String f) {
        this.event = e; this.sessionId = s; this.fromNumber = f;
    }

    /**
     * The wire order is enum, then session id, then number; encode and decode use the matching
     * caps 16 and 32 for the two strings.
     */
    public static void encode(S2CCallEventPacket p, FriendlyByteBuf b) {
        b.m_130068_(p.event);
        b.m_130072_(p.sessionId, 16);
        b.m_130072_(p.fromNumber, 32);
    }
    public static S2CCallEventPacket decode(FriendlyByteBuf b) {
        return new S2CCallEventPacket(b.m_130066_(Event.class),
            b.m_130136_(16), b.m_130136_(32));
    }
    /**
     * The packet is queued for the main thread, dispatched only on the client dist, and marked
     * handled straight away.
     */
    public static void handle(S2CCallEventPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                net.minecraftforge.api.distmarker.Dist.CLIENT,
                () -> () -> com.elmetra.telecom.client.ClientState.handleCallEvent(pkt));
        });
        ctx.get().setPacketHandled(true);
    }
}
