package com.elmetra.telecom.telecom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Multi-antenna mesh coverage.
 * A mesh is a master antenna plus up to MAX_NODES relay nodes.
 * Nodes are walked in order as a chain starting at the master.
 * Coverage zones are the UNION of the master and every node reached before the chain breaks.
 *
 * Speed along the chain:
 *   - Link up to 40 blocks: speed carried over unchanged
 *   - Link over 40 blocks: speed reduced by 30%
 *
 * Max mesh size: 10 nodes.
 * Max distance between adjacent mesh points: 64 blocks (any further = disconnected).
 */
public class MeshNetwork {

    private static final int MAX_NODES = 10;
    private static final int MAX_LINK_RADIUS = 64;   // max distance between adjacent mesh nodes

    public static class NodeEntry {
        public final BlockPos pos;
        public int      nodeIndex; // 0 = master, 1..N = relay nodes
        public NodeEntry(BlockPos pos, int nodeIndex) { this.pos = pos; this.nodeIndex = nodeIndex; }
    }

    public final String         networkId;    // shared SSID / network name
    private final BlockPos      masterPos;
    private final List<NodeEntry> nodes = new ArrayList<>();

    public MeshNetwork(String networkId, BlockPos masterPos) {
        this.networkId = networkId;
        this.masterPos = masterPos.m_7949_();
    }

    /** Add a relay node. Returns false if mesh full or the position is already a node. */
    public boolean addNode(BlockPos pos) {
        if (nodes.size() >= MAX_NODES) return false;
        if (nodes.stream().anyMatch(n -> n.pos.equals(pos))) return false;
        // Indexes start at 1 because 0 marks the master zone. A position that is already a node
        // was rejected above.
        nodes.add(new NodeEntry(pos.m_7949_(), nodes.size() + 1));
        return true;
    }

    public void removeNode(BlockPos pos) {
        // Every matching entry is removed, then the rest are renumbered in list order so indexes
        // stay 1..N with no gaps. For example, removing node 2 of 3 turns node 3 into node 2.
        nodes.removeIf(n -> n.pos.equals(pos));
        // Re-index
        for (int i = 0; i < nodes.size(); i++) nodes.get(i).nodeIndex = i + 1;
    }

    /**
     * Build coverage zones: master zone + one zone per reachable node.
     * Zone speed drops by 30% for each link longer than 40 blocks.
     */
    public List<CoverageZone> getCoverage(double masterMaxMbps) {
        List<CoverageZone> zones = new ArrayList<>();
        // Master
        zones.add(new CoverageZone(masterPos, 35, masterMaxMbps, 0));

        // Walk the chain in order, checking distances
        double currentMax = masterMaxMbps;
        BlockPos lastReachable = masterPos;
        int hops = 0;
        for (NodeEntry node : nodes) {
            if (hops++ >= MAX_NODES) break;
            // Each link is measured from the last node reached, not from the master, so list order
            // decides connectivity.
            double dist = Math.sqrt(node.pos.m_123331_(lastReachable));
            // A link of exactly 64 still connects. Once a link breaks, every later node is
            // dropped, even one close to the master.
            if (dist > MAX_LINK_RADIUS) break; // link broken
            // Speed penalty for long links
            if (dist > 40) currentMax *= 0.7;
            zones.add(new CoverageZone(node.pos, 35, currentMax, node.nodeIndex));
            lastReachable = node.pos;
        }
        return zones;
    }

    public int    nodeCount()      { return nodes.size(); }
    public List<NodeEntry> nodes() { return Collections.unmodifiableList(nodes); }
    public BlockPos masterPos()    { return masterPos; }

    public record CoverageZone(BlockPos pos, int radius, double maxMbps, int nodeIndex) {}
}
