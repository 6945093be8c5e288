/*
 * Keeps a client-side, mostly static cache of what the server pushes: signal and settings flags,
 * SMS history, speed-test figures, call state, coverage, store and operator lists, and per-block
 * NBT. Packet handlers write through the update and handle methods, and screens read the public
 * fields and getters. Ringtone and wallpaper choices are read from text files in the game
 * directory once, when the class loads, and written back by the save methods. Call events drive a
 * ringtone sound that polls callState each tick and restarts itself while the call is still
 * ringing.
 */
package com.elmetra.telecom.client;

import com.elmetra.telecom.ElmeTraSounds;
import com.elmetra.telecom.client.screen.PhoneScreen;
import com.elmetra.telecom.client.voice.CallVoiceClient;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.network.packet.C2SRequestWifiScanPacket;
import com.elmetra.telecom.network.packet.S2CCallEventPacket;
import com.elmetra.telecom.network.packet.S2CCoverageMapPacket;
import com.elmetra.telecom.network.packet.S2COperatorListPacket;
import com.elmetra.telecom.network.packet.S2CReceiveMessagePacket;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;
import com.elmetra.telecom.network.packet.S2CSimStoreDataPacket;
import com.elmetra.telecom.network.packet.S2CSpeedTestPacket;
import com.elmetra.telecom.telecom.SimCard;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/** Client-only cache of state received from the server. */
@OnlyIn(Dist.CLIENT)
public final class ClientState {

    private ClientState() {}

    // ── Signal ────────────────────────────────────────────────────────────────
    public static volatile S2CSignalUpdatePacket currentSignal = null;

    // ── Messages ──────────────────────────────────────────────────────────────
    private static final Deque<S2CReceiveMessagePacket> MESSAGES = new ArrayDeque<>();
    /**
     * receiveMessage drops the oldest entry once the deque reaches this size, so it never holds
     * more than 200 messages.
     */
    private static final int MAX_MSG = 200;

    // ── Speedtest ─────────────────────────────────────────────────────────────
    public static volatile double stDown    = 0, stUp = 0;
    /**
     * stPhase stays -1 until the first speed-test packet sets a phase.
     */
    public static volatile int    stPing    = 0, stJitter = 0, stPhase = -1;
    public static volatile boolean stSuccess = false;

    // ── Calls ─────────────────────────────────────────────────────────────────
    /** Current call state, null = no call. */
    public static volatile S2CCallEventPacket.Event callState = null;
    /**
     * Both strings are replaced by whatever the latest call packet carries, including null.
     */
    public static volatile String callSessionId = "";
    public static volatile String callFromNumber = "";

    // ── Coverage map ──────────────────────────────────────────────────────────
    private static volatile List<S2CCoverageMapPacket.TowerData> coverageMap = List.of();

    // ── SIM store data ────────────────────────────────────────────────────────
    private static volatile S2CSimStoreDataPacket simStoreData = null;

    // ── Operator list ─────────────────────────────────────────────────────────
    private static volatile List<S2COperatorListPacket.OperatorData> operatorList = List.of();

    // ── WiFi scan results ─────────────────────────────────────────────────────
    public static volatile List<C2SRequestWifiScanPacket.WifiNetworkInfo> availableWifiNetworks = List.of();

    // ── Hotspot state ──────────────────────────────────────────────────────────
    public static volatile boolean hotspotEnabled      = false;
    public static volatile String  hotspotPassword    = null;
    public static volatile int     hotspotConnectedCount = 0;

    // ── Settings state ────────────────────────────────────────────────────────
    public static volatile boolean airplaneMode  = false;
    public static volatile boolean wifiEnabled   = true;
    public static volatile boolean dataEnabled   = true;
    public static volatile boolean roamingEnabled = true;

    // ── Data usage ────────────────────────────────────────────────────────────
    public static volatile double todayDataUsedMb = 0.0;
    public static volatile double monthDataUsedMb = 0.0;
    // The SIM, its Used total and the world day at the last signal update.
    private static String usageNumber = "";
    /**
     * Baselines for updateSignal: growth is measured against usageUsedMb only while the SIM number
     * still equals usageNumber.
     */
    private static double usageUsedMb = 0;
    private static long   usageDay    = 0;

    // ── Settings fields (ringtone and wallpaper are persisted to files) ──────
    public static volatile String  ringtone        = "ringtone_default";
    public static volatile String  notificationTone = "notification_default";
    public static volatile String  networkMode      = "AUTO";
    public static volatile String  wallpaper        = "wallpaper_ios";
    public static volatile int     brightness       = 2;
    public static volatile int     volume           = 80;
    public static volatile boolean muted            = false;
    public static volatile boolean lightMode        = false;
    public static volatile boolean speakerOn        = false;
    // Oldest entry first, at most 8 entries, e.g. "Incoming call from ..."
    public static final List<String> callLog = new ArrayList<>();
    public static volatile boolean flashlight        = false;
    public static volatile int     photoStage        = 0;
    // Custom-image wallpaper
    public static DynamicTexture customWallpaper   = null;
    public static volatile int     customWallpaperW = 0, customWallpaperH = 0;

    // ── Block entity data cache ───────────────────────────────────────────────
    private static final Map<BlockPos, CompoundTag> BLOCK_DATA = new ConcurrentHashMap<>();

    // Load the persisted ringtone and wallpaper choices from the game directory.
    static {
        // Any failure, such as no client yet or an unreadable file, is swallowed, and the field
        // defaults above stay in place.
        try {
            Path dir = Minecraft.m_91087_().f_91069_.toPath();
            Path p = dir.resolve("elmetra_ringtone.txt");
            if (Files.exists(p)) {
                String v = Files.readString(p).trim();
                // A file that is empty or only whitespace keeps the default rather than setting a
                // blank name.
                if (!v.isEmpty()) ringtone = v;
            }
            Path wp = dir.resolve("elmetra_wallpaper.txt");
            if (Files.exists(wp)) {
                String v = Files.readString(wp).trim();
                if (!v.isEmpty()) wallpaper = v;
            }
        } catch (Throwable ignored) {}
    }
    /**
     * Writes the same file the static loader reads, falling back to the default name when ringtone
     * is null; a failed write only loses the choice for the next launch.
     */
    public static void saveRingtone() {
        try {
            Path p = Minecraft.m_91087_().f_91069_.toPath().resolve("elmetra_ringtone.txt");
            Files.writeString(p, ringtone == null ? "ringtone_default" : ringtone);
        } catch (Throwable ignored) {}
    }
    /**
     * Counterpart of saveRingtone for the wallpaper file, with its own default when wallpaper is
     * null.
     */
    public static void saveWallpaper() {
        try {
            Path p = Minecraft.m_91087_().f_91069_.toPath().resolve("elmetra_wallpaper.txt");
            Files.writeString(p, wallpaper == null ? "wallpaper_ios" : wallpaper);
        } catch (Throwable ignored) {}
    }

    /** Plays the selected ringtone; RingSound keeps re-issuing it while the call is ringing. */
    public static void playCallRingtone() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null || mc.m_91106_() == null) return;
            // The ringtone name is used as a sound id path in the "elmetra" namespace; an
            // unregistered name yields a null event, so nothing plays and activeRing keeps its old
            // value.
            String name = (ringtone == null || ringtone.isEmpty()) ? "ringtone_default" : ringtone;
            SoundEvent ev = ForgeRegistries.SOUND_EVENTS
                    .getValue(new ResourceLocation("elmetra", name));
            if (ev != null) {
                // Stored so stopCallRingtone can stop this exact instance; each restart replaces
                // it.
                activeRing = new RingSound(ev);
                mc.m_91106_().m_120367_(activeRing);
            }
        } catch (Throwable ignored) {}
    }

    /** Plays once, re-issuing itself until the call stops ringing. */
    private static class RingSound extends AbstractTickableSoundInstance {
        /**
         * Counts ticks since this instance started.
         */
        private int age;
        RingSound(SoundEvent ev) {
            super(ev, SoundSource.MASTER, RandomSource.m_216327_());
        }
        @Override public void m_7788_() {
            // Ends itself as soon as the call leaves RINGING, so the loop stops even if
            // stopCallRingtone is never reached.
            if (callState != S2CCallEventPacket.Event.RINGING) {
                this.m_119609_(); return;
            }
            Minecraft mc = Minecraft.m_91087_();
            // After more than 40 ticks, so the sound has had time to start, and once the sound
            // manager no longer reports it active, this instance stops and playCallRingtone starts
            // a fresh one, which keeps the ring looping.
            if (++age > 40 && mc != null && mc.m_91106_() != null && !mc.m_91106_().m_120403_(this)) {
                this.m_119609_();
                playCallRingtone();
            }
        }
    }

    /**
     * Latest ringing instance, shared by playCallRingtone, RingSound restarts and
     * stopCallRingtone.
     */
    private static volatile RingSound activeRing = null;

    private static void stopCallRingtone() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            // Read, then clear, so a later stop finds null and does nothing.
            RingSound ring = activeRing;
            activeRing = null;
            if (mc != null && mc.m_91106_() != null && ring != null)
                mc.m_91106_().m_120399_(ring);
        } catch (Throwable ignored) {}
    }

    // ── Receivers / setters ───────────────────────────────────────────────────

    public static void updateSignal(S2CSignalUpdatePacket pkt) {
        // The whole packet is kept for screens; the flags below mirror its settings so setting
        // screens can read them directly.
        currentSignal = pkt;
        wifiEnabled    = !pkt.wifiOff;
        airplaneMode   = pkt.airplane;
        roamingEnabled = pkt.roamEnabled;
        dataEnabled    = !pkt.dataOff;
        // Today and Month add what the phone's Used total grew by since the last update of the
        // same SIM. A day is the world day the Clock app numbers (24000 ticks from 06:00) and a
        // month is 30 of them: Today starts again on a new day, Month on a new month.
        Minecraft mc = Minecraft.m_91087_();
        SimCard sim = PhoneItem.getAnySim(mc.f_91074_);
        if (sim == null || mc.f_91073_ == null) return;
        // Example: a day time of 50000 gives day 2, and day / 30 gives month 0; days 29 and 30
        // fall in different months, so crossing them resets monthDataUsedMb.
        long day = mc.f_91073_.m_46468_() / 24000;
        if (day != usageDay) todayDataUsedMb = 0;
        if (day / 30 != usageDay / 30) monthDataUsedMb = 0;
        // Growth counts only for the same number, and a smaller total is clamped to 0; e.g. 120.5
        // MB last time and 123.0 MB now adds 2.5 MB to both counters, while a new SIM adds nothing
        // and just sets the baseline.
        double grown = sim.phoneNumber.equals(usageNumber) ? Math.max(0, sim.totalDataUsedMb - usageUsedMb) : 0;
        todayDataUsedMb += grown;
        monthDataUsedMb += grown;
        // The baseline moves on every update that has a SIM and a world, so the next call measures
        // only new growth.
        usageNumber = sim.phoneNumber; usageUsedMb = sim.totalDataUsedMb; usageDay = day;
    }

    public static void receiveMessage(S2CReceiveMessagePacket pkt) {
        // At 200 messages the oldest is removed first, so the 201st arrival pushes out the first
        // one.
        if (MESSAGES.size() >= MAX_MSG) MESSAGES.pollFirst();
        MESSAGES.addLast(pkt);

        // Show a chat notification + sound
        var mc = Minecraft.m_91087_();
        // Without a player the message is still stored, only the chat line and sound are skipped.
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(
                Component.m_237113_("📱 " + pkt.fromName + ": " + pkt.text), false);
            if (mc.f_91073_ != null) {
                mc.f_91073_.m_245747_(mc.f_91074_.m_20183_(),
                        ElmeTraSounds.SMS_NOTIFICATION.get(),
                        SoundSource.MASTER, 1.0f, 1.0f, false);
            }
        }
    }

    public static void handleCallEvent(S2CCallEventPacket pkt) {
        // State fields are overwritten before logging and voice handling, so code reached from
        // here already sees the new event.
        callState = pkt.event;
        callSessionId = pkt.sessionId;
        callFromNumber = pkt.fromNumber;
        // A null or empty caller number is logged as "?".
        String who = (pkt.fromNumber == null || pkt.fromNumber.isEmpty()) ? "?" : pkt.fromNumber;
        String entry = switch (pkt.event) {
            case RINGING  -> "Incoming call from " + who;
            case ACCEPTED -> "Call connected - " + who;
            case ENDED    -> "Call ended - " + who;
            // Events other than these three add no log entry.
            default       -> null;
        };
        // After adding, the oldest entries are removed until at most 8 remain.
        if (entry != null) {
            callLog.add(entry);
            while (callLog.size() > 8) callLog.remove(0);
        }
        // The voice client hears about every event, RINGING included, before the ringtone or
        // screen changes.
        CallVoiceClient.onCallStateChanged(pkt.event);

        // Open the phone UI when a call comes in; stop ringing on any other event

        if (pkt.event == S2CCallEventPacket.Event.RINGING) {
            playCallRingtone();
            Minecraft mc = Minecraft.m_91087_();
            // Opening the phone screen is deferred through the client's task executor instead of
            // happening inside the packet handler.
            if (mc.f_91074_ != null)
                mc.m_6937_(() -> mc.m_91152_(
                        new PhoneScreen()));
        } else {
            stopCallRingtone();
            // An open phone rebuilds its buttons for the new call state.
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91080_ instanceof PhoneScreen ps) ps.m_6574_(mc, ps.f_96543_, ps.f_96544_);
        }
    }

    /**
     * Raw PCM bytes go straight to the voice client, with no buffering here.
     */
    public static void handleVoice(byte[] pcm) {
        CallVoiceClient.play(pcm);
    }

    /**
     * Each figure is copied into its own volatile field; stPhase here replaces the initial -1.
     */
    public static void handleSpeedTestUpdate(S2CSpeedTestPacket pkt) {
        stDown    = pkt.downloadMbps;
        stUp      = pkt.uploadMbps;
        stPing    = pkt.pingMs;
        stJitter  = pkt.jitterMs;
        stPhase   = pkt.phase;
        stSuccess = pkt.success;
    }

    // ── Coverage map / store data ─────────────────────────────────────────────

    public static void updateCoverageMap(List<S2CCoverageMapPacket.TowerData> towers) {
        // The list reference is stored as given, replacing the previous one whole.
        coverageMap = towers;
    }

    public static void setSimStoreData(S2CSimStoreDataPacket data) {
        simStoreData = data;
    }

    public static void setOperatorList(List<S2COperatorListPacket.OperatorData> operators) {
        operatorList = operators;
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public static List<S2CReceiveMessagePacket> messages() { return List.copyOf(MESSAGES); }
    /**
     * Unlike messages(), which returns an unmodifiable copy of the deque with the oldest first,
     * these getters return the stored references.
     */
    public static List<S2CCoverageMapPacket.TowerData> coverageMap() { return coverageMap; }
    public static S2CSimStoreDataPacket simStoreData() { return simStoreData; }
    public static List<S2COperatorListPacket.OperatorData> operatorList() { return operatorList; }

    public static void setBlockData(BlockPos pos, CompoundTag data) {
        // Null keys or values are ignored; a later tag for the same position replaces the earlier
        // one.
        if (pos == null || data == null) return;
        BLOCK_DATA.put(pos, data);
    }

    public static CompoundTag blockData(BlockPos pos) {
        // Returns null for a null position or a position with nothing cached.
        return pos == null ? null : BLOCK_DATA.get(pos);
    }
}
