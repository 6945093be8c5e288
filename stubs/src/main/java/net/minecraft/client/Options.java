// Stand-in for the game's Options (host stand-in, not part of the mod).
package net.minecraft.client;

public class Options {
    /** hideGui */
    public boolean f_92062_;
}
