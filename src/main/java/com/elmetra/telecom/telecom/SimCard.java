/*
 * Holds one SIM's plan, allowances and settings, writes them to a CompoundTag and reads them back,
 * and hands out phone numbers from a static counter. save and load use the same keys, and load
 * fills in defaults for keys a tag may lack. Each loaded card reserves its number, so createNew,
 * which formats the next counter value, does not issue a number that a saved card already holds.
 */
package com.elmetra.telecom.telecom;

import net.minecraft.nbt.CompoundTag;

public class SimCard {

    public enum BillingType { PREPAY, POSTPAY }

    public final String operatorId;
    public final String phoneNumber;
    public final boolean eSim;
    public final String planId;
    public final BillingType billingType;
    public final int qosPriority;           // QOS priority
    public final double maxSpeedMbps;       // max speed in Mbps

    /**
     * Nothing in this class decrements these balances; the has* checks only read them.
     */
    public double dataRemainingMb;
    public double totalDataUsedMb;          // total data consumed
    public int minutesRemaining;
    public int smsRemaining;
    public int balanceEmeralds;
    public boolean roamingEnabled;
    public boolean unlimitedData;
    /**
     * Saved and loaded under the key "netMode"; a loaded tag without that key keeps "AUTO".
     */
    public String preferredTech = "AUTO";

    public SimCard(String opId, String num, boolean eSim, String planId, BillingType billing,
                   int qos, double maxSpeed, double data, int min, int sms, int bal, boolean roam, boolean unlimited) {
        this.operatorId = opId;
        this.phoneNumber = num;
        this.eSim = eSim;
        this.planId = planId;
        this.billingType = billing;
        this.qosPriority = qos;
        this.maxSpeedMbps = maxSpeed;
        this.dataRemainingMb = data;
        // The running total always starts at zero here; load overwrites it afterwards with the
        // saved value.
        this.totalDataUsedMb = 0;
        this.minutesRemaining = min;
        this.smsRemaining = sms;
        this.balanceEmeralds = bal;
        this.roamingEnabled = roam;
        this.unlimitedData = unlimited;
    }

    /**
     * A POSTPAY card or an unlimited plan passes whatever the remaining amount is; a PREPAY card
     * with 0 MB fails, while one with 0.5 MB passes. Minutes and SMS follow the same rule, but
     * without an unlimited flag.
     */
    public boolean hasData()    { return unlimitedData || billingType == BillingType.POSTPAY || dataRemainingMb > 0; }
    public boolean hasMinutes() { return billingType == BillingType.POSTPAY || minutesRemaining > 0; }
    public boolean hasSms()     { return billingType == BillingType.POSTPAY || smsRemaining > 0; }

    /**
     * Matches the card's own operator case-insensitively; with roaming enabled, any operator is
     * accepted, including one that doesn't match. A null operatorId on the card fails the first
     * test without throwing.
     */
    public boolean canUseOperator(String opId) {
        return (operatorId != null && operatorId.equalsIgnoreCase(opId)) || roamingEnabled;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("opId", operatorId);
        t.m_128359_("number", phoneNumber);
        t.m_128379_("eSim", eSim);
        t.m_128359_("planId", planId);
        t.m_128359_("billing", billingType.name());
        t.m_128347_("data", dataRemainingMb);
        t.m_128347_("totalUsed", totalDataUsedMb);
        t.m_128405_("qos", qosPriority);
        t.m_128347_("maxSpeed", maxSpeedMbps);
        t.m_128405_("minutes", minutesRemaining);
        t.m_128405_("sms", smsRemaining);
        t.m_128405_("balance", balanceEmeralds);
        t.m_128379_("roaming", roamingEnabled);
        t.m_128379_("unlimited", unlimitedData);
        t.m_128359_("netMode", preferredTech);
        return t;
    }

    public static SimCard load(CompoundTag t) {
        BillingType b;
        try {
            // Any exception from turning the stored name back into the enum, such as an unknown
            // name, falls back to PREPAY rather than failing the load.
            b = BillingType.valueOf(t.m_128461_("billing"));
        } catch (Exception e) {
            b = BillingType.PREPAY;
        }
        // Each key is tested before it is read, so a tag without it gets a default: not unlimited,
        // zero usage, QoS 1 and 10000 Mbps, the last two matching the shorter createNew overload.
        boolean unlimited = t.m_128441_("unlimited") ? t.m_128471_("unlimited") : false;
        double totalUsed = t.m_128441_("totalUsed") ? t.m_128459_("totalUsed") : 0;
        int qos = t.m_128441_("qos") ? t.m_128451_("qos") : 1;
        double maxSpeed = t.m_128441_("maxSpeed") ? t.m_128459_("maxSpeed") : 10000;
        SimCard sim = new SimCard(
            t.m_128461_("opId"), t.m_128461_("number"), t.m_128471_("eSim"),
            t.m_128461_("planId"), b,
            qos, maxSpeed,
            t.m_128459_("data"), t.m_128451_("minutes"), t.m_128451_("sms"),
            t.m_128451_("balance"), t.m_128471_("roaming"), unlimited);
        sim.totalDataUsedMb = totalUsed;
        if (t.m_128441_("netMode")) sim.preferredTech = t.m_128461_("netMode");
        // A card saved only in an item or block (a router's SIM) keeps its number from new cards too.
        reserve(sim.phoneNumber);
        return sim;
    }

    /**
     * The next number to issue. It lives only in memory, so after a restart it starts at 1001 and
     * is raised by the reserve calls that loaded cards make.
     */
    private static int counter = 1001;

    /** Moves the counter past a number the world has saved, so createNew never issues it again. */
    public static void reserve(String num) {
        // Only numbers in the exact format createNew produces are counted. Example: "+373 69
        // 001005" has "001005" after the eight-character prefix, which gives 1005, so counter
        // becomes at least 1006. Allowing at most nine digits keeps both the parse and the +1
        // within int range.
        if (num.matches("\\+373 69 \\d{1,9}")) counter = Math.max(counter, Integer.parseInt(num.substring(8)) + 1);
    }

    public static SimCard createNew(String opId, String planId, BillingType billing,
                                    double dataMb, int min, int sms, int bal, boolean unlimited) {
        // Post-increment: with counter at 1001 this issues "+373 69 001001" and leaves 1002. %06d
        // pads to six digits but grows wider past 999999.
        String num = String.format("+373 69 %06d", counter++);
        // New cards are never eSIMs and start with roaming off.
        return new SimCard(opId, num, false, planId, billing, 1, 10000.0, dataMb, min, sms, bal, false, unlimited);
    }

    public static SimCard createNew(String opId, String planId, BillingType billing,
                                    int qos, double maxSpeed, double dataMb, int min, int sms, int bal, boolean unlimited) {
        String num = String.format("+373 69 %06d", counter++);
        return new SimCard(opId, num, false, planId, billing, qos, maxSpeed, dataMb, min, sms, bal, false, unlimited);
    }
}
