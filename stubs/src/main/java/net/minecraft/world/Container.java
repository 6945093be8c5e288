// Stand-in for the game's Container (host stand-in, not part of the mod).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** setItem */
    void setItem(int slot, ItemStack stack);

    /** setChanged */
    void m_6596_();
}
