package com.elmetra.telecom.router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Firmware patcher for Router
 *
 * How it works:
 * - Starts with version {@code "1.0.0"} and three built-in available patches
 *   (perf_boost 1.1.0, security_fix 1.0.1, mesh_opt 1.2.0).
 * - {@link #applyPatch(String)} marks a pending patch as applied, appends it to
 *   the applied list, and sets the firmware version string to the patch version.
 * - {@link #tick()} increments an update-check counter. After
 *   {@code updateCheckInterval} ticks (minimum 600), it runs the update check.
 *
 * For more, see:
 * @see Patch
 */
public class FirmwarePatcherSystem {

    // reported in getFirmwareStatus(); updated only on successful applyPatch()
    private String currentFirmwareVersion = "1.0.0";
    /**
     * The catalogue is fixed at construction; no method adds patches to it or removes them.
     */
    private final List<Patch> availablePatches = new ArrayList<>();
    // patches currently applied; removePatch() takes them out again
    private final List<Patch> appliedPatches = new ArrayList<>();
    // when true tick() advances the update-check counter
    private boolean autoUpdateEnabled = false;
    // ticks between update checks
    private int updateCheckInterval = 7200;
    // incremental counter; when it reaches updateCheckInterval a check is triggered
    private int updateCheckCounter = 0;

    public FirmwarePatcherSystem() {
        // Versions are never compared, so applying mesh_opt and then security_fix leaves the
        // version at 1.0.1.
        availablePatches.add(new Patch("perf_boost", "Performance Boost", "1.1.0",
            "Improves packet processing efficiency"));
        availablePatches.add(new Patch("security_fix", "Security Patch", "1.0.1",
            "Fixes vulnerability in authentication"));
        availablePatches.add(new Patch("mesh_opt", "Mesh Optimization", "1.2.0",
            "Enhances mesh network stability"));
    }

    /**
     * Called once per server tick.
     * Increments {@code updateCheckCounter}; when it reaches {@code updateCheckInterval}
     * calls {@code checkForUpdates()}.
     */
    public void tick() {
        if (!autoUpdateEnabled) return;
        updateCheckCounter++;
        // With the default 7200, the check fires on the 7200th enabled tick. Ticks while disabled
        // are not counted, and the counter keeps its value.
        if (updateCheckCounter >= updateCheckInterval) {
            updateCheckCounter = 0;
            checkForUpdates();
        }
    }

    /** Update check hook; currently does nothing.*/
    private void checkForUpdates() {
    }

    /**
     * Marks the pending patch with the given ID as applied, appends it to
     * {@code appliedPatches}, and updates {@code currentFirmwareVersion}.
     *
     * Returns {@code false} if the ID is not found or already applied.
     */
    public boolean applyPatch(String patchId) {
        for (Patch patch : availablePatches) {
            // A null patchId never matches. An already applied patch is skipped, so applying it
            // again returns false.
            if (patch.id.equals(patchId) && !patch.applied) {
                patch.applied = true;
                appliedPatches.add(patch);
                // The version becomes this patch's string whether it is higher or lower than the
                // current one.
                updateFirmwareVersion(patch.version);
                return true;
            }
        }
        return false;
    }

    /**
     * Marks an applied patch as not applied and removes it from {@code appliedPatches}.
     * The firmware version is NOT rolled back.
     *
     * Returns {@code false} if the patch ID is not in the applied list.
     */
    public boolean removePatch(String patchId) {
        for (Patch patch : appliedPatches) {
            if (patch.id.equals(patchId)) {
                // Clearing the flag puts the patch back among the pending ones, so it can be
                // applied again and isUpToDate turns false.
                patch.applied = false;
                // Returning right after remove ends the loop, so the list is never iterated after
                // being modified. Continuing the loop would throw ConcurrentModificationException.
                appliedPatches.remove(patch);
                return true;
            }
        }
        return false;
    }

    /** Updates the in-memory firmware version string.*/
    private void updateFirmwareVersion(String newVersion) {
        this.currentFirmwareVersion = newVersion;
    }

    /** Returns the version string reported after the last successful applyPatch().*/
    public String getCurrentFirmwareVersion() {
        return currentFirmwareVersion;
    }

    /** Returns a snapshot of the built-in patch catalogue (applied and pending).*/
    public List<Patch> getAvailablePatches() {
        // This is a new list of the same Patch objects, so their applied flags stay live.
        return new ArrayList<>(availablePatches);
    }

    /** Returns a snapshot of all currently applied patches.*/
    public List<Patch> getAppliedPatches() {
        return new ArrayList<>(appliedPatches);
    }

    /** Returns the subset of available patches that have not been applied yet.*/
    public List<Patch> getPendingPatches() {
        List<Patch> pending = new ArrayList<>();
        for (Patch p : availablePatches) {
            if (!p.applied) pending.add(p);
        }
        return pending;
    }

    /** Returns {@code true} when the automatic update-check loop is running.*/
    public boolean isAutoUpdateEnabled() {
        return autoUpdateEnabled;
    }

    /** Sets whether tick() should advance the update-check counter.*/
    public void setAutoUpdateEnabled(boolean enabled) {
        this.autoUpdateEnabled = enabled;
    }

    /** Returns the configured interval in ticks between update-check events.*/
    public int getUpdateCheckInterval() {
        return updateCheckInterval;
    }

    /** Sets the update-check interval in ticks, clamped to a minimum of 600.*/
    public void setUpdateCheckInterval(int interval) {
        // Example: 300 becomes 600.
        this.updateCheckInterval = Math.max(600, interval);
    }

    /**
     * Returns a snapshot status map containing: "version" (String),
     * {@code "appliedPatches"} (Integer), {@code "pendingPatches"} (Integer),
     * {@code "autoUpdate"} (Boolean).
     */
    public Map<String, Object> getFirmwareStatus() {
        HashMap<String, Object> status = new HashMap<>();
        status.put("version", currentFirmwareVersion);
        // live count of successfully applied patches.
        status.put("appliedPatches", appliedPatches.size());
        // applyPatch and removePatch change the flag and the applied list together, so applied
        // plus pending always equals the catalogue size of three.
        status.put("pendingPatches", getPendingPatches().size());
        status.put("autoUpdate", autoUpdateEnabled);
        return status;
    }

    /**
     * Returns {@code true} when no pending patches exist in the catalogue.
     *
     * "Up to date" means every patch in {@code availablePatches} has been applied.
     */
    public boolean isUpToDate() {
        // This depends only on the applied flags, not on the version string.
        return getPendingPatches().isEmpty();
    }

    /**
     * A firmware update package.
     *
     * Each {@code Patch} has an {@code id} and a {@code version} string.
     */
    public static class Patch {
        final String id;
        final String name;
        final String version;
        final String description;
        boolean applied = false;
        // epoch ms recorded at construction
        final long timestamp;

        Patch(String id, String name, String version, String description) {
            this.id = id;
            this.name = name;
            this.version = version;
            this.description = description;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
