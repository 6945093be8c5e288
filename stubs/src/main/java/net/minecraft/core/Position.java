// Stand-in for the game's net.minecraft.core.Position (host stand-in, not part of the mod).
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
