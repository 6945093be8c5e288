/*
 * Returns Wi-Fi scan results to the client as a list of C2SRequestWifiScanPacket.WifiNetworkInfo
 * entries, each with SSID, generation, position, password flag and distance, and the handler
 * replaces the client's available network list with the decoded one.
 */
package com.elmetra.telecom.network.packet;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CWifiScanPacket {
    public final List<C2SRequestWifiScanPacket.WifiNetworkInfo> networks;

    public S2CWifiScanPacket(List<C2SRequestWifiScanPacket.WifiNetworkInfo> networks) {
        this.networks = networks;
    }

    /**
     * Wire format is an int count, then per network the SSID capped at 64, generation capped at
     * 16, position, password flag and distance as an int.
     */
    public static void encode(S2CWifiScanPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.networks.size());
        for (var n : pkt.networks) {
            buf.m_130072_(n.ssid, 64);
            buf.m_130072_(n.gen, 16);
            buf.m_130064_(n.pos);
            buf.writeBoolean(n.hasPassword);
            buf.writeInt(n.distance);
        }
    }

    /**
     * Reads each field into a local in encode's order before building the entry, and a count of 0
     * gives an empty list.
     */
    public static S2CWifiScanPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        var list = new java.util.ArrayList<C2SRequestWifiScanPacket.WifiNetworkInfo>();
        for (int i = 0; i < size; i++) {
            String ssid = buf.m_130136_(64);
            String gen = buf.m_130136_(16);
            net.minecraft.core.BlockPos pos = buf.m_130135_();
            boolean hasPassword = buf.readBoolean();
            int distance = buf.readInt();
            list.add(new C2SRequestWifiScanPacket.WifiNetworkInfo(ssid, gen, pos, hasPassword, distance));
        }
        return new S2CWifiScanPacket(list);
    }

    /**
     * Unlike the other S2C handlers, this one assigns ClientState.availableWifiNetworks directly
     * inside enqueueWork without DistExecutor, replacing any earlier list with the decoded one.
     */
    public static void handle(S2CWifiScanPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            com.elmetra.telecom.client.ClientState.availableWifiNetworks = pkt.networks;
        });
        ctx.get().setPacketHandled(true);
    }
}
