// Stand-in for the game's EditBox: a one-line text field (host stand-in, not part of the mod).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, cursorPos;
    private boolean canLoseFocus = true, editable = true;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int w, int h, Component narration) {
        super(x, y, w, h, narration);
        this.font = font;
    }

    /** setValue */
    public void m_94144_(String text) {
        // Unlike the game's field, this stub checks no input filter and keeps no selection. The
        // value is only cut to the maximum length.
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        changed();
    }

    /** getValue */
    public String m_94155_() { return value; }

    /** setMaxLength */
    public void m_94199_(int max) {
        maxLength = max;
        if (value.length() > max) { value = value.substring(0, max); cursorPos = Math.min(cursorPos, max); changed(); }
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    /** setCanLoseFocus */
    public void m_94190_(boolean can) { this.canLoseFocus = can; }

    /** setEditable */
    public void m_94186_(boolean editable) { this.editable = editable; }

    /** setHint */
    public void m_257771_(Component hint) { this.hint = hint; }

    public String hint() { return hint == null ? "" : hint.getString(); }

    private void changed() { if (responder != null) responder.accept(value); }

    private boolean canConsumeInput() { return visible && m_93696_() && editable; }

    private static boolean allowed(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    public void insertText(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (allowed(c)) ok.append(c);
        int room = maxLength - value.length();
        String add = ok.length() > room ? ok.substring(0, Math.max(0, room)) : ok.toString();
        value = value.substring(0, cursorPos) + add + value.substring(cursorPos);
        cursorPos += add.length();
        changed();
    }

    @Override public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        if (allowed(c)) {
            insertText(Character.toString(c));
            return true;
        }
        return false;
    }

    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (key) {
            // Only single-character deletes and cursor moves are handled here. The game's field
            // also handles Shift selection, word jumps, and Ctrl copy, cut, paste and select-all,
            // which all return false here.
            case 259 -> { if (cursorPos > 0) { value = value.substring(0, cursorPos - 1) + value.substring(cursorPos); cursorPos--; changed(); } }
            case 261 -> { if (cursorPos < value.length()) { value = value.substring(0, cursorPos) + value.substring(cursorPos + 1); changed(); } }
            case 263 -> cursorPos = Math.max(0, cursorPos - 1);
            case 262 -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case 268 -> cursorPos = 0;
            case 269 -> cursorPos = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override public boolean m_6375_(double mx, double my, int button) {
        if (!visible) return false;
        boolean inside = mx >= x && mx < x + width && my >= y && my < y + height;
        if (canLoseFocus) m_93692_(inside);
        if (m_93696_() && inside && button == 0) {
            // The cursor always goes to the end of the text, whereas the game's field places it at
            // the clicked character.
            cursorPos = value.length();
            return true;
        }
        return false;
    }

    @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float pt) {
        g.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        int ty = y + (height - 8) / 2;
        g.enableScissor(x + 2, y, x + width - 2, y + height);
        if (value.isEmpty() && hint != null && !m_93696_()) {
            g.m_280056_(font, hint.getString(), x + 4, ty, 0xFF808080, true);
        } else {
            g.m_280056_(font, value, x + 4, ty, editable ? 0xFFE0E0E0 : 0xFF707070, true);
            if (m_93696_()) {
                int cx = x + 4 + font.m_92895_(value.substring(0, cursorPos));
                g.m_280509_(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
            }
        }
        g.disableScissor();
    }
}
