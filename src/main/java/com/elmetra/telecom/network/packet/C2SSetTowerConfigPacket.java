/*
 * Carries a full set of tower settings from a client to the server and applies them to the tower
 * block entity at the given position. encode writes the eight fields in a fixed order and decode
 * reads them back in that same order, so the two must change together. handle defers the work with
 * enqueueWork, drops packets whose sender is missing or out of reach, and then overwrites every
 * setting at once, so there is no partial update.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;

import com.elmetra.telecom.blockentity.TowerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: update all tower configuration fields.
 */
public class C2SSetTowerConfigPacket {

    public final BlockPos  pos;
    public final String    operatorId;
    public final String    customName;
    public final double    customMaxMbps;
    public final int       freqMhz;
    public final boolean   active;
    public final int       powerLevel;
    public final boolean   backupLTE;

    public C2SSetTowerConfigPacket(BlockPos pos, String operatorId, String customName,
                                   double customMaxMbps, int freqMhz, boolean active,
                                   int powerLevel, boolean backupLTE) {
        this.pos           = pos;
        this.operatorId    = operatorId;
        this.customName    = customName;
        this.customMaxMbps = customMaxMbps;
        this.freqMhz       = freqMhz;
        this.active        = active;
        this.powerLevel    = powerLevel;
        this.backupLTE     = backupLTE;
    }

    /**
     * Field order here is the wire format: position, operator id, name, max Mbps, frequency,
     * active flag, power level, backup flag. The 32 and 64 passed for the two strings must match
     * the values decode passes.
     */
    public static void encode(C2SSetTowerConfigPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        buf.m_130072_(pkt.operatorId, 32);
        buf.m_130072_(pkt.customName, 64);
        buf.writeDouble(pkt.customMaxMbps);
        buf.writeInt(pkt.freqMhz);
        buf.writeBoolean(pkt.active);
        buf.writeInt(pkt.powerLevel);
        buf.writeBoolean(pkt.backupLTE);
    }

    public static C2SSetTowerConfigPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the reads happen in exactly the
        // order encode wrote them.
        return new C2SSetTowerConfigPacket(
            buf.m_130135_(),
            buf.m_130136_(32),
            buf.m_130136_(64),
            buf.readDouble(),
            buf.readInt(),
            buf.readBoolean(),
            buf.readInt(),
            buf.readBoolean()
        );
    }

    public static void handle(C2SSetTowerConfigPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player within 8 blocks of the tower, a block menu's reach, configures it
            if (player == null || !ElmeTraNetwork.inReach(player, pkt.pos)) return;
            BlockEntity be = player.m_284548_().m_7702_(pkt.pos);
            // If the block at that position is no longer a tower, the packet is ignored and no
            // reply goes back to the client.
            if (be instanceof TowerBlockEntity t) {
                t.setOperatorId(pkt.operatorId);
                t.setCustomName(pkt.customName);
                t.setCustomMaxMbps(pkt.customMaxMbps);
                t.setFreqMhz(pkt.freqMhz);
                t.setActive(pkt.active);
                t.setPowerLevel(pkt.powerLevel);
                t.setBackupLTEEnabled(pkt.backupLTE);
            }
        });
        // Marked handled whether or not the queued checks later reject the packet.
        ctx.get().setPacketHandled(true);
    }
}
