/*
 * Carries the airplane-mode flag from server to client. The flag constructor and encode write one
 * boolean, decode reads it back through the buffer constructor, and handle copies it into
 * ClientState.airplaneMode from the enqueued work rather than directly.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.client.ClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CAirplaneModeUpdatePacket {
    public final boolean enabled;

    public S2CAirplaneModeUpdatePacket(boolean enabled) {
        this.enabled = enabled;
    }

    public S2CAirplaneModeUpdatePacket(FriendlyByteBuf buf) {
        this.enabled = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(enabled);
    }

    public static S2CAirplaneModeUpdatePacket decode(FriendlyByteBuf buf) {
        return new S2CAirplaneModeUpdatePacket(buf);
    }

    public static void handle(S2CAirplaneModeUpdatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ClientState.airplaneMode = pkt.enabled;
        });
        // The packet is marked handled at once, while the assignment above runs only when the
        // queued work is executed.
        ctx.get().setPacketHandled(true);
    }
}
