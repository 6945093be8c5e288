// Stand-in for the game's Button (host stand-in, not part of the mod).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int w, int h, Component message, OnPress onPress) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { onPress.onPress(this); }

    @Override public void onClick(double mx, double my) { onPress(); }

    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Enter, Space and keypad Enter press the button only while it has focus here, and without
        // the click sound that the game's button plays on a key press.
        if (active && visible && m_93696_() && (key == 257 || key == 32 || key == 335)) {
            onPress();
            return true;
        }
        return false;
    }

    @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Flat fills and an outline stand in for the game's textured button sprite.
        g.m_280509_(x, y, x + width, y + height, !active ? 0xFF2C2C2C : isHovered || m_93696_() ? 0xFF7E8FB8 : 0xFF6B6B6B);
        g.m_280637_(x, y, width, height, isHovered || m_93696_() ? 0xFFFFFFFF : 0xFF000000);
        Font font = Minecraft.m_91087_().f_91062_;
        g.enableScissor(x + 2, y, x + width - 2, y + height);
        g.m_280137_(font, getMessage().getString(), x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
        g.disableScissor();
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int w, int h) { this.x = x; this.y = y; this.width = w; this.height = h; return this; }

        /** pos */
        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }

        /** size */
        public Builder m_253046_(int w, int h) { this.width = w; this.height = h; return this; }

        /** build */
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
