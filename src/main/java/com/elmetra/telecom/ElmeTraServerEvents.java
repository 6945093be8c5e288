/*
 * Runs periodic server work from the end phase of each server tick, plus login, logout and
 * level-unload cleanup. The tick handler picks jobs by tick modulus: due speed tests on every
 * tick, battery, flashlight and call-presence checks on multiples of 20, proximity ringing on
 * multiples of 40, and a per-player signal update on multiples of the configured interval. The
 * signal update combines the SIM's best mobile signal with a WiFi connection saved in the player's
 * persistent data, charges the SIM's data allowance, writes operator and network type into the
 * first phone stack, and sends one S2CSignalUpdatePacket. Persistent-data keys prefixed elmetra_
 * carry state between ticks and between handlers, such as saved router and flashlight positions.
 */
package com.elmetra.telecom;

import com.elmetra.telecom.block.PhoneChargerBlock;
import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.config.ElmeTraConfig;
import com.elmetra.telecom.data.MessageStore;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.network.packet.C2SCallPacket;
import com.elmetra.telecom.network.packet.C2SRequestSpeedTestPacket;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;
import com.elmetra.telecom.telecom.Operator;
import com.elmetra.telecom.telecom.OperatorRegistry;
import com.elmetra.telecom.telecom.SignalResult;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side events: sends phone signal HUD updates, charges phones near chargers,
 * drains phone batteries, ends calls whose phones are gone and rings callees.
 */
@Mod.EventBusSubscriber(modid = "elmetra")
public class ElmeTraServerEvents {

    /** Clears the dimension's tower registry when a server level unloads. */
@SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Client-side level unloads are ignored. The id string is built the same way as the dim
        // strings passed to GlobalNetworkRegistry in onServerTick, so both name the same registry
        // entry.
        if (event.getLevel() instanceof ServerLevel sl) {
            String dimId = sl.m_46472_().m_135782_().toString();
            // Clear all tower data for this dimension when the world unloads
            GlobalNetworkRegistry.clear(dimId);
        }
    }

/**
 * Handles only the END phase, so each job runs once per tick. With an interval of 10, tick 40 runs
 * speed tests, batteries, presence checks, ringing and signal updates, while tick 50 runs only
 * speed tests and signal updates.
 */
@SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        long tick = server.m_129921_();
        // Runs before any modulus gate, so due speed tests are never held back by the 20, 40 or
        // interval schedules; the long counter is cast to int for runDue.
        C2SRequestSpeedTestPacket.runDue((int) tick);

        // Every 20 ticks: battery charging near PhoneCharger blocks + drain elsewhere
        if (tick % 20 == 0) {
            // tickPhoneBatteries also calls tickFlashlight for each player, so the flashlight
            // position is refreshed only on these 20-tick steps.
            tickPhoneBatteries(server);
            tickCallPhonePresence(server);
        }

        // Every 40 ticks (~2s): ring callees of ringing calls
        if (tick % 40 == 0) tickRingProximity(server);

        // Every N ticks: send signal updates to players
        int interval = ElmeTraConfig.SIGNAL_UPDATE_INTERVAL.get();
        // The modulus needs a positive config value; any other tick ends the handler here, after
        // the battery, presence and ring jobs above.
        if (tick % interval != 0) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player == null || player.m_213877_()) continue;
            ServerLevel pl = player.m_284548_();
            if (pl == null) continue;
            String dim  = pl.m_46472_().m_135782_().toString();
            BlockPos pos = player.m_20183_();
            boolean raining  = pl.m_46471_();
            boolean thunder  = pl.m_46470_();

            // Find phone in inventory
            com.elmetra.telecom.telecom.SimCard sim = PhoneItem.getAnySim(player);

            // Without a SIM the mobile result is NO_SIGNAL, but WiFi below can still connect; data
            // is only charged when a SIM exists.
            SignalResult result;
            if (sim != null) {
                result = GlobalNetworkRegistry.getBestMobileSignal(dim, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), sim, raining, thunder);
            } else {
                result = SignalResult.NO_SIGNAL;
            }

            // WiFi check: always include WiFi fields so they appear even on cellular
            boolean wifiConnected = false;
            // These defaults are sent unchanged when no router is joined, so the client always
            // receives the WiFi fields.
            String  wifiSsid = "", wifiGenName = "";
            String  wifiOperatorId = "";
            double  wifiDown = 0.0, wifiUp = 0.0; int wifiLat = 0;
            net.minecraft.nbt.CompoundTag pd = player.getPersistentData();
            // A missing key reads as false, so a player who never toggled anything has WiFi, data
            // and airplane mode in their default state.
            boolean wifiOff    = pd != null && pd.m_128471_("elmetra_wifi_disabled");
            boolean dataOff    = pd != null && pd.m_128471_("elmetra_data_disabled");
            boolean airplane   = pd != null && pd.m_128471_("elmetra_airplane_mode");
            // Replacing the result here makes every later use of result, including the sent bars
            // and operator id, reflect no signal.
            if (airplane) result = SignalResult.NO_SIGNAL; // airplane overrides everything
            boolean wifiLost = false;
            // The presence of elmetra_wifi_x in persistent data marks a saved WiFi connection.
            if (!wifiOff && !airplane && pd != null && pd.m_128441_("elmetra_wifi_x")) {
                // Rebuilds the saved router position from the three stored coordinates written by
                // the scan below.
                BlockPos wp = new BlockPos(pd.m_128451_("elmetra_wifi_x"), pd.m_128451_("elmetra_wifi_y"), pd.m_128451_("elmetra_wifi_z"));
                // d must not exceed wr for the saved connection to stay; wr is the router's
                // wifiGen baseRadius, or 64.0 when the position holds no router or one without a
                // generation. For example, d = 70 against the 64.0 fallback removes the saved
                // coordinates.
                double d = Math.sqrt(pos.m_123331_(wp));
                BlockEntity be = pl.m_7702_(wp);
                // Use router's wifiGen range if available
                double wr = (be instanceof RouterBlockEntity rbe && rbe.wifiGen() != null) ? rbe.wifiGen().baseRadius : 64.0;
                // If the position is in range but holds no router, the saved coordinates stay and
                // wifiConnected stays false, so the scan below may still reconnect the player this tick.
                if (d <= wr) {
                    // Only a router at the saved position sets wifiConnected; in range without a
                    // router leaves the saved coordinates for the next tick.
                    if (be instanceof RouterBlockEntity r) {
                        wifiConnected = true;
                        wifiSsid = r.ssid();
                        wifiGenName = r.isUsingFiberConnection() ? "FIB" : r.wifiGen().shortName;
                        SignalResult wifiSignal = GlobalNetworkRegistry.getBestWifiSignal(dim, pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                        // The operator comes from the best WiFi signal when it is connected, else
                        // from the router itself; in that case the speeds and latency stay zero.
                        wifiOperatorId = wifiSignal != null && wifiSignal.connected() ? wifiSignal.operatorId() : r.operatorId();
                        if (wifiSignal != null && wifiSignal.connected()) {
                            wifiDown = wifiSignal.downloadMbps();
                            wifiUp = wifiSignal.uploadMbps();
                            wifiLat = wifiSignal.latencyMs();
                        }
                    }
                } else {
                    // Out of range - disconnect WiFi; the player is told below unless the scan
                    // finds it again (a mesh node saves its linked router's position).
                    pd.m_128473_("elmetra_wifi_x");
                    pd.m_128473_("elmetra_wifi_y");
                    pd.m_128473_("elmetra_wifi_z");
                    wifiLost = true;
                }
            }
            // A player who disconnected or gave a wrong password (elmetra_wifi_connected false) is
            // not joined again until they connect themselves.
            if (!wifiConnected && !wifiOff && !airplane && (!pd.m_128441_("elmetra_wifi_connected") || pd.m_128471_("elmetra_wifi_connected"))) {
                // Takes the first WiFi tower in registry order that is in range and resolves to a
                // router, not the nearest one. Range uses squared distances: offsets (3, 4, 12)
                // give 169, which is skipped with a radius of 12 (144) and accepted with 13 (169
                // is not greater than 169).
                for (GlobalNetworkRegistry.TowerEntry wt : GlobalNetworkRegistry.getTowersInDim(dim)) {
                    if (wt == null || !wt.tech().isWifi()) continue;
                    double ddx = pos.m_123341_() - wt.pos().m_123341_();
                    double ddy = pos.m_123342_() - wt.pos().m_123342_();
                    double ddz = pos.m_123343_() - wt.pos().m_123343_();
                    int wr = wt.effectiveRadius();
                    if ((ddx*ddx + ddy*ddy + ddz*ddz) > (double)wr*wr) continue;
                    // routerPos is the tower itself when it is a router, or a mesh node's linked
                    // router when that router lies within 64 of the node; any other tower is
                    // skipped.
                    BlockPos routerPos = null;
                    BlockEntity nearBe = pl.m_7702_(wt.pos());
                    if (nearBe instanceof RouterBlockEntity) {
                        routerPos = wt.pos();
                    } else if (nearBe instanceof com.elmetra.telecom.blockentity.MeshNodeBlockEntity me) {
                        BlockPos linked = me.getLinkedRouterPos();
                        if (linked != null && Math.sqrt(linked.m_123331_(wt.pos())) <= 64.0) {
                            routerPos = linked;
                        }
                    }
                    if (routerPos == null) continue;
                    // The resolved position is checked again for a router because a mesh node's
                    // link can name a position holding something else.
                    BlockEntity rbe = pl.m_7702_(routerPos);
                    if (rbe instanceof RouterBlockEntity r) {
                        wifiConnected = true;
                        wifiSsid = r.ssid();
                        wifiGenName = r.isUsingFiberConnection() ? "FIB" : r.wifiGen().shortName;
                        // Saving the router position here makes the next update take the
                        // saved-connection path above instead of scanning again.
                        pd.m_128405_("elmetra_wifi_x",   routerPos.m_123341_());
                        pd.m_128405_("elmetra_wifi_y",   routerPos.m_123342_());
                        pd.m_128405_("elmetra_wifi_z",   routerPos.m_123343_());
                        pd.m_128379_("elmetra_wifi_connected", true);
                        r.addConnectedPlayer(player.m_20149_());
                        SignalResult wifiSignal = GlobalNetworkRegistry.getBestWifiSignal(dim, pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                        wifiOperatorId = wifiSignal != null && wifiSignal.connected() ? wifiSignal.operatorId() : r.operatorId();
                        if (wifiSignal != null && wifiSignal.connected()) {
                            wifiDown = wifiSignal.downloadMbps();
                            wifiUp = wifiSignal.uploadMbps();
                            wifiLat = wifiSignal.latencyMs();
                        }
                        // Stops at the first router joined, so a player is added to only one
                        // router per update.
                        break;
                    }
                }
            }
            // The lost message is sent only when the scan did not reconnect the player in the same
            // update.
            if (wifiLost && !wifiConnected) {
                ElmeTraNetwork.sendToClient(player, new com.elmetra.telecom.network.packet.S2CWifiDisconnectedPacket());
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("WiFi connection lost - out of range"), true);
            }

            // Each update with a connection costs 1/12 MB, whatever the data toggle says. With
            // 0.05 MB left, max(0, 0.05 - 0.0833) gives 0, which drops both mobile and WiFi for
            // this update; totalDataUsedMb grows even on unlimited plans.
            if (sim != null && (result.connected() || wifiConnected)) {
                double mbPerUpdate = 1.0 / 12.0; // ~0.0833 MB per signal update
                sim.totalDataUsedMb += mbPerUpdate;
                if (!sim.unlimitedData) {
                    sim.dataRemainingMb = Math.max(0, sim.dataRemainingMb - mbPerUpdate);
                    if (sim.dataRemainingMb <= 0) { result = SignalResult.NO_SIGNAL; wifiConnected = false; }
                }
                PhoneItem.saveAnySim(player, sim);
            }

            // Resolve operator name and color for displayed operator
            OperatorRegistry reg = OperatorRegistry.get(pl);
            // Grey with an empty name is what the client gets when neither WiFi nor mobile
            // connects and no home operator applies.
            String operatorName = ""; int operatorColor = 0xFF555555;
            if (wifiConnected) {
                String oid = wifiOperatorId != null && !wifiOperatorId.isEmpty() ? wifiOperatorId : "generic";
                operatorName = reg.getOrGeneric(oid).name;
                operatorColor = reg.getOrGeneric(oid).color;
            } else if (reg != null && result.connected()) {
                operatorName = reg.getOrGeneric(result.operatorId()).name;
                operatorColor = reg.getOrGeneric(result.operatorId()).color;
            }
            // An empty or "Generic" name falls back to the SIM's home operator, unless that
            // operator's id is "generic" too.
            if ((operatorName == null || operatorName.isEmpty() || "Generic".equals(operatorName)) && reg != null && sim != null) {
                // When signal is absent or generic, show the registered home operator instead
                Operator home = reg.getOrGeneric(sim.operatorId);
                if (home != null && !"generic".equals(home.id)) {
                    operatorName = home.name;
                    operatorColor = home.color;
                }
            }

            // Bands on the position's second coordinate: below 0 is UNDERGROUND, 0 to 49 is
            // INDOOR, 50 and above is OUTDOOR; for example 30 gives INDOOR.
            String env = pos.m_123342_() < 0 ? "UNDERGROUND" : (pos.m_123342_() < 50 ? "INDOOR" : "OUTDOOR");

            // Write operator name + network type to phone NBT so it displays correctly even in Apps menu
            String networkType = result.connected() && result.tech() != null ? result.tech().shortName : "";
            // Only the first PhoneItem stack in f_35974_ gets the tags, and the WiFi speed caps
            // below run only when such a stack exists.
            for (ItemStack s : player.m_150109_().f_35974_) {
                if (s == null) continue;
                if (!(s.m_41720_() instanceof PhoneItem)) continue;
                net.minecraft.nbt.CompoundTag phoneTag = s.m_41784_();
                phoneTag.m_128461_("NetworkOperator");
                // Non-null strings always - empty when no connection
                phoneTag.m_128359_("NetworkOperator", operatorName != null ? operatorName : "");
                phoneTag.m_128359_("NetworkType", networkType != null ? networkType : "");
                // Apply carrier speed caps for WiFi routers
                if (wifiConnected) {
                    // Reads the router again from the saved coordinates, which either branch above
                    // has kept or written this update.
                    if (pd.m_128441_("elmetra_wifi_x")) {
                        BlockPos wp2 = new BlockPos(pd.m_128451_("elmetra_wifi_x"), pd.m_128451_("elmetra_wifi_y"), pd.m_128451_("elmetra_wifi_z"));
                        BlockEntity rbe2 = pl.m_7702_(wp2);
                        if (rbe2 instanceof RouterBlockEntity r2) {
                            String carrier = r2.getCarrierOperator();
                            // Two named carriers cap WiFi download at 800 and 811; upload is not
                            // capped.
                            if (carrier.equals("TM Star") && wifiDown > 800) wifiDown = 800;
                            if (carrier.equals("Onedot Celestial") && wifiDown > 811) wifiDown = 811;
                        }
                    }
                }
                // Underground penalty
                if (pos.m_123342_() < -20) {
                    // Applies after the carrier caps and only to WiFi download: a capped 800
                    // becomes 150 when the second coordinate is -30.
                    if (wifiDown > 150) wifiDown = 150; // underground slow
                }
                // Ends the loop so a second phone neither gets tags nor applies the caps a second
                // time.
                break; // only one phone counts
            }
            // Airplane mode gives zero, then WiFi speeds win, then the data toggle zeroes mobile
            // speeds; WiFi ignores the data toggle.
            double finalDown = airplane ? 0.0 : (wifiConnected ? wifiDown : (dataOff ? 0.0 : result.downloadMbps()));
            double finalUp = airplane ? 0.0 : (wifiConnected ? wifiUp : (dataOff ? 0.0 : result.uploadMbps()));
            // Latency has no airplane or data check; in airplane mode it comes from NO_SIGNAL, set
            // earlier.
            int finalLatency = wifiConnected ? wifiLat : result.latencyMs();
            // Operator id, tech names, bars and frequency always come from the mobile result,
            // while the name, colour, speeds and latency follow WiFi when it is joined.
            ElmeTraNetwork.sendToClient(player, new S2CSignalUpdatePacket(
                result.connected(), result.jammed(), result.roaming(),
                result.operatorId(), operatorName,
                result.tech() != null ? result.tech().displayName : "",
                result.tech() != null ? result.tech().shortName : "",
                operatorColor, result.bars(), finalLatency, result.freqMhz(),
                finalDown, finalUp, env,
                wifiConnected, wifiSsid, wifiGenName,
                dataOff, wifiOff, airplane,
                sim != null && sim.roamingEnabled
            ));
        }
    }

    // ---- Airplane mode cleanup on disconnect ----

@SubscribeEvent
    public static void onPlayerLogout(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes airplane mode so it never survives a logout, and removes any placed flashlight
        // block so none is left after the player goes.
        if (event.getEntity() instanceof ServerPlayer sp) {
            sp.getPersistentData().m_128473_("elmetra_airplane_mode");
            clearFlashlight(sp);
        }
    }

    /**
     * Clear airplane mode on login (belt and suspenders).
     */
    @SubscribeEvent
    public static void onPlayerLogin(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        // Clears airplane mode again here in case the logout handler did not run for this player.
        if (event.getEntity() instanceof ServerPlayer sp) {
            sp.getPersistentData().m_128473_("elmetra_airplane_mode");
            // Loads the world's phone numbers before the player can make a SIM, so SimCard's
            // counter starts past them.
            MessageStore.get(sp.m_284548_());
        }
    }

    /** Wipe any leftover flashlight light block + persistent-data flags for this player. */
    private static void clearFlashlight(ServerPlayer player) {
        net.minecraft.nbt.CompoundTag pd = player.getPersistentData();
        // Saved coordinates exist only while a flashlight block is placed; the block is removed
        // only if it is still Blocks.f_152480_, so anything built there since stays.
        if (pd.m_128441_("elmetra_torch_x")) {
            ServerLevel sl = player.m_284548_();
            BlockPos old = new BlockPos(pd.m_128451_("elmetra_torch_x"), pd.m_128451_("elmetra_torch_y"), pd.m_128451_("elmetra_torch_z"));
            if (sl.m_8055_(old).m_60713_(Blocks.f_152480_)) sl.m_7471_(old, false);
            pd.m_128473_("elmetra_torch_x"); pd.m_128473_("elmetra_torch_y"); pd.m_128473_("elmetra_torch_z");
        }
        // The flag is removed even when no position was saved, so the flashlight starts off next
        // time.
        pd.m_128473_("elmetra_flashlight");
    }

    // ---- Battery charging ----

    private static final float PHONE_DRAIN_PER_SECOND = 1.0f / 72.0f;
    /**
     * Drain is 1/72 per 20-tick step, so a drop of 1.0 takes 72 steps; charging adds 1/6, so a
     * rise of 1.0 takes 6 steps.
     */
    private static final float PHONE_CHARGE_PER_SECOND = 1.0f / 6.0f;

    private static void tickPhoneBatteries(MinecraftServer server) {
        // The search box spans 11 by 9 by 11 positions around the player, 1089 in all.
        int radius = 5;
        int verticalRadius = 4;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player == null || player.m_213877_()) continue;
            ServerLevel pl = player.m_284548_();
            BlockPos pos = player.m_20183_();

            // Check if player is near a powered charging station
            boolean nearCharger = false;
            // The labelled break stops the whole three-level search at the first matching charger.
            outer:
            for (int dx = -radius; dx <= radius; dx++)
                for (int dy = -verticalRadius; dy <= verticalRadius; dy++)
                    for (int dz = -radius; dz <= radius; dz++) {
                        BlockPos bp = pos.m_7918_(dx, dy, dz);
                        // A position counts only if it holds a PhoneChargerBlock and also passes
                        // the level check on that position.
                        if (pl.m_8055_(bp).m_60734_() instanceof PhoneChargerBlock
                            && pl.m_276867_(bp)) {
                            nearCharger = true; break outer;
                        }
                    }

            boolean battChanged = false;
            // Every phone stack in the inventory charges or drains, not just the first.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (!(stack.m_41720_() instanceof PhoneItem)) continue;
                float battBefore = PhoneItem.getBattery(stack);
                if (nearCharger) PhoneItem.addBattery(stack, PHONE_CHARGE_PER_SECOND);
                else             PhoneItem.addBattery(stack, -PHONE_DRAIN_PER_SECOND);
                // battChanged is set only when a value actually differs, so unchanged batteries do
                // not trigger a menu sync.
                if (PhoneItem.getBattery(stack) != battBefore) battChanged = true;
            }
            // Sync changed battery values to the open menu
            if (battChanged) player.f_36095_.m_38946_();

            // Also charge phones in nearby containers
            if (nearCharger) {
                // Searches the same box again, charging phones in every block entity that is a
                // Container; these phones never drain.
                for (int dx = -radius; dx <= radius; dx++)
                for (int dy = -verticalRadius; dy <= verticalRadius; dy++)
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos bp = pos.m_7918_(dx, dy, dz);
                    BlockEntity cbe = pl.m_7702_(bp);
                    if (!(cbe instanceof net.minecraft.world.Container cont)) continue;
                    boolean contChanged = false;
                    for (int i = 0; i < cont.m_6643_(); i++) {
                        ItemStack stack = cont.m_8020_(i);
                        if (stack.m_41720_() instanceof PhoneItem) {
                            float contBatBefore = PhoneItem.getBattery(stack);
                            PhoneItem.addBattery(stack, PHONE_CHARGE_PER_SECOND);
                            if (PhoneItem.getBattery(stack) != contBatBefore) contChanged = true;
                        }
                    }
                    // m_6596_ is called on the block entity only when one of its phones changed.
                    if (contChanged) cbe.m_6596_();
                }
            }
            // Flashlight: light block 3 blocks ahead of the player.
            tickFlashlight(player, pl, pos);
        }
    }

    /**
     * Ends active calls where either party is offline or no longer carries a phone with a SIM.
     * Sends a {@link com.elmetra.telecom.network.packet.S2CCallEventPacket.Event#ENDED}
     * packet to each online party.
     */
    private static void tickCallPhonePresence(MinecraftServer server) {
        for (com.elmetra.telecom.telecom.VoLTESession s : com.elmetra.telecom.telecom.VoLTEManager.sessions()) {
            // Only ACTIVE calls are checked; RINGING calls are left to tickRingProximity.
            if (s.state != com.elmetra.telecom.telecom.VoLTESession.State.ACTIVE) continue;
            ServerPlayer caller = server.m_6846_().m_11259_(s.callerUuid);
            ServerPlayer callee = server.m_6846_().m_11259_(s.calleeUuid);
            boolean callerHasPhone = caller != null && PhoneItem.getAnySim(caller) != null;
            // An offline party counts as having no phone, so a logout also ends the call.
            boolean calleeHasPhone = callee != null && PhoneItem.getAnySim(callee) != null;
            if (callerHasPhone && calleeHasPhone) continue;

            // Both parties get the same reason; if the callee is offline and the caller still
            // holds a phone, both see "The other party's phone is gone".
            String reason = callerHasPhone ? "The other party's phone is gone" : "Your phone left your inventory";
            if (caller != null) {
                // Each party's ENDED packet carries the other party's number: the caller gets
                // calleeNumber and the callee gets callerNumber.
                ElmeTraNetwork.sendToClient(caller,
                        new com.elmetra.telecom.network.packet.S2CCallEventPacket(
                                com.elmetra.telecom.network.packet.S2CCallEventPacket.Event.ENDED,
                                s.sessionId, s.calleeNumber));
                caller.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7cCall ended - " + reason), true);
            }
            if (callee != null) {
                ElmeTraNetwork.sendToClient(callee,
                        new com.elmetra.telecom.network.packet.S2CCallEventPacket(
                                com.elmetra.telecom.network.packet.S2CCallEventPacket.Event.ENDED,
                                s.sessionId, s.callerNumber));
                callee.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00a7cCall ended - " + reason), true);
            }
            // The session is ended after both notifications, so they still read its id and
            // numbers.
            com.elmetra.telecom.telecom.VoLTEManager.endCall(s.sessionId);
        }
    }

    // ---- Proximity ringing ----

    /**
     * Plays the proximity ring for the online callee of every RINGING call.
     */
    private static void tickRingProximity(MinecraftServer server) {
        for (com.elmetra.telecom.telecom.VoLTESession s : com.elmetra.telecom.telecom.VoLTEManager.sessions()) {
            if (s.state != com.elmetra.telecom.telecom.VoLTESession.State.RINGING) continue;
            ServerPlayer callee = server.m_6846_().m_11259_(s.calleeUuid);
            // An offline callee is skipped without ending the call, so ringing resumes if they
            // come back online.
            if (callee == null) continue;
            C2SCallPacket.playProximityRing(callee);
        }
    }

    /**
     * Keeps one flashlight block per player, 3 blocks along the look vector from m_146892_, and
     * records its position in persistent data so clearFlashlight can remove it later.
     */
    private static void tickFlashlight(ServerPlayer player, ServerLevel pl, BlockPos pos) {
        net.minecraft.nbt.CompoundTag pd = player.getPersistentData();
        boolean on = pd.m_128471_("elmetra_flashlight");
        // Turning the flag off removes the placed block on the next 20-tick step.
        if (!on) {
            if (pd.m_128441_("elmetra_torch_x")) clearFlashlight(player);
            return;
        }
        Vec3 look = player.m_20154_();
        BlockPos lp = BlockPos.m_274446_(player.m_146892_().m_82549_(look.m_82490_(3.0)));
        if (pd.m_128441_("elmetra_torch_x")) {
            BlockPos old = new BlockPos(pd.m_128451_("elmetra_torch_x"), pd.m_128451_("elmetra_torch_y"), pd.m_128451_("elmetra_torch_z"));
            // The old block is removed only when the target moved, so a still player keeps the
            // same light without removing and placing it again.
            if (!old.equals(lp) && pl.m_8055_(old).m_60713_(Blocks.f_152480_)) pl.m_7471_(old, false);
        }
        net.minecraft.world.level.block.state.BlockState cur = pl.m_8055_(lp);
        // Flag 3 updates neighbours and sends the change to clients. Only air is lit, since the
        // light is later removed to air and would take plants, snow or water with it.
        if (!cur.m_60713_(Blocks.f_152480_) && cur.m_60795_()) {
            // The placed block is given level 15 on LightBlock.f_153657_.
            pl.m_7731_(lp, Blocks.f_152480_.m_49966_()
                .m_61124_(net.minecraft.world.level.block.LightBlock.f_153657_, 15), 3);
        }
        // The position is saved even when nothing was placed, such as when it holds stone;
        // clearFlashlight then finds no Blocks.f_152480_ there and leaves the block alone.
        pd.m_128405_("elmetra_torch_x", lp.m_123341_());
        pd.m_128405_("elmetra_torch_y", lp.m_123342_());
        pd.m_128405_("elmetra_torch_z", lp.m_123343_());
    }
}
