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
 * Server responds with S2CBlockDataPacket when the player is within reach of the block.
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
            // Only a player within 8 blocks of the block, a block menu's reach, is answered; checked
            // before the look-up, so no distant chunk is loaded for it
            if (player == null || !ElmeTraNetwork.inReach(player, pkt.pos)) return;
            BlockEntity be = player.m_284548_().m_7702_(pkt.pos);
            if (be != null) {
                ElmeTraNetwork.sendToClient(player,
                        new S2CBlockDataPacket(pkt.pos, be.m_187480_()));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
