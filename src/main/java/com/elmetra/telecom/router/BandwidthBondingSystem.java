package com.elmetra.telecom.router;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Bandwidth bonding for Router
 *
 * Combines multiple uplinks to increase total bandwidth.
 * Each bonded connection is tracked independently with its own bandwidth and
 * latency. Aggregate metrics recalculate automatically on any state change.
 *
 * Effective throughput applies a fixed 85% link efficiency to the total bandwidth.
 *
 * Average latency is averaged across all <em>active</em> connections only,
 * so downed links do not inflate the metric.
 */
public class BandwidthBondingSystem {

    /**
     * The bond starts disabled, so the cached totals stay 0 after connections are added until
     * setEnabled(true) is called.
     */
    private boolean enabled = false;
    private final Map<String, BondedConnection> connections = new HashMap<>();
    // cached aggregate bandwidth of active connections
    private double totalBandwidth = 0;
    // cached average latency across active connections
    private double averageLatency = 0;

    /** Adds a bonded connection. Returns false if a connection with the same ID already exists.*/
    public boolean addConnection(String id, String type, double bandwidth, double latency) {
        // A duplicate ID leaves the existing connection untouched.
        if (connections.containsKey(id)) return false;
        connections.put(id, new BondedConnection(id, type, bandwidth, latency));
        recalculateMetrics();
        return true;
    }

    /** Removes a bonded connection. Returns false if the ID was not found.*/
    public boolean removeConnection(String id) {
        // Unknown IDs return false without recalculating.
        if (connections.remove(id) == null) return false;
        recalculateMetrics();
        return true;
    }

    /** Returns null if the ID does not match any registered connection.*/
    public BondedConnection getConnection(String id) {
        return connections.get(id);
    }

    /** Returns a snapshot copy of all bonded connections (active and inactive).*/
    public Collection<BondedConnection> getAllConnections() {
        // The list is new, but the BondedConnection objects in it are the live ones.
        return new ArrayList<>(connections.values());
    }

    /** Toggles a connection on or off and recalculates aggregate metrics.*/
    public void setConnectionActive(String id, boolean active) {
        BondedConnection conn = connections.get(id);
        // Unknown IDs are ignored silently; the two update methods below do the same.
        if (conn != null) {
            conn.active = active;
            recalculateMetrics();
        }
    }

    /** Updates bandwidth for a connection and recalculates aggregate metrics.*/
    public void updateConnectionBandwidth(String id, double bandwidth) {
        BondedConnection conn = connections.get(id);
        if (conn != null) {
            conn.bandwidth = bandwidth;
            recalculateMetrics();
        }
    }

    /** Updates latency for a connection and recalculates aggregate metrics.*/
    public void updateConnectionLatency(String id, double latency) {
        BondedConnection conn = connections.get(id);
        if (conn != null) {
            conn.latency = latency;
            recalculateMetrics();
        }
    }

    /**
     * Recalculates total bandwidth and average latency whenever connection
     * pool changes. Both metrics are zero-safe. A disabled bond returns zeros.
     */
    private void recalculateMetrics() {
        // Cached values are zero while disabled, even with active links. getActiveConnectionCount
        // still counts those links.
        if (!enabled) {
            totalBandwidth = 0;
            averageLatency = 0;
            return;
        }

        // accumulate metrics only from active connections
        double totalBw = 0;
        double totalLat = 0;
        int activeCount = 0;

        for (BondedConnection conn : connections.values()) {
            if (!conn.active) continue;
            // Example: active links with bandwidths 100 and 50 and latencies 20 and 40 give a
            // total of 150 and an average latency of 30.
            totalBw += conn.bandwidth;
            totalLat += conn.latency;
            activeCount++;
        }

        this.totalBandwidth = totalBw;
        // average latency is undefined with no active connections
        this.averageLatency = activeCount > 0 ? totalLat / activeCount : 0;
    }

    public double getTotalBandwidth() {
        return totalBandwidth;
    }

    public double getAverageLatency() {
        return averageLatency;
    }

    public int getActiveConnectionCount() {
        // This counts active flags directly, whether or not the bond is enabled.
        int count = 0;
        for (BondedConnection conn : connections.values()) {
            if (conn.active) count++;
        }
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Enabling or disabling the bond recalculates metrics immediately.*/
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Recalculating here picks up bandwidth, latency and active changes made while disabled,
        // because those recalculations stored zeros.
        recalculateMetrics();
    }

    /**
     * Returns the effective throughput after applying a fixed 85% link efficiency.
     * Returns 0 when the bond is disabled or has no bandwidth.
     */
    public double getEffectiveThroughput() {
        if (!enabled || totalBandwidth == 0) return 0;
        double efficiency = 0.85;
        // Example: a total of 150 gives 127.5.
        return totalBandwidth * efficiency;
    }

    /**
     * A single uplink contributing to the aggregate bond.
     *
     * Status is {@code active = true} on creation. Use {@link BandwidthBondingSystem#setConnectionActive}
     * to toggle it.
     */
    public static class BondedConnection {
        final String id;
        final String type;
        // bandwidth for this connection
        double bandwidth;
        // latency for this connection
        double latency;
        // contributes to aggregates when true
        boolean active = true;

        BondedConnection(String id, String type, double bandwidth, double latency) {
            this.id = id;
            this.type = type;
            this.bandwidth = bandwidth;
            this.latency = latency;
        }
    }
}
