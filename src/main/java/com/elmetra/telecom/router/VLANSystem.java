/*
 * Models three fixed VLANs, each with its own settings and MAC allow and block lists. It decides
 * which VLAN a device joins and which VLANs can reach each other. VLANConfig holds one
 * VLANSettings per VLANType; assignVLAN checks each type against that config, while canAccessVLAN
 * works on the types alone. The bandwidth and client limits are stored and exposed, but neither
 * static method reads them.
 */
package com.elmetra.telecom.router;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VLANSystem {
    
    public static enum VLANType {
        HOME(1, "Home", 0xFF6B6B),
        WORK(2, "Work", 0x4ECDC4),
        GUEST(3, "Guest", 0xFFE66D);
        
        private final int id;
        private final String name;
        private final int color;
        
        VLANType(int id, String name, int color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }
        
        public int getId() { return id; }
        public String getName() { return name; }
        public int getColor() { return color; }
    }
    
    public static class VLANSettings {
        private boolean active;
        private int maxBandwidth;
        private int maxClients;
        private final Set<String> allowedMACs = new HashSet<>();
        private final Set<String> blockedMACs = new HashSet<>();
        
        public VLANSettings(boolean active, int maxBandwidth, int maxClients) {
            this.active = active;
            this.maxBandwidth = maxBandwidth;
            this.maxClients = maxClients;
        }
        
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public int getMaxBandwidth() { return maxBandwidth; }
        public void setMaxBandwidth(int bandwidth) { this.maxBandwidth = bandwidth; }
        public int getMaxClients() { return maxClients; }
        public void setMaxClients(int clients) { this.maxClients = clients; }
        
        /**
         * Blocking wins over allowing, so a MAC in both sets is refused. An empty allow list
         * admits every MAC that is not blocked; once one MAC is added, only listed MACs pass.
         */
        public boolean isMACAllowed(String mac) {
            if (blockedMACs.contains(mac)) return false;
            if (allowedMACs.isEmpty()) return true;
            return allowedMACs.contains(mac);
        }
        
        public void addAllowedMAC(String mac) { allowedMACs.add(mac); }
        public void removeAllowedMAC(String mac) { allowedMACs.remove(mac); }
        public void addBlockedMAC(String mac) { blockedMACs.add(mac); }
        public void removeBlockedMAC(String mac) { blockedMACs.remove(mac); }
    }
    
    public static class VLANConfig {
        private final Map<VLANType, VLANSettings> vlans = new HashMap<>();
        private boolean enabled = true;
        
        /**
         * With these defaults HOME is active with open lists, so assignVLAN returns HOME for every
         * MAC not blocked on it; WORK is reached only when HOME refuses the address.
         */
        public VLANConfig() {
            // Default VLANs
            vlans.put(VLANType.HOME, new VLANSettings(true, 100, 50));
            vlans.put(VLANType.WORK, new VLANSettings(true, 100, 50));
            vlans.put(VLANType.GUEST, new VLANSettings(false, 50, 10)); // Guest disabled by default
        }
        
        /**
         * Returns the live settings object, so changes to it affect later assignVLAN calls;
         * returns null only for a type that setVLAN mapped to null.
         */
        public VLANSettings getVLAN(VLANType type) {
            return vlans.get(type);
        }
        
        public void setVLAN(VLANType type, VLANSettings settings) {
            vlans.put(type, settings);
        }
        
        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        
        /**
         * The map is copied, but its VLANSettings values are the same objects the config holds.
         */
        public Map<VLANType, VLANSettings> getAllVLANs() {
            return new HashMap<>(vlans);
        }
    }
    
    public static VLANType assignVLAN(String macAddress, VLANConfig config) {
        // With VLANs off every device shares the HOME network.
        if (!config.isEnabled()) return VLANType.HOME;
        // First active VLAN, in HOME, WORK, GUEST order, whose MAC filter lets this address through
        for (VLANType type : VLANType.values()) {
            VLANSettings settings = config.getVLAN(type);
            if (settings != null && settings.isActive() && settings.isMACAllowed(macAddress)) {
                return type;
            }
        }
        
        // Reached only when every active VLAN refuses the address: it gets no VLAN.
        return null;
    }
    
    /**
     * GUEST clients can reach only GUEST, while HOME and WORK clients can reach all three VLANs,
     * including GUEST.
     */
    public static boolean canAccessVLAN(VLANType client, VLANType target) {
        if (client == VLANType.GUEST) {
            // Guest cannot access internal VLANs
            return target != VLANType.HOME && target != VLANType.WORK;
        }
        return true; // Internal VLANs can talk to each other
    }
}
