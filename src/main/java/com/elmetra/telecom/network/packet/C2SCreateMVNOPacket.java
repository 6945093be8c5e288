/*
 * Creates a virtual operator under a parent operator. It does this on the server from a name and a
 * parent id. The new operator's id is derived from the name, and creation is refused if any
 * existing operator has that id. The new operator copies the parent's color and technologies and
 * is added to the level's OperatorRegistry.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.telecom.NetworkTech;
import com.elmetra.telecom.telecom.Operator;
import com.elmetra.telecom.telecom.OperatorRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → Server: create an MVNO under a parent operator. */
public class C2SCreateMVNOPacket {
    public final String mvnoName;
    public final String parentOperatorId;

    public C2SCreateMVNOPacket(String name, String parentOp) {
        mvnoName = name; parentOperatorId = parentOp;
    }

    public static void encode(C2SCreateMVNOPacket pkt, FriendlyByteBuf buf) {
        buf.m_130072_(pkt.mvnoName, 64);
        buf.m_130072_(pkt.parentOperatorId, 32);
    }
    public static C2SCreateMVNOPacket decode(FriendlyByteBuf buf) {
        return new C2SCreateMVNOPacket(buf.m_130136_(64), buf.m_130136_(32));
    }
    public static void handle(C2SCreateMVNOPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // The name is lowercased, with spaces and hyphens turned into underscores; for
            // example, "Blue Sky-Mobile" becomes "blue_sky_mobile".
            String mvnoId = pkt.mvnoName.toLowerCase().replace(" ", "_").replace("-", "_");
            OperatorRegistry reg = OperatorRegistry.get(player.m_284548_());
            // An MVNO never replaces an existing operator, as /elmetra operator create refuses too
            if (reg.all().stream().anyMatch(o -> o.id.equals(mvnoId))) {
                player.m_5661_(Component.m_237113_("Operator already exists: " + mvnoId), true);
                return;
            }
            Operator parent = reg.getOrGeneric(pkt.parentOperatorId);
            Operator mvno = new Operator(
                mvnoId, pkt.mvnoName, mvnoId.substring(0, Math.min(2, mvnoId.length())).toUpperCase(),
                parent.color, parent.techs.toArray(new NetworkTech[0]));
            reg.add(mvno);
            player.m_5661_(Component.m_237113_("Created MVNO: " + pkt.mvnoName + " (" + mvnoId + ")"), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
