/*
 * Ships the server's operator list to the client as id, name and color records. The list
 * constructor copies each Operator into an OperatorData. encode writes a count and then the three
 * fields per entry, and the buffer constructor reads the count and that many entries in the same
 * order. handle hands the decoded list to ClientState.setOperatorList inside the enqueued work,
 * and DistExecutor runs that call only on the client side.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.telecom.Operator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: send the operator list to the client. */
public class S2COperatorListPacket {

    public final List<OperatorData> operators;

    /**
     * Wire-side copy of an operator holding just the three sent fields, so decoding builds these
     * rather than Operator objects.
     */
    public static class OperatorData {
        public final String id;
        public final String name;
        public final int color;

        public OperatorData(String id, String name, int color) {
            this.id    = id;
            this.name  = name;
            this.color = color;
        }
    }

    public S2COperatorListPacket(List<Operator> ops) {
        this.operators = new ArrayList<>();
        for (Operator op : ops) {
            operators.add(new OperatorData(op.id, op.name, op.color));
        }
    }

    public S2COperatorListPacket(FriendlyByteBuf buf) {
        // An empty list goes out as a count of 0 and decodes to an empty ArrayList, while a count
        // of 2 makes the loop read two id, name, color groups.
        int count = buf.readInt();
        this.operators = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so the first string read becomes id and the
            // second becomes name, matching the write order in encode.
            operators.add(new OperatorData(buf.m_130136_(64), buf.m_130136_(64), buf.readInt()));
        }
    }

    public static void encode(S2COperatorListPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.operators.size());
        for (OperatorData op : pkt.operators) {
            buf.m_130072_(op.id, 64);
            buf.m_130072_(op.name, 64);
            buf.writeInt(op.color);
        }
    }

    public static S2COperatorListPacket decode(FriendlyByteBuf buf) {
        return new S2COperatorListPacket(buf);
    }

    public static void handle(S2COperatorListPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientState.setOperatorList(pkt.operators)));
        ctx.get().setPacketHandled(true);
    }
}
