// Stand-in for the game's Renderable (host stand-in, not part of the mod).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    /** render */
    void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick);
}
