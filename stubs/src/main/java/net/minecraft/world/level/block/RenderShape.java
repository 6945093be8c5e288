// Stand-in for the game's RenderShape (host stand-in, not part of the mod).
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
