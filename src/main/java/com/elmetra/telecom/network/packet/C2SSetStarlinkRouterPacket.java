/*
 * Links or unlinks a router in one numbered slot of a Starlink dish. The client sends the dish
 * position, the slot, a router position and a clear flag; on the server, a true flag clears the
 * slot and ignores the router position, while a false flag stores the router position in that
 * slot.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;

import com.elmetra.telecom.blockentity.StarlinkBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class C2SSetStarlinkRouterPacket {
    public final BlockPos starlinkPos;
    public final int slot;
    public final BlockPos routerPos;
    public final boolean clear;

    public C2SSetStarlinkRouterPacket(BlockPos starlinkPos, int slot, BlockPos routerPos, boolean clear) {
        this.starlinkPos = starlinkPos;
        this.slot = slot;
        // A null router position is replaced with BlockPos.f_121853_, so encode always has a
        // position to write, even for a clear request that does not use it.
        this.routerPos = routerPos == null ? BlockPos.f_121853_ : routerPos;
        this.clear = clear;
    }

    /**
     * The router position is written even when clear is set, so decode can always read the same
     * four values in the same order.
     */
    public static void encode(C2SSetStarlinkRouterPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.starlinkPos);
        buf.writeInt(p.slot);
        buf.m_130064_(p.routerPos);
        buf.writeBoolean(p.clear);
    }

    public static C2SSetStarlinkRouterPacket decode(FriendlyByteBuf buf) {
        // The two m_130135_ reads come off in argument order: the dish position first and the
        // router position second.
        return new C2SSetStarlinkRouterPacket(buf.m_130135_(), buf.readInt(), buf.m_130135_(), buf.readBoolean());
    }

    public static void handle(C2SSetStarlinkRouterPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player within 8 blocks of the dish, a block menu's reach, links it; the
            // block entity ignores a slot out of range
            if (player == null || !ElmeTraNetwork.inReach(player, pkt.starlinkPos)) return;
            BlockEntity be = player.m_284548_().m_7702_(pkt.starlinkPos);
            if (be instanceof StarlinkBlockEntity sb) {
                // When clear is set, routerPos is not used, whatever value it holds.
                if (pkt.clear) {
                    sb.clearLinkedRouterPos(pkt.slot);
                } else {
                    sb.setLinkedRouterPos(pkt.slot, pkt.routerPos);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
