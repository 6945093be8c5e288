// Stand-in for the game's Inventory: 36 main slots, 4 armour slots and the off hand (host
// stand-in, not part of the mod).
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, armor, offhand);
    /** player */
    public final Player f_35978_;
    public int selected;

    public Inventory(Player player) { this.f_35978_ = player; }

    public ItemStack getSelected() { return f_35974_.get(selected); }

    @Override public int m_6643_() { return f_35974_.size() + armor.size() + offhand.size(); }

    @Override public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot < c.size()) return c.get(slot);
            slot -= c.size();
        }
        return ItemStack.f_41583_;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot < c.size()) { c.set(slot, stack); return; }
            slot -= c.size();
        }
    }

    /**
     * Does nothing here; the game's Inventory counts each change.
     */
    @Override public void m_6596_() {}

    /** add: merges into matching stacks, then the first free slot; false when it does not all fit */
    public boolean m_36054_(ItemStack stack) {
        // Only main slots are filled, in index order; the game first tops up the selected and
        // off-hand stacks, and in creative mode empties the stack and returns true.
        if (stack.m_41619_()) return false;
        int max = stack.m_41720_().maxStackSize();
        for (int i = 0; i < f_35974_.size() && stack.m_41613_() > 0; i++) {
            ItemStack s = f_35974_.get(i);
            if (!s.m_41619_() && s.m_41720_() == stack.m_41720_() && java.util.Objects.equals(s.m_41783_(), stack.m_41783_()) && s.m_41613_() < max) {
                int move = Math.min(max - s.m_41613_(), stack.m_41613_());
                s.setCount(s.m_41613_() + move);
                stack.m_41774_(move);
            }
        }
        for (int i = 0; i < f_35974_.size() && stack.m_41613_() > 0; i++) {
            if (f_35974_.get(i).m_41619_()) {
                ItemStack put = stack.copy();
                put.setCount(Math.min(max, stack.m_41613_()));
                stack.m_41774_(put.m_41613_());
                f_35974_.set(i, put);
            }
        }
        return stack.m_41613_() <= 0;
    }
}
