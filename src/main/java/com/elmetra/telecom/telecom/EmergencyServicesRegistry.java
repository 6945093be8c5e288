package com.elmetra.telecom.telecom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Registry of emergency services / hospitals per dimension.
 *
 * Types:
 *   "any"       — generic "operator" catch-all
 *   "hospital"  — belongs to the "medical" group
 *   any other   — belongs to the "emergency" group
 */
public class EmergencyServicesRegistry {

    /**
     * Dimension key to (position to service type). Both levels are concurrent maps, so
     * registration and lookups need no outside locking.
     */
    private static final Map<String, Map<BlockPos, String>> SERVICES = new ConcurrentHashMap<>();

    public static void register(String dim, BlockPos pos) {
        register(dim, pos, "any");
    }

    public static void register(String dim, BlockPos pos, String type) {
        // A null type is stored as "any"; registering the same position again replaces its type.
        SERVICES.computeIfAbsent(dim, d -> new ConcurrentHashMap<>())
                .put(pos.m_7949_(), type == null ? "any" : type);
    }

    public static void unregister(String dim, BlockPos pos) {
        Map<BlockPos, String> m = SERVICES.get(dim);
        if (m != null) m.remove(pos);
    }

    /** Map an emergency number digit string to a service group. */
    public static String groupForNumber(String number) {
        // Null and unlisted numbers both give null, meaning not a service number.
        if (number == null) return null;
        switch (number) {
            case "101": case "103": case "sos":
            case "311": case "911": case "112": case "999":
                return "emergency";
            case "102": case "108":
                return "medical";
            case "0": case "00": case "operator": case "main":
                return "any";
            default: return null;
        }
    }

    /** Human-readable label for a group. */
    public static String nameForGroup(String group) {
        if ("medical".equals(group)) return "Hospital";
        if ("emergency".equals(group)) return "Emergency services";
        return "Operator";
    }

    /** Normalize a service type into a group string. */
    private static String groupOf(String type) {
        if (type == null || "any".equals(type)) return "any";
        if ("hospital".equals(type)) return "medical";
        return "emergency"; // any other type
    }

    /** Find nearest service within maxDist to 'from' in dim. Any type matches. */
    public static BlockPos nearest(String dim, Vec3 from, double maxDist) {
        return nearest(dim, from, maxDist, null);
    }

    /**
     * Find nearest matching service within maxDist in dim.
     * If 'filterGroup' is non-null:
     *   - Exact match on group beats any-match.
     *   - Generic fallback ("any") is still accepted, and other types rank lowest.
     * If filterGroup is null, any entry matches.
     */
    public static BlockPos nearest(String dim, Vec3 from, double maxDist, String filterGroup) {
        Map<BlockPos, String> m = SERVICES.get(dim);
        // Unknown or empty dimensions give null, as does having no entry within range.
        if (m == null || m.isEmpty()) return null;
        BlockPos best = null;
        double bestScore = -1, bestD = Double.MAX_VALUE;
        // Compares squared distances: maxDist 16 means entries with dSq above 256 are skipped.
        double maxDistSq = maxDist * maxDist;
        for (Map.Entry<BlockPos, String> e : m.entrySet()) {
            BlockPos p = e.getKey();
            // Offsets of 0.5 measure to the block center: block (3, 0, 4) from (0.5, 0.5, 0.5)
            // gives dSq = 9 + 0 + 16 = 25.
            double dx = p.m_123341_() + 0.5 - from.f_82479_;
            double dy = p.m_123342_() + 0.5 - from.f_82480_;
            double dz = p.m_123343_() + 0.5 - from.f_82481_;
            double dSq = dx * dx + dy * dy + dz * dz;
            if (dSq > maxDistSq) continue;
            double score;
            if (filterGroup == null) {
                score = 1.0; // no filter — any match beats no match
            } else if ("any".equals(filterGroup)) {
                score = 2.0; // generic call — any operator works equally
            } else {
                String g = groupOf(e.getValue());
                if (g.equals(filterGroup)) score = 3.0; // exact match
                else if ("any".equals(g)) score = 2.0;  // generic operator as fallback
                else score = 0.0;                        // wrong specialized type
            }
            // Higher score wins; equal scores go to the closer entry, and exact ties keep
            // whichever the map yielded first.
            if (score > bestScore || (score == bestScore && dSq < bestD)) {
                bestScore = score; bestD = dSq; best = p;
            }
        }
        return best;
    }

    public static void clearDim(String dim) {
        SERVICES.remove(dim);
    }

    public static void clearAll() {
        SERVICES.clear();
    }
}
