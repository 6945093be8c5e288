/*
 * Keeps per-dimension registries of towers and jammers in static maps, plus one list of Starlink
 * units, and turns them into signal readings for a position. Callers register and unregister
 * entries by position, and a new entry at a position already in use replaces the old one.
 * getBestMobileSignal scores every eligible tower, its optional backup tech and any Starlink unit
 * in reach, then passes the winner through calcBars, calcSpeed and calcLatency. getBestWifiSignal
 * does the same for Wi-Fi techs only. Tower user counts live in a separate map keyed by the string
 * "dim:x,y,z", which registration, removal and both lookups build the same way.
 */
package com.elmetra.telecom.telecom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

public final class GlobalNetworkRegistry {

    /**
     * One registered transmitter, whose own methods derive range and multipliers from its
     * frequency, position, tier and power level. getBestMobileSignal also builds temporary entries
     * of this type for backup techs and Starlink units.
     */
    public record TowerEntry(
        BlockPos pos, String operatorId, NetworkTech tech,
        double customMaxMbps, int freqMhz, long registeredAt,
        int antennaTier, double bondingMultiplier, double freqRotationMultiplier,
        int powerLevel,
        NetworkTech backupTech
    ) {
        /**
         * Frequencies in (0, 800] get 1.5 times the tech's base radius, truncated to int. Above 64
         * on m_123342_, each 10 units add 5%, capped at double. Example: a base of 1000 at 700 MHz
         * gives 1500, and a position at 164 gives 1500 * 1.5 = 2250; the cap is reached at 264. A
         * frequency of 0, as used for Starlink entries, keeps the plain base radius.
         */
        public int effectiveRadius() {
            int baseRadius = freqMhz > 0 && freqMhz <= 800
                ? (int)(tech.baseRadius * 1.5)
                : tech.baseRadius;

            int height = pos.m_123342_();
            if (height > 64) {
                double heightBonus = 1.0 + ((height - 64) / 10.0) * 0.05;
                heightBonus = Math.min(heightBonus, 2.0);
                return (int)(baseRadius * heightBonus);
            }
            return baseRadius;
        }

        /**
         * Linear in tier: tier 1 gives 1.0 and tier 3 gives 1.30.
         */
        public double antennaMultiplier() { return 1.0 + ((antennaTier - 1) * 0.15); }
        /**
         * Each power level above 1 adds 20%, so level 3 gives 1.40.
         */
        public double powerMultiplier() { return 1.0 + ((powerLevel - 1) * 0.20); }

        /**
         * Compares the stored m_123342_ with playerY. More than 50 above gives 1.25, 21 to 50
         * above gives 1.15, 1 to 20 above gives 1.05, and level or below gives 1.0.
         */
        public double lineOfSightBonus(int playerY) {
            int heightDiff = pos.m_123342_() - playerY;
            if (heightDiff > 50) return 1.25;
            if (heightDiff > 20) return 1.15;
            if (heightDiff > 0) return 1.05;
            return 1.0;
        }
    }

    public record JammerEntry(BlockPos pos, int radius) {}
    public record StarlinkEntry(BlockPos pos, String dim, double maxMbps) {}

    /**
     * Register and unregister change these lists in place, and getTowersInDim hands them out
     * directly.
     */
    private static final Map<String, List<TowerEntry>> TOWERS = new ConcurrentHashMap<>();
    private static final Map<String, List<JammerEntry>> JAMMERS = new ConcurrentHashMap<>();
    private static final List<StarlinkEntry> STARLINKS = new ArrayList<>();

    /**
     * Registration stores 1 and lookups default to 1, which calcSpeed treats as an uncongested
     * tower.
     */
    private static final Map<String, Integer> TOWER_USER_COUNTS = new ConcurrentHashMap<>();

    private GlobalNetworkRegistry() {}

    public static void registerTower(String dim, BlockPos pos, String opId, NetworkTech tech,
                                     double mbps, int freq, long t, int antennaTier,
                                     double bondingMultiplier, double freqRotationMultiplier,
                                     int powerLevel) {
        // Without a backup tech the entry stores null, so getBestMobileSignal scores only its main
        // tech.
        registerTower(dim, pos, opId, tech, mbps, freq, t, antennaTier, bondingMultiplier,
                      freqRotationMultiplier, powerLevel, null);
    }

    public static void registerTower(String dim, BlockPos pos, String opId, NetworkTech tech,
                                     double mbps, int freq, long t, int antennaTier,
                                     double bondingMultiplier, double freqRotationMultiplier,
                                     int powerLevel,
                                     NetworkTech backupTech) {
        // Removing by position before adding keeps at most one entry per position, so
        // re-registering updates a tower instead of duplicating it.
        List<TowerEntry> l = TOWERS.computeIfAbsent(dim, k -> new ArrayList<>());
        l.removeIf(e -> e.pos().equals(pos));
        l.add(new TowerEntry(pos.m_7949_(), opId, tech, mbps, freq, t, antennaTier,
                             bondingMultiplier, freqRotationMultiplier, powerLevel, backupTech));

        // Uses the same key format as unregisterTower and both signal lookups, so counts are
        // written and read under one key; re-registering resets the count to 1.
        String towerKey = dim + ":" + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
        TOWER_USER_COUNTS.put(towerKey, 1);
    }

    /**
     * Defaults: antenna tier 1, bonding and frequency rotation multipliers 1.0, power level 1 and
     * no backup tech.
     */
    public static void registerTower(String dim, BlockPos pos, String opId, NetworkTech tech, double mbps, int freq, long t) {
        registerTower(dim, pos, opId, tech, mbps, freq, t, 1, 1.0, 1.0, 1);
    }

    public static void registerTower(String dim, BlockPos pos, String opId, NetworkTech tech,
                                     double mbps, int freq, long t, int antennaTier) {
        registerTower(dim, pos, opId, tech, mbps, freq, t, antennaTier, 1.0, 1.0, 1);
    }
    public static void registerTower(String dim, BlockPos pos, String opId, NetworkTech tech,
                                     double mbps, int freq, long t, int antennaTier, double bondingMultiplier) {
        registerTower(dim, pos, opId, tech, mbps, freq, t, antennaTier, bondingMultiplier, 1.0, 1);
    }

    public static void registerTower(String dim, BlockPos pos, String opId, NetworkTech tech,
                                     double mbps, int freq, long t, int antennaTier,
                                     double bondingMultiplier, double freqRotationMultiplier) {
        registerTower(dim, pos, opId, tech, mbps, freq, t, antennaTier, bondingMultiplier, freqRotationMultiplier, 1);
    }

    /**
     * Removes both the tower and its user-count entry; an unknown dimension or position is
     * ignored.
     */
    public static void unregisterTower(String dim, BlockPos pos) {
        List<TowerEntry> l = TOWERS.get(dim);
        if (l != null) l.removeIf(e -> e.pos().equals(pos));

        String towerKey = dim + ":" + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
        TOWER_USER_COUNTS.remove(towerKey);
    }

    /**
     * Follows the same replace-by-position rule as towers.
     */
    public static void registerJammer(String dim, BlockPos pos, int radius) {
        List<JammerEntry> l = JAMMERS.computeIfAbsent(dim, k -> new ArrayList<>());
        l.removeIf(e -> e.pos().equals(pos));
        l.add(new JammerEntry(pos.m_7949_(), radius));
    }
    public static void unregisterJammer(String dim, BlockPos pos) {
        List<JammerEntry> l = JAMMERS.get(dim);
        if (l != null) l.removeIf(e -> e.pos().equals(pos));
    }

    /**
     * Starlink units share one list across all dimensions, so each entry stores its dimension, and
     * removal matches on position alone.
     */
    public static void registerStarlink(BlockPos pos, String dim, double maxMbps) {
        STARLINKS.removeIf(e -> e.pos().equals(pos));
        STARLINKS.add(new StarlinkEntry(pos.m_7949_(), dim, maxMbps));
    }
    public static void unregisterStarlink(BlockPos pos) {
        STARLINKS.removeIf(e -> e.pos().equals(pos));
    }

    /**
     * Jamming is a horizontal circle test on the px and pz offsets only, so height never escapes a
     * jammer. Squares are computed in long so large coordinates cannot overflow int. Example: a
     * jammer of radius 10 catches an offset of (6, 8), since 36 + 64 = 100.
     */
    public static boolean isJammed(String dim, int px, int pz) {
        List<JammerEntry> jl = JAMMERS.get(dim);
        if (jl == null) return false;
        for (JammerEntry j : jl) {
            long dx = px - j.pos().m_123341_(), dz = pz - j.pos().m_123343_();
            if (dx * dx + dz * dz <= (long) j.radius() * j.radius()) return true;
        }
        return false;
    }

    // Pseudo-random factor in [0.94, 1.06] that changes every 1.5 seconds
    private static double liveFading() {
        // Integer division makes every call within the same 1500 ms window return the same factor.
        long t = System.currentTimeMillis() / 1500;
        double n = Math.sin(t * 12.9898) * 43758.5453;
        return 0.94 + (n - Math.floor(n)) * 0.12;
    }

    /**
     * Matches the operator id ignoring case: "starnet" and "tm" map to LTE, and null or any other
     * id maps to FOURG_PLUS.
     */
    public static NetworkTech backupTechFor(String opId) {
        String o = opId == null ? "" : opId.toLowerCase();
        if (o.equals("starnet") || o.equals("tm")) return NetworkTech.LTE;
        return NetworkTech.FOURG_PLUS;
    }

    /**
     * Returns NO_SIGNAL without a SIM, inside a jammer, when no candidate wins, or when the winner
     * yields zero bars.
     */
    public static SignalResult getBestMobileSignal(String dim, int px, int py, int pz,
                                                   SimCard sim, boolean rain, boolean thunder) {
        if (sim == null) return SignalResult.NO_SIGNAL;
        if (isJammed(dim, px, pz)) return SignalResult.NO_SIGNAL;

        List<TowerEntry> towers = TOWERS.get(dim);
        TowerEntry best = null;
        // Rejected candidates score exactly -1 and the comparisons below are strict, so a rejected
        // tower never becomes best through a rejection score.
        double bestScore = -1;

        if (towers != null) {
            for (TowerEntry t : towers) {
                double score = candidateScore(dim, px, py, pz, sim, t, rain, thunder);
                if (score > bestScore) { bestScore = score; best = t; }

                // Also consider the tower's fallback technology, capped at 100 Mbps
                if (t.backupTech() != null) {
                    // The backup candidate copies every other field and has no backup of its own,
                    // so the chain stops at one level. When it wins, bars, speed and latency all
                    // follow the backup tech.
                    TowerEntry backup = new TowerEntry(t.pos(), t.operatorId(), t.backupTech(),
                        Math.min(t.customMaxMbps(), 100), t.freqMhz(), t.registeredAt(), t.antennaTier(),
                        t.bondingMultiplier(), t.freqRotationMultiplier(), t.powerLevel(),
                        null);
                    double bs = candidateScore(dim, px, py, pz, sim, backup, rain, thunder);
                    if (bs > bestScore) { bestScore = bs; best = backup; }
                }
            }
        }

        for (StarlinkEntry s : STARLINKS) {
            // Starlink is only reachable in the same dimension and at py of 40 or more.
            if (!s.dim().equals(dim) || py < 40) continue;
            long dx = px - s.pos().m_123341_(), dy = py - s.pos().m_123342_(), dz = pz - s.pos().m_123343_();
            long distSq = dx * dx + dy * dy + dz * dz;
            final int starlinkRadius = 1000;
            // Units more than 1000 blocks away in 3D are skipped. Example: maxMbps 200 at distance
            // 500 scores 0.5 * 200 = 100, which drops to 50 under thunder or 70 under rain.
            if (distSq > (long) starlinkRadius * starlinkRadius) continue;
            double dist3d = Math.sqrt(distSq);
            double score = (1.0 - dist3d / starlinkRadius) * s.maxMbps();
            if (thunder) score *= 0.5;
            else if (rain) score *= 0.7;
            if (score > bestScore) {
                bestScore = score;
                // The synthetic entry carries the SIM's own operator id, so a Starlink result is
                // not marked roaming unless the SIM has no operator. Its frequency of 0 keeps
                // effectiveRadius at the tech's base radius.
                best = new TowerEntry(s.pos(), sim.operatorId, NetworkTech.STARLINK,
                                      s.maxMbps(), 0, 0, 1, 1.0, 1.0, 1, null);
            }
        }

        if (best == null) return SignalResult.NO_SIGNAL;

        // Bars come from the 3D distance, while speed and latency below use the horizontal
        // distance.
        double dist3d = Math.sqrt((long)(px - best.pos().m_123341_()) * (px - best.pos().m_123341_())
                                + (long)(py - best.pos().m_123342_()) * (py - best.pos().m_123342_())
                                + (long)(pz - best.pos().m_123343_()) * (pz - best.pos().m_123343_()));
        double distHorizontal = Math.sqrt((long)(px - best.pos().m_123341_()) * (px - best.pos().m_123341_())
                                        + (long)(pz - best.pos().m_123343_()) * (pz - best.pos().m_123343_()));
        
        int bars = calcBars(dist3d, best.effectiveRadius(), py, rain, thunder, best.tech());
        if (bars == 0) return SignalResult.NO_SIGNAL;

        boolean belowY60 = (py < 60);
        
        String towerKey = dim + ":" + best.pos().m_123341_() + "," + best.pos().m_123342_() + "," + best.pos().m_123343_();
        int userCount = TOWER_USER_COUNTS.getOrDefault(towerKey, 1);

        double densityBonus = calculateTowerDensityBonus(dim, px, pz, best.operatorId());

        double lineOfSightBonus = best.lineOfSightBonus(py);
        
        // The SIM's maxSpeedMbps is the plan cap. Fading is applied after calcSpeed, so the final
        // value can fall to 0.94 of calcSpeed's 0.5 floor.
        double down = calcSpeed(distHorizontal, best.effectiveRadius(), best.customMaxMbps(), py, rain, thunder, best.tech(),
                belowY60, userCount,
                best.antennaMultiplier(), sim.qosPriority, sim.maxSpeedMbps,
                best.bondingMultiplier(), best.freqRotationMultiplier(),
                densityBonus, best.powerMultiplier(), lineOfSightBonus) * liveFading();
        int lat = calcLatency(distHorizontal, best.tech(), thunder);
        // The result counts as roaming whenever the SIM has no operator, or its operator differs,
        // ignoring case, from the winning entry's.
        boolean roam = sim.operatorId == null || !sim.operatorId.equalsIgnoreCase(best.operatorId());
        // Upload is always 30% of download.
        return new SignalResult(true, false, best.operatorId(), best.tech(), bars, down, down * 0.3, lat, roam, best.freqMhz());
    }

    /**
     * Needs no SIM and ignores weather. Candidates must be Wi-Fi techs within effectiveRadius in
     * 3D, scored by the remaining fraction of that radius times their custom speed.
     */
    public static SignalResult getBestWifiSignal(String dim, int px, int py, int pz) {
        if (isJammed(dim, px, pz)) return SignalResult.NO_SIGNAL;
        List<TowerEntry> towers = TOWERS.get(dim);
        if (towers == null) return SignalResult.NO_SIGNAL;
        TowerEntry best = null;
        double bestScore = -1;
        for (TowerEntry t : towers) {
            if (!t.tech().isWifi()) continue;
            long dx = px - t.pos().m_123341_(), dy = py - t.pos().m_123342_(), dz = pz - t.pos().m_123343_();
            long distSq = dx * dx + dy * dy + dz * dz;
            int r = t.effectiveRadius();
            if (distSq > (long) r * r) continue;
            double score = (1.0 - Math.sqrt(distSq) / r) * t.customMaxMbps();
            if (score > bestScore) { bestScore = score; best = t; }
        }
        if (best == null) return SignalResult.NO_SIGNAL;
        double dist3d = Math.sqrt((long)(px - best.pos().m_123341_()) * (px - best.pos().m_123341_())
                                + (long)(py - best.pos().m_123342_()) * (py - best.pos().m_123342_())
                                + (long)(pz - best.pos().m_123343_()) * (pz - best.pos().m_123343_()));
        int bars = calcBars(dist3d, best.effectiveRadius(), py, false, false, best.tech());
        if (bars == 0) return SignalResult.NO_SIGNAL;
        
        boolean belowY60 = (py < 60);
        String towerKey = dim + ":" + best.pos().m_123341_() + "," + best.pos().m_123342_() + "," + best.pos().m_123343_();
        int userCount = TOWER_USER_COUNTS.getOrDefault(towerKey, 1);
        
        // Unlike the mobile path, speed uses the 3D distance, and the SIM arguments are replaced
        // by a QoS of 1 and the 100000 cap. Density, power and line-of-sight factors are all
        // neutral.
        double down = calcSpeed(dist3d, best.effectiveRadius(), best.customMaxMbps(), py, false, false, best.tech(),
                belowY60, userCount, 
                best.antennaMultiplier(), 1, 100_000.0,
                best.bondingMultiplier(), best.freqRotationMultiplier(), 1.0, 1.0, 1.0);
        // Both fading calls fall in the same 1.5 s window unless a boundary passes between them,
        // so upload is normally 40% of download. Wi-Fi results are never roaming and report
        // frequency 0.
        return new SignalResult(true, false, best.operatorId(), best.tech(), bars, down * liveFading(), down * 0.4 * liveFading(),
                best.tech().baseLatencyMs, false, 0);
    }

    /**
     * Returns the registry's own list, so changes made through it alter the registry; an unknown
     * dimension gets an immutable empty list.
     */
    public static List<TowerEntry> getTowersInDim(String dim) {
        return TOWERS.getOrDefault(dim, List.of());
    }

    public static void clear(String dim) {
        TOWERS.remove(dim);
        JAMMERS.remove(dim);
        STARLINKS.removeIf(s -> s.dim().equals(dim));
    }

    /**
     * Counts towers of the same operator, ignoring case and excluding Wi-Fi, within 50 blocks
     * horizontally of the player. A null operator, or a dimension without towers, gives 1.0.
     */
    private static double calculateTowerDensityBonus(String dim, int px, int pz, String operatorId) {
        List<TowerEntry> towers = TOWERS.get(dim);
        if (towers == null) return 1.0;
        
        int nearbyTowers = 0;
        for (TowerEntry t : towers) {
            if (operatorId == null || !operatorId.equalsIgnoreCase(t.operatorId())) continue;
            if (t.tech().isWifi()) continue;
            
            double dist = Math.sqrt((long)(px - t.pos().m_123341_()) * (px - t.pos().m_123341_()) + 
                                   (long)(pz - t.pos().m_123343_()) * (pz - t.pos().m_123343_()));
            if (dist <= 50.0) {
                nearbyTowers++;
            }
        }
        
        // The count includes the serving tower when it lies within 50 blocks. One or no towers
        // give no bonus, 2 give 1.15, 3 give 1.25, and 4 or more give 1.35.
        if (nearbyTowers <= 1) return 1.0;
        if (nearbyTowers == 2) return 1.15;
        if (nearbyTowers == 3) return 1.25;
        return 1.35;
    }

    /**
     * Scores one candidate, with -1 meaning rejected. Emergency towers bypass both the operator
     * check and the tech preference. Starlink is always rejected here because getBestMobileSignal
     * scores Starlink units in its own loop.
     */
    private static double candidateScore(String dim, int px, int py, int pz,
                                         SimCard sim, TowerEntry t, boolean rain, boolean thunder) {
        if (!sim.canUseOperator(t.operatorId()) && t.tech() != NetworkTech.EMERGENCY) return -1;
        if (t.tech() == NetworkTech.STARLINK) return -1;
        if (!techAllowed(t.tech(), sim.preferredTech)) return -1;

        long dx = px - t.pos().m_123341_();
        long dy = py - t.pos().m_123342_();
        long dz = pz - t.pos().m_123343_();
        long distSq = dx*dx + dy*dy + dz*dz;
        int r = t.effectiveRadius();
        boolean inRange = distSq <= (long)r * r;
        boolean sameOperatorNetwork = sim.operatorId != null && sim.operatorId.equalsIgnoreCase(t.operatorId());
        // Out-of-range towers still qualify when they belong to the SIM's own operator, compared
        // ignoring case.
        if (!inRange && !sameOperatorNetwork) return -1;

        double dist3d = Math.sqrt(distSq);
        double score;
        if (inRange) {
            score = (1.0 - dist3d / r) * t.customMaxMbps();
        } else {
            // Out of range, distance is measured against 1.5 times the radius and weighted by 0.7.
            // Example with radius 1000 and 100 Mbps: in range at 600 scores 40, and the own
            // operator at 1200 scores (1 - 1200/1500) * 100 * 0.7 = 14.
            score = (1.0 - dist3d / (r * 1.5)) * t.customMaxMbps() * 0.7;
        }
        // Only the first matching weather branch applies, so thunder on 5G gives 0.7 rather than
        // also taking the rain factor.
        if (thunder && t.tech() == NetworkTech.FIVEG) score *= 0.7;
        else if (rain && t.tech() == NetworkTech.FIVEG) score *= 0.85;
        else if (thunder && (t.tech() == NetworkTech.FOURG || t.tech() == NetworkTech.FOURG_PLUS)) score *= 0.85;
        else if (rain && (t.tech() == NetworkTech.FOURG || t.tech() == NetworkTech.FOURG_PLUS)) score *= 0.95;
        return score;
    }

    /**
     * Returns the highest calcSpeed over matching towers, using the SIM only to filter operators.
     * No jamming, Starlink, SIM plan cap, density bonus or fading is applied.
     */
    public static double bestTowerSpeedAt(String dim, double x, double y, double z, SimCard sim, NetworkTech... techs) {
        List<TowerEntry> towers = TOWERS.get(dim);
        if (towers == null) return 0.0;
        double best = 0.0;
        // Math.floor rounds negative fractions down, so -0.5 becomes -1 where a plain int cast
        // would give 0.
        int px = (int) Math.floor(x);
        int py = (int) Math.floor(y);
        int pz = (int) Math.floor(z);
        boolean rain = false, thunder = false;
        for (TowerEntry t : towers) {
            // A null or empty techs list accepts every tech, and a null SIM every operator. Only
            // mobile techs within 1.5x radius horizontally count, with clear weather and one user.
            // Returns 0 when nothing qualifies.
            if (sim != null && !sim.canUseOperator(t.operatorId())) continue;
            if (techs != null && techs.length > 0) {
                boolean match = false;
                for (NetworkTech nt : techs) if (t.tech() == nt) { match = true; break; }
                if (!match) continue;
            }
            if (!t.tech().isMobile()) continue;
            double dx = px - t.pos().m_123341_(), dy = py - t.pos().m_123342_(), dz = pz - t.pos().m_123343_();
            double distH = Math.sqrt(dx*dx + dz*dz);
            int r = t.effectiveRadius();
            if (distH > r * 1.5) continue;
            double sp = calcSpeed(distH, r, t.customMaxMbps(), py, rain, thunder, t.tech(),
                    py < 60, 1, t.antennaMultiplier(), 1, 100_000.0,
                    t.bondingMultiplier(), t.freqRotationMultiplier(),
                    1.0, t.powerMultiplier(), t.lineOfSightBonus(py));
            if (sp > best) best = sp;
        }
        return best;
    }

    /**
     * Modes are matched case-sensitively. Null, empty, "AUTO" and any unknown string accept every
     * tech. "4G" and "LTE" accept FOURG, FOURG_PLUS and LTE, and "5G" accepts any tech whose name
     * starts with FIVEG.
     */
    private static boolean techAllowed(NetworkTech tech, String mode) {
        if (tech == NetworkTech.EMERGENCY) return true;
        if (mode == null || mode.isEmpty() || mode.equals("AUTO")) return true;
        return switch (mode) {
            case "2G" -> tech == NetworkTech.G2;
            case "3G" -> tech == NetworkTech.THREEG;
            case "4G", "LTE" -> tech == NetworkTech.FOURG || tech == NetworkTech.FOURG_PLUS || tech == NetworkTech.LTE;
            case "5G" -> tech.name().startsWith("FIVEG");
            default -> true;
        };
    }

    /**
     * Mobile techs use fixed distance bands that ignore the radius: 5 bars up to 400, then 4, 3, 2
     * and 1 up to 900, 1400, 2000 and 2500, and 0 beyond that. Other techs use fractions of the
     * radius and never fall below 1 before penalties.
     */
    private static int calcBars(double dist, int radius, int py, boolean rain, boolean thunder, NetworkTech tech) {
        int base;
        if (tech.isMobile()) {
            base = dist <= 400 ? 5 : dist <= 900 ? 4 : dist <= 1400 ? 3 : dist <= 2000 ? 2 : dist <= 2500 ? 1 : 0;
        } else {
            base = dist <= radius * 0.15 ? 5 : dist <= radius * 0.35 ? 4
                 : dist <= radius * 0.60 ? 3 : dist <= radius * 0.85 ? 2 : 1;
        }
        // Below 0 costs two bars and 5G below 40 costs one, never going under 0. Example: a mobile
        // tower at distance 1000 gives 3 bars, and a player at -5 sees 1.
        if (py < 0) base = Math.max(0, base - 2);
        else if (py < 40 && tech == NetworkTech.FIVEG) base = Math.max(0, base - 1);

        if (thunder && tech == NetworkTech.FIVEG) base = Math.max(0, base - 1);
        else if (rain && tech == NetworkTech.FIVEG) base = Math.max(0, base - 0);

        return base;
    }

    private static double calcSpeed(double dist, int radius, double maxMbps, int py,
                                    boolean rain, boolean thunder, NetworkTech tech, boolean belowY60,
                                    int userCount, double antennaMultiplier, int qosPriority,
                                    double planMaxSpeed, double bondingMultiplier, double freqRotationMultiplier,
                                    double densityBonus, double powerMultiplier, double lineOfSightBonus) {
        // Mobile speed falls linearly with a 0.5 floor: 100 Mbps at half the radius gives 50, and
        // past the radius the negative value becomes 0.5. Wi-Fi falls quadratically but keeps at
        // least 15%, so half the radius gives 1 - 1.2 * 0.25 = 0.7. Other techs fall 1.2 times
        // faster than linear and reach 0 at 5/6 of the radius.
        double base;
        if (tech.isMobile()) {
            double distanceRatio = dist / radius;
            base = maxMbps * (1.0 - distanceRatio);
            base = Math.max(0.5, base);
        } else if (tech.isWifi()) {
            double dr = Math.min(1.0, dist / radius);
            base = maxMbps * Math.max(0.15, 1.0 - 1.2 * dr * dr);
        } else {
            base = maxMbps * Math.max(0.0, 1.0 - (dist / radius) * 1.2);
        }
        
        if (py < -50) base *= 0.3;
        else if (py < -20) base *= 0.5;
        else if (py < 0) base *= 0.7;
        else if (py < 40) base *= 0.85;

        if (thunder && tech == NetworkTech.FIVEG) base *= 0.85;
        else if (rain && tech == NetworkTech.FIVEG) base *= 0.95;
        
        // Stacks with the depth tiers: at 30 the two factors give 0.85 * 1.15 = 0.9775.
        if (belowY60) base *= 1.15;
        
        // Each user beyond the first adds 5% to the divisor, so 5 users give 1 / 1.2 ≈ 0.83.
        double congestionFactor = 1.0 / (1.0 + ((userCount - 1) * 0.05));
        base *= congestionFactor;
        
        base *= antennaMultiplier;
        base *= bondingMultiplier;
        base *= freqRotationMultiplier;
        base *= densityBonus;
        base *= powerMultiplier;
        base *= lineOfSightBonus;
        
        // The SIM's plan caps the speed; 100000 is the ceiling for every other caller.
        base = Math.min(base, Math.min(planMaxSpeed, 100_000));
        
        // The floor is applied after the cap, so the result is never below 0.5 even when the plan
        // cap is lower.
        base = Math.max(base, 0.5);
        
        return base;
    }

    /**
     * Adds 60 ms beyond 600 blocks or 20 ms beyond 200. Thunder adds a random 20 to 34 ms, because
     * the random part is truncated from [0, 15).
     */
    private static int calcLatency(double dist, NetworkTech tech, boolean thunder) {
        int base = tech.baseLatencyMs;
        if (dist > 600) base += 60;
        else if (dist > 200) base += 20;
        if (thunder) base += 20 + (int)(Math.random() * 15);
        return base;
    }
}
