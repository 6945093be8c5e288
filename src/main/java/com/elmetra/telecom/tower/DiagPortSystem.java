/*
 * Tracks a set of named tower health metrics against fixed ranges and keeps a bounded diagnostic
 * log. Metric values are pushed in through setMetricValue. tick counts calls, and every
 * checkInterval calls it re-checks all metrics, logs each out-of-range one and recomputes
 * overallHealth as the percentage in range. getDiagnosticReport combines the last computed health
 * with live metric statuses and the newest log entries.
 */
package com.elmetra.telecom.tower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diag Port System - Modular subsystem for Cell Tower
 * Provides diagnostic monitoring and logging for tower health
 */
public class DiagPortSystem {
    private boolean enabled = true;
    private final Map<String, HealthMetric> metrics = new HashMap<>();
    private final List<DiagnosticLog> logs = new ArrayList<>();
    /**
     * Once this is exceeded the oldest entries are dropped first; see logDiagnostic.
     */
    private int maxLogEntries = 100;
    /**
     * Number of tick calls between health checks.
     */
    private int checkInterval = 200;
    private int checkCounter = 0;
    private boolean autoRepairEnabled = false;
    /**
     * Changes only at a health check, so it can lag behind metric values set since then.
     */
    private double overallHealth = 100.0;

    public DiagPortSystem() {
        // Initialize default metrics
        metrics.put("cpu_usage", new HealthMetric("CPU Usage", "Performance", 25.0, 0.0, 80.0, "%"));
        metrics.put("memory_usage", new HealthMetric("Memory Usage", "Performance", 40.0, 0.0, 90.0, "%"));
        metrics.put("temperature", new HealthMetric("Temperature", "Hardware", 45.0, 0.0, 85.0, "°C"));
        metrics.put("signal_strength", new HealthMetric("Signal Strength", "Network", 75.0, 20.0, 100.0, "%"));
        metrics.put("power_level", new HealthMetric("Power Level", "Hardware", 90.0, 10.0, 100.0, "%"));
        metrics.put("bandwidth_utilization", new HealthMetric("Bandwidth Utilization", "Network", 55.0, 0.0, 95.0, "%"));
    }

    public void tick() {
        if (!enabled) return;
        
        checkCounter++;
        if (checkCounter >= checkInterval) {
            checkCounter = 0;
            runHealthCheck();
        }
    }

    private void runHealthCheck() {
        int healthyCount = 0;
        int totalMetrics = metrics.size();
        
        // For each out-of-range metric the WARNING is logged first, then the auto-repair INFO if
        // that is enabled, so the two appear as adjacent pairs in the log.
        for (HealthMetric metric : metrics.values()) {
            if (metric.isHealthy()) {
                healthyCount++;
            } else {
                logDiagnostic("WARNING", String.format("%s is out of range: %.2f %s", 
                    metric.name, metric.value, metric.unit), "HealthCheck");
                
                if (autoRepairEnabled) {
                    attemptAutoRepair(metric);
                }
            }
        }
        
        // Update overall health
        overallHealth = (healthyCount * 100.0) / totalMetrics;
        
        // Below 50% means fewer than half are in range; for example, 2 of 6 gives 33.3 and logs an
        // ERROR after the per-metric warnings.
        if (overallHealth < 50.0) {
            logDiagnostic("ERROR", String.format("Overall health critical: %.1f%%", overallHealth), "HealthCheck");
        }
    }

    private void attemptAutoRepair(HealthMetric metric) {
        // Only logs the attempt; no repair is performed
        logDiagnostic("INFO", String.format("Attempting auto-repair for %s", metric.name), "AutoRepair");
    }

    public void setMetricValue(String metricId, double value) {
        HealthMetric metric = metrics.get(metricId);
        // An unknown id is ignored without any signal to the caller.
        if (metric != null) {
            metric.value = value;
        }
    }

    public HealthMetric getMetric(String metricId) {
        return metrics.get(metricId);
    }

    public Collection<HealthMetric> getAllMetrics() {
        return new ArrayList<>(metrics.values());
    }

    public boolean addMetric(String id, String name, String category, double value, 
                            double minThreshold, double maxThreshold, String unit) {
        // Refuses a duplicate id rather than replacing the existing metric.
        if (metrics.containsKey(id)) return false;
        metrics.put(id, new HealthMetric(name, category, value, minThreshold, maxThreshold, unit));
        return true;
    }

    public boolean removeMetric(String id) {
        return metrics.remove(id) != null;
    }

    public void logDiagnostic(String level, String message, String category) {
        logs.add(new DiagnosticLog(level, message, category));
        
        // Trim logs
        while (logs.size() > maxLogEntries) {
            logs.remove(0);
        }
    }

    public List<DiagnosticLog> getLogs() {
        return new ArrayList<>(logs);
    }

    public List<DiagnosticLog> getLogsByCategory(String category) {
        ArrayList<DiagnosticLog> filtered = new ArrayList<>();
        for (DiagnosticLog log : logs) {
            // Exact, case-sensitive match; the entries are the same objects held in the log.
            if (log.category.equals(category)) {
                filtered.add(log);
            }
        }
        return filtered;
    }

    public void clearLogs() {
        logs.clear();
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public int getMaxLogEntries() { return maxLogEntries; }
    /**
     * Floor of 10 entries.
     */
    public void setMaxLogEntries(int max) { this.maxLogEntries = Math.max(10, max); }

    public int getCheckInterval() { return checkInterval; }
    /**
     * Floor of 20 ticks. The counter is not reset, so if it already exceeds a smaller new
     * interval, the next tick runs a check.
     */
    public void setCheckInterval(int interval) { this.checkInterval = Math.max(20, interval); }

    public boolean isAutoRepairEnabled() { return autoRepairEnabled; }
    public void setAutoRepairEnabled(boolean enabled) { this.autoRepairEnabled = enabled; }

    public double getOverallHealth() { return overallHealth; }

    public Map<String, Object> getDiagnosticReport() {
        HashMap<String, Object> report = new HashMap<>();
        // This is the health from the last check, so it can disagree with the per-metric statuses
        // below, which are evaluated now.
        report.put("overallHealth", overallHealth);
        report.put("enabled", enabled);
        report.put("autoRepair", autoRepairEnabled);
        
        ArrayList<Map<String, Object>> metricList = new ArrayList<>();
        for (HealthMetric metric : metrics.values()) {
            HashMap<String, Object> metricData = new HashMap<>();
            metricData.put("name", metric.name);
            metricData.put("category", metric.category);
            metricData.put("value", metric.value);
            metricData.put("unit", metric.unit);
            metricData.put("status", metric.getStatus());
            metricList.add(metricData);
        }
        report.put("metrics", metricList);
        
        report.put("logCount", logs.size());
        // Holds at most the last five entries, copied, so later logging or clearing leaves it as is.
        report.put("recentLogs", new ArrayList<>(logs.subList(Math.max(0, logs.size() - 5), logs.size())));
        
        return report;
    }

    public static class HealthMetric {
        final String name;
        final String category;
        double value;
        final double minThreshold;
        final double maxThreshold;
        final String unit;

        HealthMetric(String name, String category, double value, double minThreshold, double maxThreshold, String unit) {
            this.name = name;
            this.category = category;
            this.value = value;
            this.minThreshold = minThreshold;
            this.maxThreshold = maxThreshold;
            this.unit = unit;
        }

        public boolean isHealthy() {
            // Both bounds are inclusive: CPU usage at exactly 80 is healthy, while 80.01 is not.
            return value >= minThreshold && value <= maxThreshold;
        }

        public String getStatus() {
            return isHealthy() ? "OK" : "WARNING";
        }
    }

    public static class DiagnosticLog {
        /**
         * Wall-clock milliseconds taken when the entry is created.
         */
        final long timestamp;
        final String level;
        final String message;
        final String category;

        DiagnosticLog(String level, String message, String category) {
            this.timestamp = System.currentTimeMillis();
            this.level = level;
            this.message = message;
            this.category = category;
        }
    }
}
