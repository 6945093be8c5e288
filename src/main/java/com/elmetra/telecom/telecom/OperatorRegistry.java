package com.elmetra.telecom.telecom;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-side SavedData — persists operators across restarts. Pre-loads the
 * default operators (Mellcom, T-Mobile, Telekom, Sattalin, Mellovian Telecom, SmartPlus, Klara, ...).
 */
public class OperatorRegistry extends SavedData {
    /**
     * Name under which the saved-data storage files this registry.
     */
    private static final String NAME = "elmetra_operators";
    /**
     * LinkedHashMap keeps the defaults first and in a stable order for all() and saving; putting
     * an existing key keeps its original position.
     */
    private final Map<String, Operator> operators = new LinkedHashMap<>();

    /**
     * Every entry goes through add(), so each call lowercases the key and marks the data dirty; a
     * later add with the same lowercased id overwrites the entry.
     */
    private void loadDefaults() {
        add(new Operator("onedot",      "Onedot",      "OD", 0xFF0055FF, NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE));
        add(new Operator("orange",      "Orange",      "OR", 0xFFFF6600, NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.THREEG));
        add(new Operator("tm",          "TM",          "TM", 0xFF00AAFF, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE, NetworkTech.THREEG));
        add(new Operator("mcv",         "MCV",         "MCV",0xFFAA0000, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.THREEG));
        add(new Operator("moldtelecom", "Moldtelecom",  "MT", 0xFF003399, NetworkTech.FOURG, NetworkTech.LTE));
        add(new Operator("starnet",     "StarNet",     "SN", 0xFF009933, NetworkTech.FIVEG, NetworkTech.FOURG));
        add(new Operator("unite",       "Unite",       "UN", 0xFF660099, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE));
        add(new Operator("delta",       "Delta Mobile","DL", 0xFFFF00AA, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE));
        add(new Operator("generic",     "Generic",     "GEN",0xFF555555, NetworkTech.FOURG, NetworkTech.LTE));

        // Mellcom
        Map<String, Object> mellcomConfig = new HashMap<>();
        // The brand_color string lives only in config and is separate from the int color argument,
        // which getBrandColor formats instead.
        mellcomConfig.put("brand_color", "#E91E63");
        mellcomConfig.put("supports_5gulr9", true);
        mellcomConfig.put("supports_5guc", true);
        add(new Operator("mellcom", "Mellcom", "ML", 0xFF00FF7F,
            mellcomConfig,
            NetworkTech.FIVEG_ULR9, NetworkTech.FIVEG_UC, NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE, NetworkTech.THREEG));

        // T-Mobile
        Map<String, Object> tmobileConfig = new HashMap<>();
        tmobileConfig.put("brand_color", "#EC0000");
        tmobileConfig.put("supports_5gulr9", true);
        tmobileConfig.put("supports_5guc", true);
        add(new Operator("tmobile", "T-Mobile", "TM", 0xFFFFFF00,
            tmobileConfig,
            NetworkTech.FIVEG_ULR9, NetworkTech.FIVEG_UC, NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE, NetworkTech.THREEG));

        // Telekom
        Map<String, Object> telekomConfig = new HashMap<>();
        telekomConfig.put("brand_color", "#FF6600");
        telekomConfig.put("supports_5gulr9", false);
        telekomConfig.put("supports_5guc", true);
        add(new Operator("telekom", "Telekom", "TK", 0xFFFFFF00,
            telekomConfig,
            NetworkTech.FIVEG_UC, NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE));

        // Sattalin
        Map<String, Object> sattalinConfig = new HashMap<>();
        sattalinConfig.put("brand_color", "#9C27B0");
        sattalinConfig.put("supports_5gulr9", true);
        sattalinConfig.put("supports_5guc", false);
        add(new Operator("sattalin", "Sattalin", "ST", 0xFF008000,
            sattalinConfig,
            NetworkTech.FIVEG_ULR9, NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE, NetworkTech.THREEG));

        // Mellovian Telecom
        Map<String, Object> mellovianConfig = new HashMap<>();
        mellovianConfig.put("brand_color", "#FF9800");
        mellovianConfig.put("supports_5gulr9", false);
        mellovianConfig.put("supports_5guc", false);
        add(new Operator("mellovian", "Mellovian Telecom", "MV", 0xFF808080,
            mellovianConfig,
            NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE));

        // SmartPlus
        Map<String, Object> smartplusConfig = new HashMap<>();
        smartplusConfig.put("brand_color", "#00BCD4");
        smartplusConfig.put("supports_5gulr9", true);
        smartplusConfig.put("supports_5guc", true);
        add(new Operator("smartplus", "SmartPlus", "SP", 0xFF00CCCC,
            smartplusConfig,
            NetworkTech.FIVEG_ULR9, NetworkTech.FIVEG_UC, NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE, NetworkTech.THREEG));

        // Klara
        Map<String, Object> klaraConfig = new HashMap<>();
        klaraConfig.put("brand_color", "#8BC34A");
        klaraConfig.put("supports_5gulr9", false);
        klaraConfig.put("supports_5guc", false);
        add(new Operator("klara", "Klara", "KL", 0xFF00FF00,
            klaraConfig,
            NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE, NetworkTech.THREEG));

        // Twisted
        Map<String, Object> twistedConfig = new HashMap<>();
        twistedConfig.put("brand_color", "#FF9800");
        twistedConfig.put("supports_5gulr9", true);
        twistedConfig.put("supports_5guc", true);
        add(new Operator("twisted", "Twisted", "TW", 0xFF9900FF,
            twistedConfig,
            NetworkTech.FIVEG_ULR9, NetworkTech.FIVEG_UC, NetworkTech.FIVEG, NetworkTech.FOURG, NetworkTech.LTE, NetworkTech.VOLTE, NetworkTech.THREEG));
    }

    // ── SavedData boilerplate ─────────────────────────────────────
    public static OperatorRegistry get(ServerLevel level) {
        // Fetches the registry by NAME from the server's saved-data storage, using load when a
        // saved record exists and the supplier below when none does.
        return level.m_7654_().m_129783_().m_8895_()
            .m_164861_(OperatorRegistry::load, () -> {
                // a fresh registry starts with the defaults, like a loaded one
                OperatorRegistry r = new OperatorRegistry();
                r.loadDefaults();
                return r;
            }, NAME);
    }

    /**
     * Defaults are added before the saved list, so saved operators win for their ids, and a
     * default that is absent from the save comes back on every load.
     */
    public static OperatorRegistry load(CompoundTag tag) {
        OperatorRegistry r = new OperatorRegistry();
        r.loadDefaults();
        if (tag.m_128441_("ops")) {
            // Type 10 selects compound entries, one per operator as written by the save method.
            ListTag ops = tag.m_128437_("ops", 10);
            for (Tag t : ops) {
                r.add(Operator.fromNbt((CompoundTag) t));
            }
        }
        return r;
    }

    /**
     * Writes every operator under ops, the key load reads back; defaults are saved too, so edits
     * to them persist.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        operators.values().forEach(op -> list.add(op.toNbt()));
        tag.m_128365_("ops", list);
        return tag;
    }

    // ── Public API ────────────────────────────────────────────────
    public void add(Operator op)            { operators.put(op.id.toLowerCase(), op); m_77762_(); }
    /**
     * A null id becomes the empty key rather than being lowercased, and the data is marked dirty
     * even when nothing was removed.
     */
    public void remove(String id)           { operators.remove(id == null ? "" : id.toLowerCase()); m_77762_(); }
    /** Returns the operator, falling back to a name match, then to a synthesized custom operator. */
    public Operator  getOrGeneric(String id) {
        // Lookup order: exact lowercased key first, then a scan of all operators, then the
        // synthesized fallback below.
        if (id != null && !id.isEmpty()) {
            Operator o = operators.get(id.toLowerCase());
            if (o != null) return o;
            // Try matching by id / name (case-insensitive)
            for (Operator op : operators.values()) {
                // Matching on name lets a caller pass a display name such as "Delta Mobile"
                // instead of its id.
                if (op.id.equalsIgnoreCase(id) || op.name.equalsIgnoreCase(id)) return op;
            }
        }
        // Synthesized fallback with a prettified display name
        if (id != null && !id.isEmpty() && !id.equalsIgnoreCase("generic")) {
            // Unknown non-empty ids other than generic get an operator built on the fly; it is not
            // stored, so each call returns a new instance.
            String display = prettyDisplayName(id);
            // display is empty when the id holds only separators, e.g. "--", and the generic
            // fallback is then used.
            if (!display.isEmpty()) {
                // Short code is the first three letters uppercased, else OP: id "blue_wave" yields
                // name "Blue Wave", code "BLU", techs FOURG and LTE.
                return new Operator(id.toLowerCase(),
                    display,
                    id.length() >= 3 ? id.substring(0,3).toUpperCase() : "OP",
                    0xFF44FF44, NetworkTech.FOURG, NetworkTech.LTE);
            }
        }
        // Normally returns the stored generic default; the inline Generic operator is used only if
        // that entry has been removed.
        return operators.getOrDefault("generic", new Operator("generic","Generic","GEN",0xFF555555,NetworkTech.FOURG));
    }

    private static String prettyDisplayName(String raw) {
        // Runs of underscores, hyphens and dots become single spaces, then each word is
        // capitalised and lowercased after its first letter: "my-OPERATOR.net" gives "My Operator
        // Net".
        String s = raw.replaceAll("[_\\-.]+", " ").trim();
        StringBuilder sb = new StringBuilder();
        for (String w : s.split("\\s+")) {
            // Skips the one empty piece that split returns when s is empty.
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1).toLowerCase());
        }
        return sb.toString();
    }
    /**
     * A read-only view backed by the map, so it reflects later adds and removes.
     */
    public Collection<Operator> all()       { return Collections.unmodifiableCollection(operators.values()); }
}
