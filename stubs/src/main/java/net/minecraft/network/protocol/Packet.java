// Stand-in for the game's Packet (host stand-in, not part of the mod).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
