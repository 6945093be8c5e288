// Stand-in for Forge's NetworkDirection (loader stand-in, not part of the mod).
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
