/*
 * Carries one block position and its compound tag from server to client, where the handler stores
 * them in the ClientState cache through setBlockData.
 */
package com.elmetra.telecom.network.packet;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** S2C: server pushes block-entity sync tag for client ClientState cache. */
public class S2CBlockDataPacket {
    public final BlockPos pos;
    public final CompoundTag data;

    public S2CBlockDataPacket(BlockPos pos, CompoundTag data) {
        this.pos = pos;
        this.data = data;
    }

    /**
     * encode writes the position and then the tag, and decode must read them back in that same
     * order.
     */
    public static void encode(S2CBlockDataPacket p, FriendlyByteBuf b) {
        b.m_130064_(p.pos);
        b.m_130079_(p.data);
    }

    public static S2CBlockDataPacket decode(FriendlyByteBuf b) {
        return new S2CBlockDataPacket(b.m_130135_(), b.m_130260_());
    }

    /**
     * enqueueWork moves the cache write off the network thread, and DistExecutor runs it only on
     * the client dist; the packet is marked handled immediately after queuing.
     */
    public static void handle(S2CBlockDataPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                net.minecraftforge.api.distmarker.Dist.CLIENT,
                () -> () -> com.elmetra.telecom.client.ClientState.setBlockData(pkt.pos, pkt.data));
        });
        ctx.get().setPacketHandled(true);
    }
}
