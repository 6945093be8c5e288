package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: client requests full block entity data for a position.
 * Server responds with S2CBlockDataPacket.
 */
public class C2SRequestBlockDataPacket {

    public final BlockPos pos;

    public C2SRequestBlockDataPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(C2SRequestBlockDataPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.pos);
    }

    public static C2SRequestBlockDataPacket decode(FriendlyByteBuf buf) {
        return new C2SRequestBlockDataPacket(buf.m_130135_());
    }

    public static void handle(C2SRequestBlockDataPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            BlockEntity be = player.m_284548_().m_7702_(pkt.pos);
            if (be != null) {
                ElmeTraNetwork.sendToClient(player,
                        new S2CBlockDataPacket(pkt.pos, be.m_187480_()));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
