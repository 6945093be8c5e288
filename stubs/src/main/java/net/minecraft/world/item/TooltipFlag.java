// Stand-in for the game's TooltipFlag (host stand-in, not part of the mod).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
