// Stand-in for the game's Camera (host stand-in, not part of the mod).
package net.minecraft.client;

public class Camera {
}
