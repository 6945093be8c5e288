// Stand-in for the game's InventoryMenu: the menu a player has open when no other is (host
// stand-in, not part of the mod).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() { super(null, 0); }

    @Override public boolean m_6875_(Player player) { return true; }

    @Override public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }
}
