/*
 * Container screen where the player enters an MVNO name and a parent operator, with both fields
 * prefilled from the menu's block entity. m_7856_ places two edit boxes and a button relative to
 * the panel origin. Pressing the button runs createMVNO, which trims both inputs, sends a
 * C2SCreateMVNOPacket to the server, writes the same values into the client-side block entity and
 * then closes the screen. Drawing is split between m_7286_ for the panel frame and m_280003_ for
 * the heading text.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.menu.MVNOCreatorMenu;
import com.elmetra.telecom.network.packet.C2SCreateMVNOPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MVNOCreatorScreen extends AbstractContainerScreen<MVNOCreatorMenu> {
    
    private EditBox nameBox;
    private EditBox operatorBox;
    
    public MVNOCreatorScreen(MVNOCreatorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The panel is 200 by 120. Fields at x+10 with width 180 leave a 10-pixel margin on each
        // side, and the button ending at y+105 stays inside the 120 height.
        this.f_97726_ = 200;
        this.f_97727_ = 120;
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // Widgets are offset from f_97735_ and f_97736_, the same origin m_7286_ draws the panel
        // from, so they line up with the frame.
        int startX = this.f_97735_;
        int startY = this.f_97736_;
        
        // MVNO Name field
        nameBox = new EditBox(this.f_96547_, startX + 10, startY + 30, 180, 16, Component.m_237113_("MVNO Name"));
        nameBox.m_257771_(Component.m_237113_("MVNO Name (e.g., Delta Mobile)"));
        nameBox.m_94144_(this.f_97732_.getBlockEntity().getMvnoName());
        this.m_142416_(nameBox);
        
        // Parent operator field
        operatorBox = new EditBox(this.f_96547_, startX + 10, startY + 55, 180, 16, Component.m_237113_("Parent Operator"));
        operatorBox.m_257771_(Component.m_237113_("Parent Operator ID (e.g., onedot)"));
        operatorBox.m_94144_(this.f_97732_.getBlockEntity().getParentOperator());
        this.m_142416_(operatorBox);
        
        // Create button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Create MVNO"), b -> createMVNO())
            .m_252987_(startX + 10, startY + 85, 180, 20).m_253136_());
    }
    
    private void createMVNO() {
        String name = nameBox.m_94155_().trim();
        String operator = operatorBox.m_94155_().trim();
        
        // If either field is blank after trimming (for example only spaces), the click does
        // nothing: no packet is sent, the block entity is unchanged and the screen stays open.
        if (name.isEmpty() || operator.isEmpty()) {
            return;
        }
        
        // Send packet to server to create MVNO
        ElmeTraNetwork.sendToServer(
            new C2SCreateMVNOPacket(name, operator)
        );
        
        // Update block entity
        this.f_97732_.getBlockEntity().setMvnoName(name);
        // The client-side block entity is set alongside the packet, so the local copy holds the
        // submitted values without waiting on the server.
        this.f_97732_.getBlockEntity().setParentOperator(operator);
        
        // Close GUI, and the menu on the server, as Escape does
        this.m_7379_();
    }
    
    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        int startX = this.f_97735_;
        int startY = this.f_97736_;
        
        // Background
        gfx.m_280509_(startX, startY, startX + this.f_97726_, startY + this.f_97727_, 0xFF1A1A2A);
        gfx.m_280637_(startX, startY, this.f_97726_, this.f_97727_, 0xFF4444AA);
    }
    
    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // Later calls draw over earlier ones, so the panel and widgets from super.m_88315_ sit
        // above m_280273_'s output, and m_280072_ draws last on top.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        this.m_280072_(gfx, mouseX, mouseY);
    }
    
    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        // Unlike m_7286_, no f_97735_/f_97736_ offset is added to these coordinates.
        gfx.m_280056_(this.f_96547_, "MVNO Creator", 10, 10, 0xFFFFFFFF, false);
        gfx.m_280056_(this.f_96547_, "Create a Mobile Virtual Network Operator", 10, 20, 0xFFAAAAFF, false);
    }
}
