/*
 * Charges for data use through named access plans and tracks open sessions by session id.
 * startSession links a session to an existing plan. recordDataUsage adds megabytes, adds the
 * plan's price per MB to total revenue, and ends the session once a non-zero data limit is
 * reached. Each tick while enabled, sessions whose plan duration has passed in wall-clock minutes
 * are dropped. Plans and sessions sit in separate maps joined only by planId, so removing a plan
 * affects sessions that still refer to it.
 */
package com.elmetra.telecom.tower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * MonetizedGatewaySystem — Monetize internet access.
 * 
 * Features:
 * - Per-MB billing
 * - Data quotas
 * - Free trial settings
 * - Access plans
 */
public class MonetizedGatewaySystem {
    
    /**
     * Immutable once created. A dataLimitMB of 0 means no data cap, and a durationMinutes of 0 or
     * less means tick never expires the session by time.
     */
    public static class AccessPlan {
        final String id;
        final String name;
        final double pricePerMB;
        final int dataLimitMB;  // 0 = unlimited
        final int durationMinutes;
        final String currency;
        
        AccessPlan(String id, String name, double pricePerMB, int dataLimitMB, int durationMinutes, String currency) {
            this.id = id;
            this.name = name;
            this.pricePerMB = pricePerMB;
            this.dataLimitMB = dataLimitMB;
            this.durationMinutes = durationMinutes;
            this.currency = currency;
        }
    }
    
    /**
     * Mutable usage record. active turns false when the session is removed by endSession or by
     * expiry in tick, so anyone still holding the object can tell it has ended.
     */
    public static class ActiveSession {
        final String sessionId;
        final String playerId;
        final String planId;
        final long startTime;
        int dataUsedMB = 0;
        boolean active = true;
        
        ActiveSession(String sessionId, String playerId, String planId) {
            this.sessionId = sessionId;
            this.playerId = playerId;
            this.planId = planId;
            this.startTime = System.currentTimeMillis();
        }
    }
    
    private boolean enabled = false;
    private final Map<String, AccessPlan> plans = new HashMap<>();
    private final Map<String, ActiveSession> activeSessions = new HashMap<>();
    private double totalRevenue = 0;
    private String currency = "Credits";
    private boolean freeTrialEnabled = true;
    private int freeTrialDataMB = 100;
    
    /**
     * Three default plans, all priced in "Credits". "unlimited" has no data cap but still expires
     * after 4320 minutes.
     */
    public MonetizedGatewaySystem() {
        // Default plans
        plans.put("basic", new AccessPlan("basic", "Basic Plan", 0.01, 500, 60, "Credits"));
        plans.put("premium", new AccessPlan("premium", "Premium Plan", 0.005, 2000, 1440, "Credits"));
        plans.put("unlimited", new AccessPlan("unlimited", "Unlimited", 0.002, 0, 4320, "Credits"));
    }
    
    /**
     * Tick gateway system
     */
    public void tick() {
        if (!enabled) return;
        
        // Expire sessions whose plan duration has passed
        long currentTime = System.currentTimeMillis();
        
        // Removing through the iterator is what lets entries be deleted during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, ActiveSession>> iterator = activeSessions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ActiveSession> entry = iterator.next();
            ActiveSession session = entry.getValue();
            
            AccessPlan plan = plans.get(session.planId);
            // A session whose plan has been removed finds null here and is never expired by tick.
            if (plan != null && plan.durationMinutes > 0) {
                // Integer division rounds elapsed time down to whole minutes. After 59.9 minutes,
                // elapsedMinutes is 59, so a 60-minute "basic" session survives until a later
                // tick.
                long elapsedMinutes = (currentTime - session.startTime) / 60000;
                if (elapsedMinutes >= plan.durationMinutes) {
                    session.active = false;
                    iterator.remove();
                }
            }
        }
    }
    
    /**
     * Add access plan
     */
    public boolean addPlan(String id, String name, double pricePerMB, int dataLimitMB, int durationMinutes, String currency) {
        // An existing id returns false, so a default plan can be changed only by removing it and
        // adding it again.
        if (plans.containsKey(id)) return false;
        
        plans.put(id, new AccessPlan(id, name, pricePerMB, dataLimitMB, durationMinutes, currency));
        return true;
    }
    
    /**
     * Remove access plan
     */
    public boolean removePlan(String id) {
        return plans.remove(id) != null;
    }
    
    /**
     * Get plan
     */
    public AccessPlan getPlan(String id) {
        return plans.get(id);
    }
    
    /**
     * Get all plans
     */
    public Collection<AccessPlan> getAllPlans() {
        return new ArrayList<>(plans.values());
    }
    
    /**
     * Start active session
     */
    public boolean startSession(String sessionId, String playerId, String planId) {
        // A duplicate session id is rejected, and the existing session stays as it was.
        if (activeSessions.containsKey(sessionId)) return false;
        
        // playerId is not checked, so one player can hold several sessions at once.
        if (!plans.containsKey(planId)) return false;
        
        activeSessions.put(sessionId, new ActiveSession(sessionId, playerId, planId));
        return true;
    }
    
    /**
     * End active session
     */
    public boolean endSession(String sessionId) {
        // Removing first and then flagging keeps the map and the session's own state in step.
        ActiveSession session = activeSessions.remove(sessionId);
        if (session != null) {
            session.active = false;
            return true;
        }
        return false;
    }
    
    /**
     * Get active session
     */
    public ActiveSession getSession(String sessionId) {
        return activeSessions.get(sessionId);
    }
    
    /**
     * Get all active sessions
     */
    public Collection<ActiveSession> getAllSessions() {
        return new ArrayList<>(activeSessions.values());
    }
    
    /**
     * Record data usage
     */
    public boolean recordDataUsage(String sessionId, int dataMB) {
        ActiveSession session = activeSessions.get(sessionId);
        if (session == null) return false;
        
        AccessPlan plan = plans.get(session.planId);
        // A session whose plan was removed can no longer record usage, and this returns false.
        if (plan == null) return false;
        
        // Usage is added before the limit check, so the amount that crosses the limit is counted
        // in full.
        session.dataUsedMB += dataMB;
        
        // Check data limit
        if (plan.dataLimitMB > 0 && session.dataUsedMB >= plan.dataLimitMB) {
            // Worked example: on "basic", 490 MB used plus 20 MB gives 510, which is at least 500,
            // so the session ends here.
            endSession(sessionId);
        }
        
        // Calculate cost
        double cost = dataMB * plan.pricePerMB;
        totalRevenue += cost;
        
        return true;
    }
    
    /**
     * Enable/disable gateway
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Get total revenue
     */
    public double getTotalRevenue() {
        return totalRevenue;
    }
    
    /**
     * Get currency
     */
    public String getCurrency() {
        return currency;
    }
    
    /**
     * Set currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    
    /**
     * Enable/disable free trial
     */
    public boolean isFreeTrialEnabled() {
        return freeTrialEnabled;
    }
    
    public void setFreeTrialEnabled(boolean enabled) {
        this.freeTrialEnabled = enabled;
    }
    
    /**
     * Get/set free trial data
     */
    public int getFreeTrialDataMB() {
        return freeTrialDataMB;
    }
    
    public void setFreeTrialDataMB(int dataMB) {
        // Negative values are raised to 0.
        this.freeTrialDataMB = Math.max(0, dataMB);
    }
    
    /**
     * Get active session count
     */
    public int getActiveSessionCount() {
        return activeSessions.size();
    }
    
    /**
     * Get gateway status
     */
    public Map<String, Object> getGatewayStatus() {
        // A fresh snapshot map each call, reporting counts rather than the collections themselves.
        Map<String, Object> status = new HashMap<>();
        status.put("enabled", enabled);
        status.put("totalRevenue", totalRevenue);
        status.put("currency", currency);
        status.put("activeSessions", activeSessions.size());
        status.put("availablePlans", plans.size());
        status.put("freeTrial", freeTrialEnabled);
        return status;
    }
}
