/*
 * Keeps custom plans as per-server saved data, keyed by plan id in insertion order, and merges
 * them with the built-in plans that Plan.defaultsFor returns for each operator. Custom plans load
 * from and save to a list under the plans key; add and a successful remove mark the data dirty so
 * it is rewritten.
 */
package com.elmetra.telecom.telecom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData for persisting custom Plans per server; built-in plans come from Plan defaults.
 */
public class PlanRegistry extends SavedData {
    private static final String NAME = "elmetra_plans";

    /**
     * Adding a plan whose id already exists replaces it in place.
     */
    private final Map<String, Plan> customPlans = new LinkedHashMap<>();

    public static PlanRegistry get(ServerLevel level) {
        // Unlike the operator registry, a new registry starts empty, because built-in plans are
        // never stored here.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
            PlanRegistry::load, PlanRegistry::new, NAME);
    }

    public static PlanRegistry load(CompoundTag tag) {
        PlanRegistry r = new PlanRegistry();
        if (tag.m_128441_("plans")) {
            ListTag list = tag.m_128437_("plans", 10);
            for (Tag t : list) {
                Plan p = Plan.fromNbt((CompoundTag) t);
                r.customPlans.put(p.id, p);
            }
        }
        return r;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        customPlans.values().forEach(p -> list.add(p.toNbt()));
        tag.m_128365_("plans", list);
        return tag;
    }

    public void add(Plan plan)                   { customPlans.put(plan.id, plan); m_77762_(); }
    /**
     * Marks dirty only when a plan was actually removed, and reports that through the return
     * value.
     */
    public boolean remove(String id)             { if (customPlans.remove(id)!=null){ m_77762_(); return true; } return false; }
    public Plan    get(String id)                { return customPlans.get(id); }

    public Collection<Plan> customFor(String operatorId) {
        List<Plan> out = new ArrayList<>();
        // Operator ids match case-insensitively; a plan with a null operatorId belongs to no
        // operator.
        for (Plan p : customPlans.values()) if (p.operatorId != null && p.operatorId.equalsIgnoreCase(operatorId)) out.add(p);
        return out;
    }

    /** Built-in default plans for an operator. */
    public static List<Plan> allFor(String operatorId) {
        // Reads no saved data: it copies only the built-in defaults into a new mutable list.
        return new ArrayList<>(Plan.defaultsFor(operatorId));
    }

    /** Returns all plans (default + custom) for the given operator id. */
    public List<Plan> allForOperator(ServerLevel level, String operatorId) {
        // Defaults come first, then matching custom plans in insertion order.
        List<Plan> out = new ArrayList<>(Plan.defaultsFor(operatorId));
        for (Plan p : customPlans.values()) {
            if (p.operatorId != null && p.operatorId.equalsIgnoreCase(operatorId)) out.add(p);
        }
        return out;
    }

    /** Returns the plans of the given operators, each operator's as allForOperator lists them. */
    public List<Plan> allPlans(Collection<Operator> operators) {
        List<Plan> out = new ArrayList<>();
        // Per operator, defaults then customs; an operator passed twice yields its plans twice.
        for (Operator op : operators) { out.addAll(Plan.defaultsFor(op.id)); out.addAll(customFor(op.id)); }
        return out;
    }
}
