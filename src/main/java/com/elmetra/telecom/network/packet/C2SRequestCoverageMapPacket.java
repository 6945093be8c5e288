/*
 * Answers a payload-free client request with every registered tower in the sender's dimension,
 * packed into one coverage-map packet. For each tower the operator is resolved through the level's
 * OperatorRegistry with getOrGeneric. An overlap flag is computed by comparing the tower with
 * every other tower in the same list, so the work grows with the square of the tower count.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;
import com.elmetra.telecom.telecom.Operator;
import com.elmetra.telecom.telecom.OperatorRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SRequestCoverageMapPacket {

    public static void encode(C2SRequestCoverageMapPacket p, FriendlyByteBuf buf) {}
    public static C2SRequestCoverageMapPacket decode(FriendlyByteBuf buf) { return new C2SRequestCoverageMapPacket(); }

    public static void handle(C2SRequestCoverageMapPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            String dim = player.m_9236_().m_46472_().m_135782_().toString();
            OperatorRegistry reg = OperatorRegistry.get(player.m_284548_());
            List<S2CCoverageMapPacket.TowerData> list = new ArrayList<>();
            // Include all towers in this dimension with their effective radius.
            List<GlobalNetworkRegistry.TowerEntry> towers = GlobalNetworkRegistry.getTowersInDim(dim);
            for (GlobalNetworkRegistry.TowerEntry entry : towers) {
                // getOrGeneric supplies the operator whose id, name and color go into this tower's
                // map entry.
                Operator op = reg.getOrGeneric(entry.operatorId());
                // hasOverlap: another tower of the same operator lies within
                // 3× this tower's effective radius.
                boolean hasOverlap = false;
                for (GlobalNetworkRegistry.TowerEntry e2 : towers) {
                    if (e2.pos().equals(entry.pos())) continue;
                    // Only towers with the same operator id, ignoring case, count; a tower with no
                    // operator id never marks another as overlapping.
                    if (e2.operatorId() == null || !e2.operatorId().equalsIgnoreCase(entry.operatorId())) continue;
                    // The distance is square-rooted before the comparison, so it is measured in
                    // blocks: with an effective radius of 100, a same-operator tower 250 blocks
                    // away sets the flag and one 300 blocks away does not.
                    if (Math.sqrt(e2.pos().m_123331_(entry.pos())) < entry.effectiveRadius() * 3) {
                        hasOverlap = true; break;
                    }
                }
                // Only the tower's x and z go out, along with its radius, operator details,
                // technology display name, overlap flag and custom speed cap.
                list.add(new S2CCoverageMapPacket.TowerData(
                        entry.pos().m_123341_(), entry.pos().m_123343_(),
                        entry.effectiveRadius(), op.id, op.name, op.color,
                        entry.tech().displayName, hasOverlap, entry.customMaxMbps()));
            }
            ElmeTraNetwork.sendToClient(player, new S2CCoverageMapPacket(list));
        });
        ctx.get().setPacketHandled(true);
    }
}
