/*
 * Sends the client a list of towers with position, radius, operator, technology, networked flag
 * and top speed. The handler stores the list in ClientState and, when the phone or laptop screen
 * is open, replaces it with a CoverageMapScreen built from the same list.
 */
package com.elmetra.telecom.network.packet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: network coverage map data.
 * Contains all tower locations + coverage radii.
 */
public class S2CCoverageMapPacket {

    /** One tower entry in the coverage map. */
    public record TowerData(int x, int z, int radius,
                            String opId, String opName, int color,
                            String techName, boolean networked, double maxMbps) {}

    /**
     * Kept as given to the constructor; decode supplies a fresh ArrayList.
     */
    public final List<TowerData> towers;

    public S2CCoverageMapPacket(List<TowerData> towers) {
        this.towers = towers;
    }

    /**
     * Wire format is an int count, then for each tower its nine values in the record's component
     * order, with the three strings capped at 32, 64 and 32 characters.
     */
    public static void encode(S2CCoverageMapPacket p, FriendlyByteBuf buf) {
        buf.writeInt(p.towers.size());
        for (TowerData t : p.towers) {
            buf.writeInt(t.x());
            buf.writeInt(t.z());
            buf.writeInt(t.radius());
            buf.m_130072_(t.opId(), 32);
            buf.m_130072_(t.opName(), 64);
            buf.writeInt(t.color());
            buf.m_130072_(t.techName(), 32);
            buf.writeBoolean(t.networked());
            buf.writeDouble(t.maxMbps());
        }
    }

    /**
     * The count sets both the ArrayList capacity and the loop, so a count of 0 yields an empty
     * list; constructor arguments are evaluated left to right, which keeps the reads in encode's
     * order.
     */
    public static S2CCoverageMapPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        List<TowerData> towers = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            towers.add(new TowerData(
                    buf.readInt(), buf.readInt(), buf.readInt(),
                    buf.m_130136_(32), buf.m_130136_(64), buf.readInt(),
                    buf.m_130136_(32), buf.readBoolean(), buf.readDouble()));
        }
        return new S2CCoverageMapPacket(towers);
    }

    /**
     * All work runs in a queued task on the client dist only, and the packet is marked handled
     * right after queuing.
     */
    public static void handle(S2CCoverageMapPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                net.minecraftforge.api.distmarker.Dist.CLIENT,
                () -> () -> {
                    com.elmetra.telecom.client.ClientState.updateCoverageMap(pkt.towers);

                    // Switch to the map screen if the phone or laptop screen is open
                    net.minecraft.client.Minecraft mc =
                            net.minecraft.client.Minecraft.m_91087_();
                    // The map screen gets the same list object as the cache.
                    if (mc.f_91080_ instanceof com.elmetra.telecom.client.screen.PhoneScreen
                            || mc.f_91080_ instanceof com.elmetra.telecom.client.screen.LaptopScreen) {
                        // Only when the current screen is a PhoneScreen or LaptopScreen is a
                        // CoverageMapScreen passed to mc.m_91152_ through mc.m_6937_; otherwise
                        // only the cache changes.
                        mc.m_6937_(() -> mc.m_91152_(
                                new com.elmetra.telecom.client.screen.CoverageMapScreen(pkt.towers)));
                    }
                });
        });
        ctx.get().setPacketHandled(true);
    }
}
