/*
 * Holds one hotspot record per player UUID in a static map. A record is created the first time a
 * player's hotspot is toggled or given a password, and nothing here ever removes it. Turning a
 * hotspot off keeps the record, so its SSID and password survive. Getters return null or false for
 * players without a record, and getActiveHotspots builds a new map holding only the enabled
 * records.
 */
package com.elmetra.telecom.telecom;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HotspotManager {

    private static final Map<UUID, HotspotData> activeHotspots = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void setHotspotEnabled(UUID playerUuid, boolean enabled) {
        // A new entry gets the SSID "ElmeTra-" plus the first 4 UUID characters and a random
        // password. It starts disabled, then takes the requested state.
        HotspotData data = activeHotspots.computeIfAbsent(playerUuid,
                uuid -> new HotspotData(uuid, "ElmeTra-" + uuid.toString().substring(0, 4), generatePassword()));
        data.enabled = enabled;
    }

    /**
     * A first call creates a disabled record whose initial password is the given one. Later calls
     * keep the SSID and enabled state and only replace the password.
     */
    public static void setHotspotPassword(UUID playerUuid, String password) {
        HotspotData data = activeHotspots.computeIfAbsent(playerUuid,
                uuid -> new HotspotData(uuid, "ElmeTra-" + uuid.toString().substring(0, 4), password));
        data.password = password;
    }

    public static boolean isHotspotEnabled(UUID playerUuid) {
        HotspotData data = activeHotspots.get(playerUuid);
        return data != null && data.enabled;
    }

    public static String getHotspotPassword(UUID playerUuid) {
        HotspotData data = activeHotspots.get(playerUuid);
        return data != null ? data.password : null;
    }

    public static String getHotspotSSID(UUID playerUuid) {
        HotspotData data = activeHotspots.get(playerUuid);
        return data != null ? data.ssid : null;
    }

    /**
     * The returned map is new, but its values are the stored HotspotData objects, so changing a
     * field through it changes the registry.
     */
    public static Map<UUID, HotspotData> getActiveHotspots() {
        Map<UUID, HotspotData> result = new HashMap<>();
        for (Map.Entry<UUID, HotspotData> entry : activeHotspots.entrySet()) {
            if (entry.getValue().enabled) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Builds 8 characters, each drawn by SecureRandom from the 62 letters and digits.
     */
    private static String generatePassword() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder pwd = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            pwd.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return pwd.toString();
    }

    /**
     * A mutable holder with public fields; the constructor always starts it disabled.
     */
    public static class HotspotData {
        public boolean enabled;
        public String password;
        public String ssid;
        public UUID owner;

        public HotspotData(UUID owner, String ssid, String password) {
            this.owner = owner;
            this.ssid = ssid;
            this.password = password;
            this.enabled = false;
        }
    }
}
