// Stand-in for the game's AbstractContainerScreen (host stand-in, not part of the mod).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** leftPos, topPos */
    protected int f_97735_, f_97736_;
    /** menu */
    protected final T f_97732_;
    protected final Inventory playerInventory;

    public AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.playerInventory = inv;
    }

    /** init: centres the panel */
    @Override protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        m_280003_(g, mouseX, mouseY);
        g.m_280168_().m_85849_();
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    /** renderLabels, drawn translated by leftPos and topPos */
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280056_(f_96547_, title.getString(), 8, 6, 0x404040, false);
        g.m_280056_(f_96547_, "Inventory", 8, f_97727_ - 94, 0x404040, false);
    }

    /** renderTooltip of the hovered slot; these menus show no slots */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {}

    /** keyPressed: the inventory key (E) closes a container screen */
    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (super.m_7933_(key, scanCode, modifiers)) return true;
        if (key == 69) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** onClose: the menu is closed on the server too */
    @Override public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.closeContainer();
        super.m_7379_();
    }

    @Override public T m_6262_() { return f_97732_; }

    @Override public boolean m_7043_() { return false; }
}
