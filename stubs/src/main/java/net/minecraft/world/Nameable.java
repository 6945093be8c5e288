// Stand-in for the game's Nameable (host stand-in, not part of the mod).
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    /** getName */
    Component m_7755_();
}
