// Stand-in for the game's Connection: the client's link to the server (host stand-in, not part of
// the mod).
package net.minecraft.network;

public class Connection {
}
