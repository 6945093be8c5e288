// Stand-in for the game's NarratableEntry (host stand-in, not part of the mod).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
