/*
 * Handles the four call actions a player's phone sends. INITIATE checks the caller's SIM, minutes
 * and airplane flag, then takes one of two routes. Emergency numbers go to the nearest service
 * block, and nearby players are alerted. Any other target is matched against online players; after
 * checks on the callee, VoLTEManager opens a session and the callee gets RINGING plus a ringtone.
 * ACCEPT and DECLINE/HANGUP act on the session that VoLTEManager holds for the sender and send
 * matching S2CCallEventPacket events to both sides. Airplane mode is read from each player's
 * persistent "elmetra_airplane_mode" flag.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Client -> Server: initiate, accept, decline, hang-up a call. */
public class C2SCallPacket {
    public final Action action;
    public final String targetNumber; // for INITIATE
    public final String sessionId;    // for ACCEPT/HANGUP
    /**
     * The action is written as an enum, so reordering or inserting constants changes which action
     * a given wire value decodes to.
     */
    public enum Action { INITIATE, ACCEPT, DECLINE, HANGUP }

    public C2SCallPacket(Action a, String t, String s) {
        action = a; targetNumber = t; sessionId = s;
    }

    public static void encode(C2SCallPacket p, FriendlyByteBuf buf) {
        buf.m_130068_(p.action);
        // Both strings are written for every action, so the sender fills the unused one too. Each
        // has its own cap: 32 for the target, 16 for the session id.
        buf.m_130072_(p.targetNumber, 32);
        buf.m_130072_(p.sessionId,    16);
    }
    public static C2SCallPacket decode(FriendlyByteBuf buf) {
        return new C2SCallPacket(buf.m_130066_(Action.class), buf.m_130136_(32), buf.m_130136_(16));
    }

    public static void handle(C2SCallPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // The sender's SIM is looked up once for every action, but only INITIATE uses it.
            SimCard sim = PhoneItem.getAnySim(player);
            switch (pkt.action) {
                case INITIATE -> {
                    if (sim == null) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7cNo SIM installed"), true);
                        return;
                    }
                    // Minutes are checked only when a call starts; the accept and hang-up paths
                    // never look at them.
                    if (!sim.hasMinutes()) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7cSIM out of minutes"), true);
                        return;
                    }
                    // Caller-side airplane mode
                    var callerTag = player.getPersistentData();
                    // The call is blocked only when the key exists and is true; a player without
                    // the key counts as not in airplane mode.
                    if (callerTag.m_128441_("elmetra_airplane_mode")
                            && callerTag.m_128471_("elmetra_airplane_mode")) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7cAirplane mode is on"), true);
                        return;
                    }

                    // ─── Emergency services dialing ─────────────────────────────────
                    // If the target number is an emergency code, bypass the
                    // player-to-player path: find the nearest matching service
                    // block in this dimension within 2000 blocks and alert players
                    // near the caller or near the service.
                    String svcGroup = com.elmetra.telecom.telecom.EmergencyServicesRegistry
                            .groupForNumber(pkt.targetNumber);
                    // The emergency check comes before the player lookup, so an emergency number
                    // never reaches an ordinary player call. It also needs no minutes beyond the
                    // check above, and it opens no session.
                    if (svcGroup != null) {
                        String callerName = player.m_36316_().getName();
                        String dim = player.m_9236_().m_46472_().m_135782_().toString();
                        // The search is limited to service blocks of the matching group in the
                        // caller's dimension, within 2000 blocks of the caller's exact position.
                        net.minecraft.core.BlockPos svc = com.elmetra.telecom.telecom
                                .EmergencyServicesRegistry.nearest(dim, player.m_20182_(),
                                        2000.0, svcGroup);
                        if (svc == null) {
                            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                                "No " + com.elmetra.telecom.telecom.EmergencyServicesRegistry
                                    .nameForGroup(svcGroup).toLowerCase() + " in range"), true);
                            return;
                        }
                        net.minecraft.core.BlockPos cpos = player.m_20183_();
                        // Shortens well-known dimension ids; for example, "minecraft:overworld"
                        // becomes "Overworld". Any other dimension keeps its full id.
                        String dimShort = dim.contains("overworld") ? "Overworld"
                                       : dim.contains("nether")   ? "Nether"
                                       : dim.contains("the_end")  ? "The End" : dim;
                        String alertBase = "EMERGENCY CALL (" + pkt.targetNumber + ") from "
                                + callerName + " @ " + cpos.m_123341_() + ", "
                                + cpos.m_123342_() + ", " + cpos.m_123343_()
                                + " [" + dimShort + "]";
                        // Notify players in the same level within 96 blocks of
                        // either the caller or the service. Distance shown in the
                        // message is to the caller.
                        for (ServerPlayer sp : player.f_8924_.m_6846_().m_11314_()) {
                            // Players in other levels are skipped even if their coordinates are
                            // close.
                            if (sp.m_284548_() != player.m_284548_()) continue;
                            // Squared distances are compared with 96*96 = 9216, which avoids a
                            // square root. A player 90 blocks away gives 8100, which passes.
                            boolean nearCaller = sp.m_20183_().m_123331_(cpos) <= 96*96;
                            boolean nearSvc    = sp.m_20183_().m_123331_(svc)  <= 96*96;
                            if (!nearCaller && !nearSvc) continue;
                            // For example, a squared distance of 2500 gives "~50m away". The
                            // caller stands at cpos, so the caller also gets the alert, with "~0m
                            // away".
                            int dist = (int) Math.sqrt(sp.m_20183_().m_123331_(cpos));
                            String alertMsg = alertBase + " - you are ~" + dist + "m away";
                            com.elmetra.telecom.ElmeTraNetwork.sendToClient(sp,
                                new S2CEmergencyAlertPacket(alertMsg));
                        }
                        // Also ack the caller
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                            com.elmetra.telecom.telecom.EmergencyServicesRegistry
                                .nameForGroup(svcGroup) + " notified"), true);
                        return;
                    }

                    // The target string is matched against online players. The error below treats
                    // it as a player name, and a player cannot call themselves.
                    ServerPlayer callee = player.m_20194_().m_6846_().m_11255_(pkt.targetNumber);
                    if (callee == null || callee == player) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7cPlayer '" + pkt.targetNumber + "' is not online"), true);
                        return;
                    }
                    SimCard calleeSim = PhoneItem.getAnySim(callee);
                    if (calleeSim == null) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7c" + pkt.targetNumber + " has no phone/SIM"), true);
                        return;
                    }
                    // Check callee airplane mode
                    var calleeTag = callee.getPersistentData();
                    // The callee is unreachable only when their flag exists and is true, the same
                    // test used for the caller.
                    if (calleeTag.m_128441_("elmetra_airplane_mode") && calleeTag.m_128471_("elmetra_airplane_mode")) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7c" + pkt.targetNumber + " is unreachable"), true);
                        return;
                    }
                    // Initiate the session
                    var s = com.elmetra.telecom.telecom.VoLTEManager.initiateCall(
                        player.m_20148_(), callee.m_20148_(),
                        sim.phoneNumber, calleeSim.phoneNumber,
                        player.m_284548_().m_46467_());
                    // A null session means VoLTEManager refused to open the call; the message
                    // points to one side already being busy.
                    if (s == null) {
                        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7cCall failed - already in a call?"), true);
                        return;
                    }
                    // Only the callee gets an event here, carrying the caller's number; the caller
                    // hears nothing more until ACCEPT or an end event.
                    com.elmetra.telecom.ElmeTraNetwork.sendToClient(callee,
                        new S2CCallEventPacket(S2CCallEventPacket.Event.RINGING, s.sessionId, sim.phoneNumber));
                    // ─── Ringtone sound at the callee ───────────────────────────
                    playProximityRing(callee);
                }
                case ACCEPT -> {
                    // The session id from the packet is accepted first. The session is then looked
                    // up again through the sender's active call, so both parties get ACCEPTED,
                    // each with the other's number.
                    if (com.elmetra.telecom.telecom.VoLTEManager.acceptCall(pkt.sessionId)) {
                        var s = com.elmetra.telecom.telecom.VoLTEManager.activeCallOf(player.m_20148_());
                        if (s != null) {
                            ServerPlayer caller = player.m_20194_().m_6846_().m_11259_(s.callerUuid);
                            ServerPlayer callee = player.m_20194_().m_6846_().m_11259_(s.calleeUuid);
                            // A party who has gone offline is skipped; the other party is still
                            // told.
                            if (caller != null) com.elmetra.telecom.ElmeTraNetwork.sendToClient(caller,
                                new S2CCallEventPacket(S2CCallEventPacket.Event.ACCEPTED, s.sessionId, s.calleeNumber));
                            if (callee != null) com.elmetra.telecom.ElmeTraNetwork.sendToClient(callee,
                                new S2CCallEventPacket(S2CCallEventPacket.Event.ACCEPTED, s.sessionId, s.callerNumber));
                        }
                    }
                }
                case DECLINE, HANGUP -> {
                    // An active call comes first. If there is none, the sender may be the callee
                    // declining a ringing call, or the caller cancelling one.
                    var s = com.elmetra.telecom.telecom.VoLTEManager.activeCallOf(player.m_20148_());
                    // Maybe declining, or cancelling, a ringing call
                    if (s == null) s = com.elmetra.telecom.telecom.VoLTEManager.ringingCallFor(player.m_20148_());
                    if (s == null) return;
                    // Both parties are told, each with the other's number.
                    for (java.util.UUID u : new java.util.UUID[] { s.callerUuid, s.calleeUuid }) {
                        ServerPlayer p = player.m_20194_().m_6846_().m_11259_(u);
                        if (p != null) com.elmetra.telecom.ElmeTraNetwork.sendToClient(p,
                            new S2CCallEventPacket(S2CCallEventPacket.Event.ENDED, s.sessionId, s.otherNumber(u)));
                    }
                    // The session is ended only after both notifications, so its UUIDs and numbers
                    // are still readable while the messages are built.
                    com.elmetra.telecom.telecom.VoLTEManager.endCall(s.sessionId);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Plays the default ringtone at the callee's position. A missing sound
     * event is skipped silently.
     */
    public static void playProximityRing(ServerPlayer callee) {
        try {
            // The sound is fetched from the registry on each ring rather than held in a field. It
            // plays at volume 0.8 and pitch 1.0, and catching Throwable keeps any failure here
            // from breaking the call setup that came before it.
            SoundEvent ev = ForgeRegistries.SOUND_EVENTS.getValue(
                new ResourceLocation("elmetra", "ringtone_default"));
            if (ev != null) {
                callee.m_284548_().m_5594_(callee, callee.m_20183_(), ev,
                    SoundSource.PLAYERS, 0.8f, 1.0f);
            }
        } catch (Throwable ignored) {}
    }
}
