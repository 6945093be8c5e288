/*
 * Lays out a 400 by 250 desktop panel drawn from one texture, with five app buttons in two rows.
 * Four of them swap the client to another screen; Coverage instead sends a
 * C2SRequestCoverageMapPacket to the server and leaves the screen unchanged. Button positions are
 * offsets from the panel origin, so they move with the panel. Rendering paints the dim background,
 * the texture, the widgets and tooltips, and finally the branding and Start text on top.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.menu.LaptopMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Aorus Laptop desktop with app buttons
 */
public class LaptopScreen extends AbstractContainerScreen<LaptopMenu> {
    
    private static final ResourceLocation LAPTOP_TEXTURE = new ResourceLocation("elmetra", "textures/gui/laptop.png");
    
    public LaptopScreen(LaptopMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Set in the constructor so the panel origin read in m_7856_ is centred on this 400 by 250
        // size.
        this.f_97726_ = 400; // Laptop width
        this.f_97727_ = 250; // Laptop height
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Columns sit at x + 30, 130 and 230 and rows at y + 40 and y + 120, each button 80 by 60.
        // The top row has only the first two columns filled.
        int x = this.f_97735_;
        int y = this.f_97736_;
        
        // Speed Test App
        this.m_142416_(net.minecraft.client.gui.components.Button.m_253074_(Component.m_237113_("📊 Speed Test"), 
            button -> this.f_96541_.m_91152_(new SpeedTestScreen()))
            .m_252987_(x + 30, y + 40, 80, 60)
            .m_253136_());
            
        // Terminal App
        this.m_142416_(net.minecraft.client.gui.components.Button.m_253074_(Component.m_237113_("💻 Terminal"), 
            button -> this.f_96541_.m_91152_(new TerminalScreen(this)))
            .m_252987_(x + 130, y + 40, 80, 60)
            .m_253136_());
        
        // Phone App
        this.m_142416_(net.minecraft.client.gui.components.Button.m_253074_(Component.m_237113_("📱 Phone"), 
            button -> this.f_96541_.m_91152_(new PhoneScreen()))
            .m_252987_(x + 30, y + 120, 80, 60)
            .m_253136_());
        // Coverage Map App
        this.m_142416_(net.minecraft.client.gui.components.Button.m_253074_(Component.m_237113_("\ud83d\uddfa\ufe0f Coverage"), 
            button -> { com.elmetra.telecom.ElmeTraNetwork.sendToServer(new com.elmetra.telecom.network.packet.C2SRequestCoverageMapPacket()); })
            .m_252987_(x + 130, y + 120, 80, 60)
            .m_253136_());
            
        // Settings App
        this.m_142416_(net.minecraft.client.gui.components.Button.m_253074_(Component.m_237113_("\u2699\ufe0f Settings"), 
            button -> this.f_96541_.m_91152_(new SignalScanScreen()))
            .m_252987_(x + 230, y + 120, 80, 60)
            .m_253136_());
    }
    
    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Render laptop background
        g.m_280163_(LAPTOP_TEXTURE, 
            this.f_97735_, this.f_97736_, 
            0, 0, 
            this.f_97726_, this.f_97727_, 
            this.f_97726_, this.f_97727_);
    }
    
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
        
        // Drawn after the widgets, so the branding and Start label sit on top of them. The
        // branding is centred on the panel, and the label is 18 px above its bottom edge.
        int centerX = this.f_97735_ + this.f_97726_ / 2;
        int topY = this.f_97736_;
        
        // Aorus Laptop branding
        g.m_280137_(this.f_96547_, "Aorus Laptop by GByte", centerX, topY + 15, 0xFFE94560);
        
        // Taskbar start label
        g.m_280056_(this.f_96547_, "Start", this.f_97735_ + 10, this.f_97736_ + this.f_97727_ - 18, 0xFFFFFFFF, false);
    }
    
    /**
     * Left empty so the container's default title and inventory labels are not drawn. The branding
     * in m_88315_ takes their place.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Title is integrated into the main rendering
    }
}
