/*
 * Runs a simulated speed test for the sender on the server and streams its progress back as a
 * timed series of S2CSpeedTestPacket updates. handle resolves one SignalResult, either WiFi or
 * mobile, then caps and jitters its download and upload rates. It then queues twelve Phase entries
 * in the shared static PHASES list, each tagged with the server tick on which it is due. runDue
 * has to be called on server ticks to send the entries whose tick has arrived; until then nothing
 * reaches the client except the immediate result sent when there is no signal.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;
import com.elmetra.telecom.telecom.SignalResult;
import com.elmetra.telecom.telecom.SimCard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class C2SRequestSpeedTestPacket {

    /**
     * Phase updates waiting for their server tick. A TickTask's tick does not delay it, so
     * ElmeTraServerEvents hands each server tick to runDue.
     */
    private record Phase(int tick, Runnable send) {}
    /**
     * Copy-on-write, so runDue can remove entries while iterating and handle can add entries for
     * other requests without a ConcurrentModificationException; the entries of all players share
     * this one list.
     */
    private static final List<Phase> PHASES = new CopyOnWriteArrayList<>();

    public static void runDue(int tickNow) {
        // The loop walks a snapshot, and remove returns true only for the call that actually takes
        // the entry out, so each due phase is sent at most once; phases with a later tick stay
        // queued for a later call.
        for (Phase p : PHASES) if (p.tick() <= tickNow && PHASES.remove(p)) p.send().run();
    }

    public static void encode(C2SRequestSpeedTestPacket p, FriendlyByteBuf buf) {}
    public static C2SRequestSpeedTestPacket decode(FriendlyByteBuf buf) { return new C2SRequestSpeedTestPacket(); }

    public static void handle(C2SRequestSpeedTestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            SimCard sim = PhoneItem.getAnySim(player);
            String dim = player.m_9236_().m_46472_().m_135782_().toString();
            int px = player.m_146903_(), py = player.m_146904_(), pz = player.m_146907_();
            boolean rain = player.m_9236_().m_46471_();
            boolean thunder = player.m_9236_().m_46470_();
            // Resolve signal server-side
            // Priority: WiFi when connected to WiFi network, mobile otherwise
            boolean onWifi = false;
            CompoundTag wtag = player.getPersistentData();
            // The player counts as on WiFi only when a router position is stored and the player's
            // block is within 64 blocks of it, the squared distance being compared with 64 × 64 =
            // 4096.
            if (wtag != null && wtag.m_128441_("elmetra_wifi_x")) {
                BlockPos wp = new BlockPos(wtag.m_128451_("elmetra_wifi_x"),
                        wtag.m_128451_("elmetra_wifi_y"), wtag.m_128451_("elmetra_wifi_z"));
                if (player.m_20183_().m_123331_(wp) <= 64 * 64) onWifi = true;
            }
            SignalResult resolved;
            if (onWifi) {
                resolved = GlobalNetworkRegistry.getBestWifiSignal(dim, px, py, pz);
                // When the stored router gives no connected WiFi result, the test falls back to
                // mobile if there is a SIM, or to no signal without one.
                if (!resolved.connected())
                    resolved = sim != null
                            ? GlobalNetworkRegistry.getBestMobileSignal(dim, px, py, pz, sim, rain, thunder)
                            : SignalResult.NO_SIGNAL;
            } else {
                // Off WiFi the order flips: mobile when a SIM is present, otherwise the best
                // nearby WiFi signal is still tried.
                resolved = sim != null
                        ? GlobalNetworkRegistry.getBestMobileSignal(dim, px, py, pz, sim, rain, thunder)
                        : GlobalNetworkRegistry.getBestWifiSignal(dim, px, py, pz);
            }
            SignalResult sig = resolved;
            if (!sig.connected()) {
                // With no signal, a single final packet (phase 3) with zero speeds, 999 ms latency
                // and the false flag is sent at once, and no phases are queued.
                ElmeTraNetwork.sendToClient(player, new S2CSpeedTestPacket(0, 0, 999, 0, 3, false));
                return;
            }
            // ── Cap download speed for TM/Onedot routers ──────────────
            double clampedDown = clampDownload(sig, player);
            // Each rate is multiplied by a factor in [0.92, 1.08), so a capped 500 Mbps download
            // is reported as roughly 460 to 540 Mbps. The noisy values are drawn once and reused
            // by every phase below.
            double clampedDownWithNoise = clampedDown * (0.92 + ThreadLocalRandom.current().nextDouble() * 0.16);
            double uploadScaled  = sig.uploadMbps() * (0.92 + ThreadLocalRandom.current().nextDouble() * 0.16);

            // Animated phases using server tick delay
            MinecraftServer server = player.m_20194_();
            // The delays below are offsets from this tick: ping at +10, download steps at +20 to
            // +45, upload steps at +55 to +70 and the final result at +80. The second number in
            // the ping and final packets is (int)(latency × 0.1 + 1), so 40 ms gives 5.
            int tickNow = server.m_129921_();

            // Phase 0: Pinging (tick 0-10)
            PHASES.add(new Phase(tickNow + 10, () ->
                ElmeTraNetwork.sendToClient(player, new S2CSpeedTestPacket(0, 0, sig.latencyMs(), (int)(sig.latencyMs()*0.1+1.0), 0, true))));

            // Phase 1: Download ramp (tick 20-45) — 6 steps
            for (int i = 0; i < 6; i++) {
                // Download climbs linearly in six equal steps; for 120 Mbps the packets show 20,
                // 40, 60, 80, 100 and 120.
                double dVal = clampedDownWithNoise * (i+1) / 6.0;
                int delay = 20 + i * 5;
                PHASES.add(new Phase(tickNow + delay, () ->
                    ElmeTraNetwork.sendToClient(player, new S2CSpeedTestPacket(dVal, 0, sig.latencyMs(), 0, 1, true))));
            }
            // Phase 2: Upload ramp (tick 55-70) — 4 steps
            for (int i = 0; i < 4; i++) {
                // Upload climbs in four steps while the download figure stays at its final noisy
                // value.
                double uVal = uploadScaled * (i+1) / 4.0;
                int delay = 55 + i * 5;
                PHASES.add(new Phase(tickNow + delay, () ->
                    ElmeTraNetwork.sendToClient(player, new S2CSpeedTestPacket(clampedDownWithNoise, uVal, sig.latencyMs(), 0, 2, true))));
            }
            // Phase 3: Done (tick 80)
            PHASES.add(new Phase(tickNow + 80, () ->
                ElmeTraNetwork.sendToClient(player, new S2CSpeedTestPacket(clampedDownWithNoise, uploadScaled, sig.latencyMs(),
                    (int)(sig.latencyMs()*0.1+1.0), 3, true))));
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * If the player has a stored WiFi router whose carrier is TM or Onedot,
     * cap the download speed to the operator's maximum.
     * TM Star max = 800 Mbps. Onedot Celestial max = 811 Mbps.
     */
    private static double clampDownload(SignalResult sig, ServerPlayer player) {
        // The cap is read from the stored router whether or not the signal above came from WiFi,
        // and it applies only when a RouterBlockEntity still stands at that position.
        double base = sig.downloadMbps();
        // Only clamp if the player has a stored WiFi router position
        CompoundTag tag = player.getPersistentData();
        if (tag == null || !tag.m_128441_("elmetra_wifi_x")) return base;
        BlockPos wp = new BlockPos(tag.m_128451_("elmetra_wifi_x"), tag.m_128451_("elmetra_wifi_y"), tag.m_128451_("elmetra_wifi_z"));
        BlockEntity be = player.m_9236_().m_7702_(wp);
        if (!(be instanceof RouterBlockEntity router)) return base;
        // Get the carrier operator of this router
        String carrier = router.getCarrierOperator();
        // Carrier names are matched exactly and case-sensitively: a 1000 Mbps signal through a TM
        // Star router becomes 800, and through any other carrier it is unchanged.
        if ("TM Star".equals(carrier))  return Math.min(base, 800.0);
        if ("Onedot Celestial".equals(carrier)) return Math.min(base, 811.0);
        return base;
    }
}
