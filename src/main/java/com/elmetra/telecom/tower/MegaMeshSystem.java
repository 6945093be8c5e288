package com.elmetra.telecom.tower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

/**
 * MegaMeshSystem — Extended mesh networking for up to 7 towers.
 */
public class MegaMeshSystem {
    
    /**
     * A new node starts active with link quality 1.0 and lastSync set to its creation time.
     */
    public static class MeshNode {
        final BlockPos position;
        final String id;
        boolean active = true;
        double linkQuality = 1.0;
        long lastSync = System.currentTimeMillis();
        
        MeshNode(BlockPos pos, String id) {
            this.position = pos;
            this.id = id;
        }
    }
    
    private static final int MAX_NODES = 7;
    private final Map<String, MeshNode> nodes = new HashMap<>();
    private String networkId = "";
    private boolean enabled = true;
    
    /**
     * Add node to mesh network
     */
    public boolean addNode(BlockPos pos, String id) {
        // Capacity is checked first, so a full mesh returns false for any id, duplicate or not.
        if (nodes.size() >= MAX_NODES) {
            return false;  // Max 7 nodes
        }
        
        if (nodes.containsKey(id)) {
            return false;  // Duplicate
        }
        
        nodes.put(id, new MeshNode(pos, id));
        return true;
    }
    
    /**
     * Remove node from mesh
     */
    public boolean removeNode(String id) {
        return nodes.remove(id) != null;
    }
    
    /**
     * Get node by ID
     */
    public MeshNode getNode(String id) {
        return nodes.get(id);
    }
    
    /**
     * Get all nodes
     */
    public Collection<MeshNode> getAllNodes() {
        return new ArrayList<>(nodes.values());
    }
    
    /**
     * Get node count
     */
    public int getNodeCount() {
        return nodes.size();
    }
    
    /**
     * Check if mesh is full
     */
    public boolean isFull() {
        return nodes.size() >= MAX_NODES;
    }
    
    /**
     * Get average link quality of active nodes
     */
    public double getNetworkHealth() {
        // An empty mesh and a mesh with no active nodes both report 0.
        if (nodes.isEmpty()) return 0;
        
        double totalQuality = 0;
        int activeCount = 0;
        
        for (MeshNode node : nodes.values()) {
            if (node.active) {
                totalQuality += node.linkQuality;
                activeCount++;
            }
        }
        
        // Example: active qualities 1.0 and 0.5 plus one inactive node give 1.5 / 2 = 0.75.
        return activeCount == 0 ? 0 : (totalQuality / activeCount);
    }
    
    /**
     * Sync mesh with all nodes
     */
    public void syncNetwork() {
        long now = System.currentTimeMillis();
        for (MeshNode node : nodes.values()) {
            // Inactive nodes are stamped too, and every node gets the same timestamp.
            node.lastSync = now;
        }
    }
    
    /**
     * Get network ID
     */
    public String getNetworkId() {
        return networkId;
    }
    
    /**
     * Set network ID
     */
    public void setNetworkId(String id) {
        this.networkId = id;
    }
    
    /**
     * Check if mesh is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Enable/disable mesh
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
