/*
 * Carries the SIM store's operator and plan catalog from server to client. The list constructor
 * copies each Operator and Plan into flat OperatorData and PlanData records. encode writes an
 * operator count and each operator's fields, then a plan count and each plan's fields. The buffer
 * constructor, reached through decode, reads them back in exactly that order. handle passes the
 * decoded packet to ClientState.setSimStoreData on the client's main thread.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.telecom.Operator;
import com.elmetra.telecom.telecom.Plan;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CSimStoreDataPacket {
    public final List<OperatorData> operators;
    public final List<PlanData> plans;

    /**
     * Copies the field values out of each Operator and Plan, so the packet no longer depends on
     * those objects after construction. Billing is stored as its enum constant's name, so the
     * client receives a string rather than the enum.
     */
    public S2CSimStoreDataPacket(List<Operator> operators, List<Plan> plans){
        this.operators = new ArrayList<>();
        for(Operator op: operators){
            this.operators.add(new OperatorData(op.id, op.name, op.color));
        }
        this.plans = new ArrayList<>();
        for(Plan p: plans){
            this.plans.add(new PlanData(
                p.id, p.name, p.operatorId, p.priceEmeralds, p.dataGb, p.minutes, p.sms, p.maxDownMbps, p.roaming, p.billing.name()
            ));
        }
    }

    /**
     * Mirrors encode field for field. Reordering a field or changing its type on only one side
     * makes every later field misread. Each string is read with the same bound encode writes it
     * with: 64, 64, 32 and 16.
     */
    public S2CSimStoreDataPacket(FriendlyByteBuf buf){
        int opCount = buf.readInt();
        this.operators = new ArrayList<>();
        for(int i=0;i<opCount;i++){
            this.operators.add(new OperatorData(
                buf.m_130136_(64),
                buf.m_130136_(64),
                buf.readInt()
            ));
        }
        // The plan count comes right after the last operator entry, so it is found only if every
        // operator entry was consumed in full.
        int planCount = buf.readInt();
        this.plans = new ArrayList<>();
        for(int i=0;i<planCount;i++){
            this.plans.add(new PlanData(
                buf.m_130136_(64),
                buf.m_130136_(64),
                buf.m_130136_(32),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readDouble(),
                buf.readBoolean(),
                buf.m_130136_(16)
            ));
        }
    }

    /**
     * Each list is preceded by its size as an int so the reader knows how many entries follow; an
     * empty list writes just 0 and nothing else.
     */
    public static void encode(S2CSimStoreDataPacket pkt, FriendlyByteBuf buf){
        buf.writeInt(pkt.operators.size());
        for(OperatorData op: pkt.operators){
            buf.m_130072_(op.id, 64);
            buf.m_130072_(op.name, 64);
            buf.writeInt(op.color);
        }
        buf.writeInt(pkt.plans.size());
        for(PlanData plan: pkt.plans){
            buf.m_130072_(plan.id, 64);
            buf.m_130072_(plan.name, 64);
            buf.m_130072_(plan.operatorId, 32);
            buf.writeInt(plan.priceEmeralds);
            buf.writeInt(plan.dataGb);
            buf.writeInt(plan.minutes);
            buf.writeInt(plan.sms);
            buf.writeDouble(plan.maxDownMbps);
            buf.writeBoolean(plan.roaming);
            buf.m_130072_(plan.billing, 16);
        }
    }

    public static S2CSimStoreDataPacket decode(FriendlyByteBuf buf){
        return new S2CSimStoreDataPacket(buf);
    }

    /**
     * The network thread only queues the work: enqueueWork runs the update on the main thread, and
     * DistExecutor limits it to the client side. The packet is marked handled at once, before the
     * queued work runs.
     */
    public static void handle(S2CSimStoreDataPacket pkt, Supplier<NetworkEvent.Context> ctx){
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientState.setSimStoreData(pkt)));
        ctx.get().setPacketHandled(true);
    }

    public static class OperatorData {
        public final String id, name;
        public final int color;
        public OperatorData(String id, String name, int color){
            this.id = id; this.name = name; this.color = color;
        }
    }

    /**
     * billing holds the enum constant name taken in the list constructor, not the enum itself.
     */
    public static class PlanData {
        public final String id, name, operatorId;
        public final int priceEmeralds, dataGb, minutes, sms;
        public final double maxDownMbps;
        public final boolean roaming;
        public final String billing;
        public PlanData(String id, String name, String operatorId, int priceEmeralds, int dataGb, int minutes, int sms, double maxDownMbps, boolean roaming, String billing){
            this.id = id; this.name = name; this.operatorId = operatorId; this.priceEmeralds = priceEmeralds; this.dataGb = dataGb; this.minutes = minutes; this.sms = sms; this.maxDownMbps = maxDownMbps; this.roaming = roaming; this.billing = billing;
        }
    }
}
