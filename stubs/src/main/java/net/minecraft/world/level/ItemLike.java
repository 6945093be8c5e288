// Stand-in for the game's ItemLike (host stand-in, not part of the mod).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
