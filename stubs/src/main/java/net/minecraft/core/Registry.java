// Stand-in for the game's net.minecraft.core.Registry, named only in registry keys (host stand-in,
// not part of the mod).
package net.minecraft.core;

public interface Registry<T> {
}
