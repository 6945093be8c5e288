/*
 * Describes a mobile tariff as an immutable value holding its price, speed cap, allowances,
 * roaming flag and billing type, and converts it to and from a CompoundTag under a fixed set of
 * keys. defaultsFor builds the built-in three-plan catalogue for an operator id, and dataMb turns
 * the gigabyte allowance into megabytes while keeping the -1 no-cap marker.
 */
package com.elmetra.telecom.telecom;

import java.util.List;

import net.minecraft.nbt.CompoundTag;

public class Plan {
    public final String id, name, operatorId;
    /**
     * In the built-in plans, a value of -1 in dataGb, minutes or sms marks that allowance as
     * uncapped.
     */
    public final int priceEmeralds, dataGb, minutes, sms;
    public final double maxDownMbps;
    public final boolean roaming;
    public final boolean unlimited;
    public final SimCard.BillingType billing;

    public Plan(String id, String name, String opId, int price, double maxDown, int data, int min, int sms,
                boolean roam, boolean unlimited, SimCard.BillingType billing) {
        this.id=id; this.name=name; this.operatorId=opId; this.priceEmeralds=price;
        this.maxDownMbps=maxDown; this.dataGb=data; this.minutes=min; this.sms=sms;
        this.roaming=roam; this.unlimited=unlimited; this.billing=billing;
    }

    /**
     * Returns -1 for no cap when the plan is unlimited or dataGb is -1; otherwise it converts at
     * 1024 MB per GB, so 20 GB gives 20480.0.
     */
    public double dataMb() { return (unlimited||dataGb==-1) ? -1 : dataGb*1024.0; }

    public CompoundTag toNbt() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id",id); t.m_128359_("name",name); t.m_128359_("opId",operatorId);
        t.m_128405_("price",priceEmeralds); t.m_128347_("speed",maxDownMbps);
        t.m_128405_("dataGb",dataGb); t.m_128405_("minutes",minutes); t.m_128405_("sms",sms);
        t.m_128379_("roaming",roaming); t.m_128379_("unlimited",unlimited);
        // Billing is stored by its enum constant name so that fromNbt can restore it with valueOf.
        t.m_128359_("billing",billing.name()); return t;
    }

    public static Plan fromNbt(CompoundTag t) {
        // A tag without the unlimited key loads as false instead of failing, while the other keys
        // are read without such a check.
        boolean unlim = t.m_128441_("unlimited") ? t.m_128471_("unlimited") : false;
        // An unknown billing name makes valueOf throw IllegalArgumentException.
        return new Plan(t.m_128461_("id"), t.m_128461_("name"), t.m_128461_("opId"),
                t.m_128451_("price"), t.m_128459_("speed"), t.m_128451_("dataGb"), t.m_128451_("minutes"), t.m_128451_("sms"),
                t.m_128471_("roaming"), unlim, SimCard.BillingType.valueOf(t.m_128461_("billing")));
    }

    public static List<Plan> defaultsFor(String opId) {
        List<Plan> plans;
        // Three operator ids get their own lists, and any other id falls back to a generic set.
        // Every list runs prepay starter, capped postpay, then uncapped postpay, and each plan id
        // is the operator id plus a suffix, such as orange_go.
        switch (opId) {
            case "onedot" -> plans = List.of(
                    new Plan(opId+"_basic","Basic",opId,1,50,2,60,100,false,false, SimCard.BillingType.PREPAY),
                    new Plan(opId+"_smart","Smart 5G",opId,3,1000,20,300,500,false,false, SimCard.BillingType.POSTPAY),
                    new Plan(opId+"_unlim","Unlimited 5G",opId,6,1000,-1,-1,-1,true,true, SimCard.BillingType.POSTPAY));
            case "orange" -> plans = List.of(
                    new Plan(opId+"_start","Start",opId,1,30,1,30,50,false,false, SimCard.BillingType.PREPAY),
                    new Plan(opId+"_go","Go 4G",opId,2,300,15,200,300,false,false, SimCard.BillingType.POSTPAY),
                    new Plan(opId+"_5g","Orange 5G",opId,5,1000,-1,-1,-1,true,true, SimCard.BillingType.POSTPAY));
            // The tm top plan is uncapped, but unlike the other top plans it has roaming turned
            // off.
            case "tm" -> plans = List.of(
                    new Plan(opId+"_basic","Basic",opId,1,20,1,30,50,false,false, SimCard.BillingType.PREPAY),
                    new Plan(opId+"_std","Standard 4G",opId,2,150,10,150,200,false,false, SimCard.BillingType.POSTPAY),
                    new Plan(opId+"_volte","VoLTE HD",opId,3,300,-1,-1,-1,false,true, SimCard.BillingType.POSTPAY));
            default -> plans = List.of(
                    new Plan(opId+"_basic","Basic",opId,1,20,2,60,100,false,false, SimCard.BillingType.PREPAY),
                    new Plan(opId+"_smart","Smart",opId,3,150,15,200,300,false,false, SimCard.BillingType.POSTPAY),
                    new Plan(opId+"_unlim","Unlimited",opId,5,300,-1,-1,-1,true,true, SimCard.BillingType.POSTPAY));
        }
        // List.of yields an unmodifiable list, so callers must copy it before adding or removing
        // plans.
        return plans;
    }
}
