// Stand-in for the game's ItemStack (host stand-in, not part of the mod).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = item == null ? 0 : count;
    }

    /** getItem */
    public Item m_41720_() { return item == null || count <= 0 ? Items.AIR : item; }

    /** is */
    public boolean m_150930_(Item i) { return m_41720_() == i; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void setCount(int c) { this.count = c; }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }

    /** shrink */
    public void m_41774_(int n) { this.count -= n; }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }

    /** getTag */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** removeTagKey */
    public void m_41749_(String key) {
        if (tag != null) {
            tag.m_128473_(key);
            if (tag.isEmpty()) tag = null;
        }
    }

    public ItemStack copy() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.copy();
        return c;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        // The game writes Count as a byte tag, but this stub writes an int, and of() below reads
        // it back as an int.
        t.m_128405_("Count", m_41613_());
        if (tag != null) t.m_128365_("tag", tag.copy());
        return t;
    }

    public static ItemStack of(CompoundTag t) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(t.m_128461_("id")));
        if (item == null || item == Items.AIR) return f_41583_;
        ItemStack s = new ItemStack(item, t.m_128451_("Count"));
        if (t.m_128441_("tag")) s.tag = t.m_128469_("tag").copy();
        return s;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
