// Stand-in for the game's net.minecraft.network.chat.MutableComponent (host stand-in, not part of the mod).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting f) { styles.add(f); return this; }

    @Override public String getString() { return text; }

    public List<ChatFormatting> styles() { return styles; }

    /** The text with its style as section-sign codes in front, as a chat line shows it. */
    public String formatted() {
        StringBuilder sb = new StringBuilder();
        for (ChatFormatting f : styles) sb.append('\u00a7').append(f.code());
        return sb.append(text).toString();
    }

    @Override public String toString() { return text; }
}
