/*
 * Keeps the admin interface's state in memory: a password check and a device allowlist that both
 * give way when requireAuth is false, a log capped at 100 entries, the selected page and the web
 * port. The log and device getters return new collections, so callers get a snapshot and cannot
 * change the stored ones. The dashboard summary reads these same fields at the moment it is
 * called.
 */
package com.elmetra.telecom.router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Admin Web UI - network management interface.
 *
 * Holds the admin password, the allowlist of authorized devices, a bounded
 * system log and the configurable web port (8080 by default).
 */
public class AdminWebUISystem {

    private boolean enabled = true;
    /**
     * Governs both authenticate and isAuthorized; turning it off lets every password and every
     * device id through.
     */
    private boolean requireAuth = true;
    private String adminPassword = "admin";
    private int webPort = 8080;

    private WebUIPage currentPage = WebUIPage.DASHBOARD;
    /**
     * Starts with the single entry "localhost", added by the constructor.
     */
    private final Set<String> authorizedDevices = new HashSet<>();
    private final List<LogEntry> systemLogs = new ArrayList<>();

    public enum WebUIPage {
        DASHBOARD,
        VLAN_SETTINGS,
        QOS_SETTINGS,
        SECURITY,
        NETWORK_STATS,
        DEVICE_LIST,
        SYSTEM_LOGS
    }

    public static class LogEntry {
        final String message;
        final long timestamp;
        final LogLevel level;

        enum LogLevel {
            INFO, WARNING, ERROR
        }

        LogEntry(String message, LogLevel level) {
            this.message = message;
            // Epoch milliseconds taken when the entry is built, not when it is read.
            this.timestamp = System.currentTimeMillis();
            this.level = level;
        }
    }

    public AdminWebUISystem() {
        authorizedDevices.add("localhost");
    }

    /** Validates admin credentials. If auth is off, always returns true. */
    public boolean authenticate(String password) {
        if (!requireAuth) return true;
        return adminPassword.equals(password);
    }

    /** Returns true if the device is on the allowlist or auth is disabled. */
    public boolean isAuthorized(String deviceId) {
        // The allowlist is checked first, but with requireAuth false even an id that was never
        // added passes.
        return authorizedDevices.contains(deviceId) || !requireAuth;
    }

    public void addAuthorizedDevice(String deviceId) {
        authorizedDevices.add(deviceId);
    }

    public void removeAuthorizedDevice(String deviceId) {
        authorizedDevices.remove(deviceId);
    }

    /** Appends a log entry. Keeps only the last 100 entries.*/
    public void log(String message, LogEntry.LogLevel level) {
        systemLogs.add(new LogEntry(message, level));
        // Removing index 0 drops the oldest entry: the 101st call pushes out the first, so the
        // size settles at 100.
        if (systemLogs.size() > 100) systemLogs.remove(0);
    }

    public List<LogEntry> getLogs() {
        return new ArrayList<>(systemLogs);
    }

    public void clearLogs() {
        systemLogs.clear();
    }

    public WebUIPage getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(WebUIPage page) {
        this.currentPage = page;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean requiresAuth() {
        return requireAuth;
    }

    public void setRequireAuth(boolean require) {
        this.requireAuth = require;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String password) {
        this.adminPassword = password;
    }

    public int getWebPort() {
        return webPort;
    }

    public void setWebPort(int port) {
        // Clamps into 1024 to 65535: 80 becomes 1024, 70000 becomes 65535, and 8443 is kept as
        // given.
        this.webPort = Math.max(1024, Math.min(65535, port));
    }

    public Set<String> getAuthorizedDevices() {
        return new HashSet<>(authorizedDevices);
    }

    /** Returns a summary map for the dashboard widget. */
    public Map<String, Object> getDashboardSummary() {
        HashMap<String, Object> summary = new HashMap<>();
        // A fixed string, not a measured duration.
        summary.put("uptime", "Active");
        // Counts allowlist entries, including "localhost" while it is still present.
        summary.put("connectedDevices", authorizedDevices.size());
        summary.put("logCount", systemLogs.size());
        summary.put("webPort", webPort);
        return summary;
    }
}
