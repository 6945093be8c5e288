/*
 * Runs a drone-based repair loop for one tower, driven by repeated calls to tick with the current
 * tower health. Every repairInterval ticks, a health reading below autoRepairThreshold adds one
 * repair task to a FIFO queue. Tasks can also be added by hand. On every tick, each deployed drone
 * that is not busy takes the next task and gains 2% progress. When a drone reaches 100% the repair
 * is counted and its cost is added to the running total. Nothing happens until setEnabled(true) is
 * called, and no drone works until deployDrone marks it active.
 */
package com.elmetra.telecom.tower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * DroneRepairSystem — Autonomous tower repair system.
 * 
 * Drones take queued repair tasks, generated automatically when tower
 * health falls below a threshold or added manually.
 */
public class DroneRepairSystem {
    
    /**
     * Mutable drone state shared by processRepairs, assignTask, completeRepair, deployDrone and
     * recallDrone. Only drones with active true can take tasks, and repairing true means a task is
     * held.
     */
    public static class RepairDrone {
        final String droneId;
        final String type;
        int batteryLevel = 100;
        boolean active = false;
        boolean repairing = false;
        String currentTask = "IDLE";  // IDLE, REPAIRING_<COMPONENT>, RETURNING
        int repairProgress = 0;  // 0-100%
        
        RepairDrone(String id, String type) {
            this.droneId = id;
            this.type = type;
        }
    }
    
    /**
     * Once a task is polled from the queue, the drone's repairProgress carries the work, and the
     * task's component only sets the drone's label.
     */
    public static class RepairTask {
        final String taskId;
        final String component;
        final int severity;  // 1-10
        final long createdTime;
        boolean completed = false;
        int progress = 0;  // 0-100%
        
        RepairTask(String taskId, String component, int severity) {
            this.taskId = taskId;
            this.component = component;
            this.severity = severity;
            this.createdTime = System.currentTimeMillis();
        }
    }
    
    private boolean enabled = false;
    private final Map<String, RepairDrone> drones = new HashMap<>();
    private final Queue<RepairTask> taskQueue = new LinkedList<>();
    private final List<RepairTask> completedTasks = new ArrayList<>();
    private int maxDrones = 5;
    /**
     * Compared with strict less-than, and kept within 0 to 100 by its setter. At 0, a non-negative
     * health reading never triggers a task.
     */
    private int autoRepairThreshold = 50;  // Repair if health < 50%
    /**
     * Counted in tick calls while enabled, not in real time. The setter enforces a floor of 100.
     */
    private int repairInterval = 1200;  // 60 seconds between repair cycles
    private int repairCounter = 0;
    private double totalRepairCost = 0;
    private int successfulRepairs = 0;
    private int failedRepairs = 0;
    
    /**
     * The two defaults go straight into the map and still count toward maxDrones, so with the
     * default of 5 only three more fit through addDrone. Both start inactive.
     */
    public DroneRepairSystem() {
        // Initialize with default drones
        drones.put("drone1", new RepairDrone("drone1", "basic"));
        drones.put("drone2", new RepairDrone("drone2", "basic"));
    }
    
    /**
     * Tick drone repair system
     */
    public void tick(double towerHealth) {
        // While disabled, the counter, the queue and any repair in progress are frozen rather than
        // cleared.
        if (!enabled) return;
        
        repairCounter++;
        // Uses >= so that lowering the interval below the current counter fires on the very next
        // tick.
        if (repairCounter >= repairInterval) {
            repairCounter = 0;
            evaluateRepairNeeds(towerHealth);
        }
        
        // Process active repairs
        processRepairs();
    }
    
    /**
     * Evaluate if repairs are needed
     */
    private void evaluateRepairNeeds(double towerHealth) {
        // Each evaluation adds at most one task. Nothing removes duplicates, so a health reading
        // that stays low adds another task every interval.
        if (towerHealth < autoRepairThreshold) {
            // Automatically generate repair tasks
            String component = determinePriorityComponent(towerHealth);
            // Worked values: health 37.5 gives 6.25, truncated to 6. A threshold of 100 with
            // health 95 gives 0, clamped to 1. Health -5 gives 10.5, truncated to 10.
            int severity = (int) ((100 - towerHealth) / 10);
            
            // Two tasks made in the same millisecond get the same id, which the queue accepts.
            String taskId = "repair_" + System.currentTimeMillis();
            taskQueue.add(new RepairTask(taskId, component, Math.min(10, Math.max(1, severity))));
        }
    }
    
    /**
     * Determine which component needs repair
     */
    private String determinePriorityComponent(double health) {
        // The cutoffs are fixed and ignore autoRepairThreshold, so "antenna" only appears when the
        // threshold is raised above 50. Health 30 maps to "power".
        if (health < 20) return "network";
        if (health < 35) return "power";
        if (health < 50) return "cooling";
        return "antenna";
    }
    
    /**
     * Process ongoing repairs
     */
    private void processRepairs() {
        // HashMap iteration order decides which idle drone gets the next task, so that order does
        // not follow the drone ids.
        for (RepairDrone drone : drones.values()) {
            // Each idle drone takes at most one task per tick, in arrival order.
            if (drone.active && !drone.repairing && !taskQueue.isEmpty()) {
                RepairTask task = taskQueue.poll();
                if (task != null) {
                    assignTask(drone, task);
                }
            }
            
            // This check runs after the assignment in the same pass, so the assignment tick
            // already adds 2%. A repair takes exactly 50 ticks from assignment to completion.
            if (drone.repairing) {
                drone.repairProgress += 2;  // +2% per tick
                if (drone.repairProgress >= 100) {
                    completeRepair(drone);
                }
            }
        }
    }
    
    /**
     * Assign repair task to drone
     */
    private void assignTask(RepairDrone drone, RepairTask task) {
        drone.repairing = true;
        drone.currentTask = "REPAIRING_" + task.component.toUpperCase();
        drone.repairProgress = 0;
    }
    
    /**
     * Complete repair task
     */
    private void completeRepair(RepairDrone drone) {
        // The drone stays active, so it can take the next queued task on the following tick. The
        // "RETURNING" label lasts until that assignment or a recall.
        drone.repairing = false;
        drone.currentTask = "RETURNING";
        drone.repairProgress = 0;
        successfulRepairs++;
        
        // Add repair cost
        totalRepairCost += calculateRepairCost(drone.type);
    }
    
    /**
     * Calculate cost of repair
     */
    private double calculateRepairCost(String droneType) {
        // Any unrecognised type costs the same as "basic". Switching on a null String throws
        // NullPointerException.
        return switch(droneType) {
            case "basic" -> 50;
            case "advanced" -> 100;
            case "heavy" -> 200;
            default -> 50;
        };
    }
    
    /**
     * Add new repair drone
     */
    public boolean addDrone(String droneId, String type) {
        // The duplicate check comes first, so an existing id returns false even when the fleet is
        // full.
        if (drones.containsKey(droneId)) return false;
        // Lowering maxDrones later never removes drones that are already present.
        if (drones.size() >= maxDrones) return false;
        
        drones.put(droneId, new RepairDrone(droneId, type));
        return true;
    }
    
    /**
     * Remove repair drone
     */
    public boolean removeDrone(String droneId) {
        // Removing a drone in the middle of a repair discards that repair, with no count or cost
        // recorded.
        return drones.remove(droneId) != null;
    }
    
    /**
     * Get drone
     */
    public RepairDrone getDrone(String droneId) {
        return drones.get(droneId);
    }
    
    /**
     * Get all drones
     */
    public Collection<RepairDrone> getAllDrones() {
        // The list is a new copy, but its elements are the live drone objects.
        return new ArrayList<>(drones.values());
    }
    
    /**
     * Deploy drone
     */
    public boolean deployDrone(String droneId) {
        RepairDrone drone = drones.get(droneId);
        // Requires battery strictly above 20, so a level of exactly 20 is refused.
        if (drone != null && drone.batteryLevel > 20) {
            drone.active = true;
            return true;
        }
        return false;
    }
    
    /**
     * Recall drone
     */
    public boolean recallDrone(String droneId) {
        RepairDrone drone = drones.get(droneId);
        if (drone != null) {
            // repairProgress is not cleared here. assignTask resets it to 0 at the next
            // assignment.
            drone.active = false;
            drone.repairing = false;
            drone.currentTask = "IDLE";
            return true;
        }
        return false;
    }
    
    /**
     * Manually add repair task
     */
    public boolean addRepairTask(String component, int severity) {
        String taskId = "repair_" + System.currentTimeMillis();
        // Unlike the automatic path, severity is stored without clamping to 1–10.
        taskQueue.add(new RepairTask(taskId, component, severity));
        return true;
    }
    
    /**
     * Get repair queue size
     */
    public int getPendingTaskCount() {
        return taskQueue.size();
    }
    
    /**
     * Enable/disable drone system
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Get/set max drones
     */
    public int getMaxDrones() {
        return maxDrones;
    }
    
    public void setMaxDrones(int max) {
        // Keeps the limit within 1 to 20.
        this.maxDrones = Math.max(1, Math.min(20, max));
    }
    
    /**
     * Get/set auto-repair threshold
     */
    public int getAutoRepairThreshold() {
        return autoRepairThreshold;
    }
    
    public void setAutoRepairThreshold(int threshold) {
        // Keeps the threshold within 0 to 100.
        this.autoRepairThreshold = Math.max(0, Math.min(100, threshold));
    }
    
    /**
     * Get/set repair interval
     */
    public int getRepairInterval() {
        return repairInterval;
    }
    
    public void setRepairInterval(int interval) {
        // Enforces a floor of 100 ticks with no upper bound. repairCounter keeps its value.
        this.repairInterval = Math.max(100, interval);
    }
    
    /**
     * Get repair statistics
     */
    public double getTotalRepairCost() {
        return totalRepairCost;
    }
    
    public int getSuccessfulRepairs() {
        return successfulRepairs;
    }
    
    public int getFailedRepairs() {
        return failedRepairs;
    }
    
    /**
     * Get active drones count
     */
    public int getActiveDroneCount() {
        int count = 0;
        for (RepairDrone d : drones.values()) {
            if (d.active) count++;
        }
        return count;
    }
    
    /**
     * Get repair status
     */
    public Map<String, Object> getRepairStatus() {
        // A fresh snapshot map each call, so later changes to the system do not show up in it.
        Map<String, Object> status = new HashMap<>();
        status.put("enabled", enabled);
        status.put("totalDrones", drones.size());
        status.put("activeDrones", getActiveDroneCount());
        status.put("pendingTasks", taskQueue.size());
        status.put("successfulRepairs", successfulRepairs);
        status.put("failedRepairs", failedRepairs);
        status.put("totalCost", totalRepairCost);
        return status;
    }
}
