/*
 * Holds one network operator's id, names, ARGB color, supported technologies and a loose key-value
 * config, and converts it to and from an NBT compound. toNbt writes techs by enum name and config
 * by value type; fromNbt reverses both and rebuilds the object through the config constructor.
 * bestMobileTech picks the most preferred supported technology from a fixed list.
 */
package com.elmetra.telecom.telecom;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class Operator {
    public String id, name, shortCode;
    public int    color;
    public Set<NetworkTech> techs;
    public Map<String, Object> config;

    public Operator(String id, String name, String shortCode, int color, NetworkTech... ts) {
        this.id = id; this.name = name; this.shortCode = shortCode; this.color = color;
        // An empty tech list falls back to FOURG alone, so techs is never empty after
        // construction; copying into an EnumSet also drops duplicates.
        this.techs = ts.length > 0 ? EnumSet.copyOf(Arrays.asList(ts)) : EnumSet.of(NetworkTech.FOURG);
        this.config = new HashMap<>();
    }

    public Operator(String id, String name, String shortCode, int color, Map<String, Object> config, NetworkTech... ts) {
        this(id, name, shortCode, color, ts);
        // Replaces the empty map set by the delegated constructor; the caller's map is held by
        // reference, so later changes to it show up here.
        this.config = config;
    }

    public boolean     supports(NetworkTech t) { return techs.contains(t); }
    
    public NetworkTech bestMobileTech() {
        // Check in order of preference
        NetworkTech[] preferenceOrder = {
            NetworkTech.FIVEG_UC,
            NetworkTech.FIVEG_ULR9,
            NetworkTech.FIVEG_PLUS,
            NetworkTech.FIVEG,
            NetworkTech.FOURG,
            NetworkTech.LTE,
            NetworkTech.VOLTE,
            NetworkTech.THREEG
        };
        // Returns the first supported entry: an operator with only FOURG and LTE gets FOURG.
        // FOURG_PLUS, G2 and EMERGENCY are not in the list, so they are never chosen.
        for (NetworkTech t : preferenceOrder) {
            if (supports(t)) return t;
        }
        // Returned even when THREEG itself is unsupported, e.g. for an operator whose only tech is
        // FIBER.
        return NetworkTech.THREEG;
    }
    
    public int getColor() {
        return color;
    }
    
    public String getBrandColor() {
        // Masks off the alpha byte and prints six hex digits: color 0xFF00AAFF becomes #00AAFF.
        return String.format("#%06X", (0xFFFFFF & color));
    }

    // ── Persistence ───────────────────────────────────────────────
    public CompoundTag toNbt() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id",    id);
        t.m_128359_("name",  name);
        t.m_128359_("short", shortCode);
        t.m_128405_("color", color);
        ListTag tl = new ListTag();
        // Stored by enum constant name so fromNbt can map each entry back with valueOf.
        techs.forEach(te -> tl.add(StringTag.m_129297_(te.name())));
        t.m_128365_("techs", tl);
        
        // Store config
        CompoundTag configTag = new CompoundTag();
        // Only String, Integer, Double and Boolean values are written; entries of any other type
        // are not saved.
        config.forEach((key, value) -> {
            if (value instanceof String) configTag.m_128359_(key, (String) value);
            else if (value instanceof Integer) configTag.m_128405_(key, (Integer) value);
            else if (value instanceof Double) configTag.m_128347_(key, (Double) value);
            else if (value instanceof Boolean) configTag.m_128379_(key, (Boolean) value);
        });
        t.m_128365_("config", configTag);
        return t;
    }

    public static Operator fromNbt(CompoundTag t) {
        EnumSet<NetworkTech> ts = EnumSet.noneOf(NetworkTech.class);
        // Reads the list as string tags (type id 8); a name that matches no constant makes valueOf
        // throw and is skipped.
        for (Tag e : t.m_128437_("techs", 8)) // 8 = String type
            try { ts.add(NetworkTech.valueOf(e.m_7916_())); } catch (Exception ignored) {}
        // Same fallback as the constructor: a record with no usable techs gets FOURG.
        if (ts.isEmpty()) ts.add(NetworkTech.FOURG);
        
        // Load config
        Map<String, Object> config = new HashMap<>();
        // Each entry is restored by the tag type it was written as; booleans are stored as byte
        // tags, so ByteTag maps back to a Boolean.
        if (t.m_128441_("config")) {
            CompoundTag configTag = t.m_128469_("config");
            configTag.m_128431_().forEach(key -> {
                Tag valueTag = configTag.m_128423_(key);
                if (valueTag instanceof StringTag) config.put(key, configTag.m_128461_(key));
                else if (valueTag instanceof IntTag) config.put(key, configTag.m_128451_(key));
                else if (valueTag instanceof DoubleTag) config.put(key, configTag.m_128459_(key));
                else if (valueTag instanceof ByteTag) config.put(key, configTag.m_128471_(key));
            });
        }
        
        // This constructor gets no techs and so first sets FOURG alone; the next line replaces
        // that with the loaded set.
        Operator op = new Operator(t.m_128461_("id"), t.m_128461_("name"),
                               t.m_128461_("short"), t.m_128451_("color"), config);
        op.techs = ts;
        return op;
    }

    @Override public String toString() { return name + " [" + shortCode + "]"; }
}
