/*
 * Sends a router's full set of settings from a client to the server. The server applies them only
 * if the sender is in reach of the given position and a RouterBlockEntity stands there; each value
 * then goes to the router through its own setter.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;

import com.elmetra.telecom.blockentity.RouterBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class C2SSetRouterConfigPacket {
    public final BlockPos pos;
    public final String ssid;
    public final String password;
    public final String securityMode;
    public final double customMaxMbps;
    public final int wifiChannel;

    /**
     * The arguments follow the wire order, with the security mode last, not the order in which the
     * fields are declared; a caller that passes them in field order puts values in the wrong
     * slots.
     */
    public C2SSetRouterConfigPacket(BlockPos p, String s, String pw, double m, int ch, String sec) {
        pos = p; ssid = s; password = pw; customMaxMbps = m; wifiChannel = ch; securityMode = sec;
    }

    /**
     * Fields are written in a fixed order, with string limits of 32 for the SSID, 64 for the
     * password and 8 for the security mode; decode must read the same sequence with the same
     * limits.
     */
    public static void encode(C2SSetRouterConfigPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.pos); 
        buf.m_130072_(p.ssid, 32); 
        buf.m_130072_(p.password, 64);
        buf.writeDouble(p.customMaxMbps);
        buf.writeInt(p.wifiChannel);
        buf.m_130072_(p.securityMode, 8);
    }
    public static C2SSetRouterConfigPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so these reads take values off the
        // buffer in the order encode wrote them.
        return new C2SSetRouterConfigPacket(
            buf.m_130135_(), 
            buf.m_130136_(32), 
            buf.m_130136_(64),
            buf.readDouble(),
            buf.readInt(),
            buf.m_130136_(8)
        );
    }

    public static void handle(C2SSetRouterConfigPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player within 8 blocks of the router, a block menu's reach, configures it
            if (player == null || !ElmeTraNetwork.inReach(player, pkt.pos)) return;
            BlockEntity be = player.m_284548_().m_7702_(pkt.pos);
            // If the block at pos is not a router, the packet changes nothing.
            if (be instanceof RouterBlockEntity r) {
                // Values go straight from the packet to the setters, with no checks in this
                // handler.
                r.setSsid(pkt.ssid);
                r.setPassword(pkt.password);
                r.setCustomMaxMbps(pkt.customMaxMbps);
                r.setWifiChannel(pkt.wifiChannel);
                r.setSecurityMode(pkt.securityMode);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
