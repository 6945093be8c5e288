/*
 * Carries one key/value setting change for the block entity at a position from the client to the
 * server. encode and decode must handle the position, key and value in the same order and with the
 * same caps (64 for the key, 256 for the value). handle runs on the server work queue and drops
 * the change unless there is a sender, the sender passes the reach check, and a block entity
 * stands at the position. It then lets apply set the field and sends the block's data back to that
 * player as an S2CBlockDataPacket, so the client's view matches the server.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Client -> Server: write-back a config change for an interactive block. */
public class C2SBlockConfigPacket {
    public final BlockPos pos;
    public final String   key;
    public final String   value;

    public C2SBlockConfigPacket(BlockPos pos, String key, String value) {
        this.pos = pos; this.key = key; this.value = value;
    }

    public static void encode(C2SBlockConfigPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.pos);
        // The caps written here must match the ones decode reads with, or the fields after the key
        // go out of step.
        buf.m_130072_(p.key,   64);
        buf.m_130072_(p.value, 256);
    }

    public static C2SBlockConfigPacket decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so the reads happen in the same order that
        // encode wrote the fields.
        return new C2SBlockConfigPacket(buf.m_130135_(), buf.m_130136_(64), buf.m_130136_(256));
    }

    public static void handle(C2SBlockConfigPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The lambda runs later on the server thread, so touching the world inside it is fine; the
        // packet is marked handled straight away below.
        ctx.get().enqueueWork(() -> {
            var player = ctx.get().getSender();
            // Only a player within 8 blocks of the block, a block menu's reach, changes it
            if (player == null || !ElmeTraNetwork.inReach(player, pkt.pos)) return;
            var be = player.m_284548_().m_7702_(pkt.pos);
            // When there is no block entity at the position, nothing is applied and no sync is
            // sent.
            if (be == null) return;
            // The sync below is sent even when apply ignored the key or failed to parse the value,
            // so the client gets the block's current server state back either way.
            apply(be, pkt.key, pkt.value);
            // Sync back
            com.elmetra.telecom.ElmeTraNetwork.sendToClient(player,
                new S2CBlockDataPacket(pkt.pos, be.m_187480_()));
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Keys are matched exactly. A key that is unknown, or that does not fit the block's type,
     * changes nothing. A value that fails to parse (for example "speedTier" with "fast" throws
     * NumberFormatException) is swallowed by the catch, and the block is left as it was.
     * Boolean.parseBoolean never throws: any text other than "true", in any case, gives false.
     */
    private static void apply(net.minecraft.world.level.block.entity.BlockEntity be,
                              String key, String value) {
        try {
            // Every key needs a TelecomBlockEntity. Only "active" works on any such block; the
            // other keys also check for a narrower type.
            if (!(be instanceof com.elmetra.telecom.blockentity.TelecomBlockEntity t)) return;
            switch (key) {
                case "active"          -> t.setActive(Boolean.parseBoolean(value));
                // "ispName" is the one key shared by two block types; the first matching type
                // wins.
                case "ispName"         -> {
                    if (be instanceof com.elmetra.telecom.blockentity.OLTSourceBlockEntity o)
                        o.setIspName(value);
                    else if (be instanceof com.elmetra.telecom.blockentity.ISPServerBlockEntity s)
                        s.setIspName(value);
                }
                case "ssid"              -> { if (be instanceof com.elmetra.telecom.blockentity.FiberONTModemBlockEntity f) f.setSsid(value); }
                case "password"          -> { if (be instanceof com.elmetra.telecom.blockentity.FiberONTModemBlockEntity f) f.setPassword(value); }
                case "serviceProvider"   -> { if (be instanceof com.elmetra.telecom.blockentity.FiberONTModemBlockEntity f) f.setServiceProvider(value); }
                case "speedTier"         -> { if (be instanceof com.elmetra.telecom.blockentity.FiberONTModemBlockEntity f) f.setSpeedTier(Integer.parseInt(value)); }
                case "sipLocked"         -> { if (be instanceof com.elmetra.telecom.blockentity.FiberONTModemBlockEntity f) f.setSipLocked(Boolean.parseBoolean(value)); }
                case "operator"          -> { if (be instanceof com.elmetra.telecom.blockentity.EmergencyAlertBlockEntity e) e.setOperator(value); }
                case "alertMessage"      -> { if (be instanceof com.elmetra.telecom.blockentity.EmergencyAlertBlockEntity e) e.setAlertMessage(value); }
                case "masterBandwidth"   -> {
                    if (be instanceof com.elmetra.telecom.blockentity.ISPServerBlockEntity s)
                        s.setMasterBandwidth(Double.parseDouble(value));
                }
                case "allocatedBandwidth" -> {
                    if (be instanceof com.elmetra.telecom.blockentity.FiberONTModemBlockEntity f)
                        f.setAllocatedBandwidth(Double.parseDouble(value));
                    else if (be instanceof com.elmetra.telecom.blockentity.ISPServerBlockEntity s)
                        { }
                }
            }
        } catch (Exception ignored) {}
    }
}
