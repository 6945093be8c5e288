// Stand-in for the game's ClientGamePacketListener (host stand-in, not part of the mod).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
