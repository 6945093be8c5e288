/*
 * Lets a player type an operator ID and ask the server to create a SIM card for it. m_7856_ fills
 * the text box from the menu's block entity, and createSIM reads the trimmed text, sends it in a
 * C2SCreateSIMPacket, stores it back on the block entity, then calls m_91152_ with null. Because
 * the value is written back, the box shows the last operator sent the next time it is built.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.menu.SIMCreatorMenu;
import com.elmetra.telecom.network.packet.C2SCreateSIMPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * SIM Creator GUI - Allows players to create SIM cards with operator IDs
 */
public class SIMCreatorScreen extends AbstractContainerScreen<SIMCreatorMenu> {

    private EditBox operatorBox;

    public SIMCreatorScreen(SIMCreatorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // These fields also size the background fill and border drawn in m_7286_.
        this.f_97726_ = 200;
        this.f_97727_ = 100;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int px = f_97735_, py = f_97736_;

        // Operator ID input
        operatorBox = new EditBox(this.f_96547_, px + 10, py + 30, 180, 16, Component.m_237113_("Operator ID"));
        operatorBox.m_257771_(Component.m_237113_("Operator ID (e.g., delta, twisted)"));
        operatorBox.m_94144_(this.f_97732_.getBlockEntity().getOperatorId());
        m_142416_(operatorBox);

        // Create SIM button
        m_142416_(Button.m_253074_(Component.m_237113_("Create SIM Card"), b -> createSIM())
                .m_252987_(px + 10, py + 55, 180, 20).m_253136_());
    }

    private void createSIM() {
        String operator = operatorBox.m_94155_().trim();
        // Blank or whitespace-only input sends nothing and leaves the screen open.
        if (operator.isEmpty()) return;

        // Send packet to server to create SIM
        ElmeTraNetwork.sendToServer(new C2SCreateSIMPacket(operator));
        // The client-side block entity is updated at once; the stored ID does not wait on any
        // reply to the packet.
        this.f_97732_.getBlockEntity().setOperatorId(operator);
        
        // Close the screen
        this.f_96541_.m_91152_(null);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int px = f_97735_, py = f_97736_;
        g.m_280509_(px, py, px + f_97726_, py + f_97727_, 0xFF1A1A2A);
        g.m_280637_(px, py, f_97726_, f_97727_, 0xFF4444AA);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        m_280072_(g, mx, my);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // These coordinates are not offset by f_97735_/f_97736_, unlike the widgets and
        // background.
        g.m_280056_(this.f_96547_, "SIM Card Creator", 10, 10, 0xFFFFFFFF, false);
        g.m_280056_(this.f_96547_, "Create a SIM card for any operator", 10, 20, 0xFFAAAAFF, false);
    }


}
