// Stand-in for the game's net.minecraft.network.chat.Component (host stand-in, not part of the mod).
package net.minecraft.network.chat;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    /** Plain text without formatting. */
    String getString();
}
