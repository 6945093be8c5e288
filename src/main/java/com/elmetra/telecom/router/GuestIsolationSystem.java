/*
 * Decides whether a device may reach a named destination. With isolation enabled, devices
 * registered as guests are checked first against a block set and then against an allow set, and
 * every other device is let through. The allow set starts with "internet" and "dns".
 */
package com.elmetra.telecom.router;

import java.util.HashSet;
import java.util.Set;

/**
 * Guest isolation system for the router.
 */
public class GuestIsolationSystem {
    private boolean enabled = true;
    private final Set<String> guestDevices = new HashSet<>();
    private final Set<String> allowedDestinations = new HashSet<>();
    private final Set<String> blockedDestinations = new HashSet<>();
    
    public GuestIsolationSystem() {
        allowedDestinations.add("internet");
        allowedDestinations.add("dns");
    }
    
    public void addGuestDevice(String deviceId) {
        guestDevices.add(deviceId);
    }
    
    public void removeGuestDevice(String deviceId) {
        guestDevices.remove(deviceId);
    }
    
    public boolean isGuestDevice(String deviceId) {
        return guestDevices.contains(deviceId);
    }
    
    public boolean canAccess(String sourceDevice, String destination) {
        if (!enabled) return true;
        
        // A blocked destination is refused even if it is also allowed, and an emptied allow set
        // lets guests reach anything not blocked. With the defaults, a guest asking for "printer"
        // is refused, but after both defaults are removed it is allowed.
        if (isGuestDevice(sourceDevice)) {
            if (blockedDestinations.contains(destination)) return false;
            if (allowedDestinations.isEmpty()) return true;
            return allowedDestinations.contains(destination);
        }
        
        return true;
    }
    
    public void addAllowedDestination(String dest) {
        allowedDestinations.add(dest);
    }
    
    public void removeAllowedDestination(String dest) {
        allowedDestinations.remove(dest);
    }
    
    public void addBlockedDestination(String dest) {
        blockedDestinations.add(dest);
    }
    
    public void removeBlockedDestination(String dest) {
        blockedDestinations.remove(dest);
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public Set<String> getGuestDevices() {
        // A copy is returned, so callers cannot change the guest set through it.
        return new HashSet<>(guestDevices);
    }
}
