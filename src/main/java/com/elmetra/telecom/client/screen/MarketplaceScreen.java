/*
 * Standalone screen showing an account balance, four access plans and three add-on services, all
 * held in this class with no network calls. The layout is a fixed 300 by 360 panel centred on the
 * screen, and m_7856_ and m_88315_ compute it identically. m_7856_ adds the Back and Refresh
 * buttons and raises addRowButtons. The first m_88315_ after that adds the row buttons while
 * drawing the rows, then clears the flag. Subscribe lowers the balance, switches the active plan
 * and calls m_6574_; "+" only lowers the balance.
 */
package com.elmetra.telecom.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MarketplaceScreen extends Screen {
    
    // Material Design colors
    private static final int MD_BACKGROUND = 0xFF121212;
    private static final int MD_SURFACE = 0xFF1E1E1E;
    private static final int MD_SURFACE_VARIANT = 0xFF2D2D2D;
    private static final int MD_PRIMARY = 0xFFBB86FC;
    private static final int MD_SECONDARY = 0xFF03DAC6;
    private static final int MD_ERROR = 0xFFCF6679;
    private static final int MD_ON_SURFACE = 0xFFE1E1E1;
    private static final int MD_ON_SURFACE_VARIANT = 0xFFB0B0B0;
    private static final int MD_OUTLINE = 0xFF424242;
    
    // Business data
    private double currentBalance = 150.0;
    private String activePlan = "Premium";
    // Set by m_7856_ so the next frame adds the Subscribe and "+" buttons once; a subscription
    // rebuilds the screen so the Subscribe buttons follow the new active plan.
    private boolean addRowButtons;
    
    public MarketplaceScreen() {
        super(Component.m_237113_("Marketplace"));
    }
    
    @Override
    protected void m_7856_() {
        // This centres the panel. On a 480 by 270 window, startX = 240 - 150 = 90 and startY = 135
        // - 180 = -45, so a short window pushes the top of the panel off screen.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int appWidth = 300;
        int appHeight = 360;
        int startX = centerX - appWidth / 2;
        int startY = centerY - appHeight / 2;
        
        // Back button
        this.m_142416_(createMaterialButton("Back", startX + 10, startY + appHeight - 50, 60, 32, 
            () -> this.f_96541_.m_91152_(new PhoneScreen())));
        
        // Refresh button
        this.m_142416_(createMaterialButton("Refresh", startX + appWidth - 70, startY + 20, 60, 32, 
            this::refreshMarketplace));
        // Plan and service rows are laid out in m_88315_, so their buttons are created there
        // rather than here.
        addRowButtons = true;
    }
    
    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int appWidth = 300;
        int appHeight = 360;
        int startX = centerX - appWidth / 2;
        int startY = centerY - appHeight / 2;
        
        // Material Design app frame
        renderAppFrame(gfx, startX, startY, appWidth, appHeight);
        
        // Title
        gfx.m_280056_(this.f_96547_, "Marketplace", startX + 16, startY + 28, MD_PRIMARY, false);
        
        // Balance section
        renderBalance(gfx, startX, startY, appWidth);
        
        // Plans section
        renderPlans(gfx, startX, startY, appWidth);
        
        // Services section
        renderServices(gfx, startX, startY, appWidth);
        // Clearing the flag after all three sections means only the first frame after m_7856_ adds
        // row buttons; later frames draw text only. super.m_88315_ comes after this so the widgets
        // render over the panel.
        addRowButtons = false;
        
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }
    
    private void renderAppFrame(GuiGraphics gfx, int startX, int startY, int width, int height) {
        // Background
        gfx.m_280509_(startX, startY, startX + width, startY + height, MD_BACKGROUND);
        
        // Header
        gfx.m_280509_(startX, startY, startX + width, startY + 60, MD_SURFACE);
        
        // Content area
        gfx.m_280509_(startX + 8, startY + 60, startX + width - 8, startY + height - 8, MD_SURFACE_VARIANT);
        
        // Border
        gfx.m_280637_(startX, startY, width, height, MD_OUTLINE);
    }
    
    private void renderBalance(GuiGraphics gfx, int startX, int startY, int width) {
        int y = startY + 70;
        renderMaterialCard(gfx, startX + 16, y, width - 32, 40);
        gfx.m_280056_(this.f_96547_, "Account Balance", startX + 24, y + 12, MD_PRIMARY, false);
        // %.2f shows 135.0 as $135.00, while plan and service prices use %.0f, so 25.0 shows as
        // $25/mo.
        gfx.m_280056_(this.f_96547_, String.format("$%.2f", currentBalance), startX + 24, y + 28, MD_SECONDARY, false);
        gfx.m_280056_(this.f_96547_, "Active Plan: " + activePlan, startX + width - 120, y + 28, MD_ON_SURFACE, false);
    }
    
    private void renderPlans(GuiGraphics gfx, int startX, int startY, int width) {
        int y = startY + 120;
        renderMaterialCard(gfx, startX + 16, y, width - 32, 110);
        gfx.m_280056_(this.f_96547_, "Access Plans", startX + 24, y + 12, MD_PRIMARY, false);
        
        String[] plans = {"Basic", "Standard", "Premium", "Enterprise"};
        double[] prices = {10.0, 25.0, 50.0, 100.0};
        String[] features = {"1GB/day", "5GB/day", "Unlimited", "Unlimited+"};
        
        for (int i = 0; i < plans.length; i++) {
            String plan = plans[i];
            double price = prices[i];
            String feature = features[i];
            // Rows start 28 below the card and are 22 apart, so Enterprise (i = 3) is at y+94,
            // inside the 110-high card.
            int planY = y + 28 + i * 22;
            
            gfx.m_280056_(this.f_96547_, plan, startX + 24, planY, MD_ON_SURFACE, false);
            gfx.m_280056_(this.f_96547_, feature, startX + 80, planY, MD_ON_SURFACE_VARIANT, false);
            gfx.m_280056_(this.f_96547_, String.format("$%.0f/mo", price), startX + width - 70, planY, MD_SECONDARY, false);
            
            // The row matching activePlan gets the "Active" label and no button, so there is no
            // Subscribe button for the plan already held.
            if (!plan.equals(activePlan)) {
                if (addRowButtons) this.m_142416_(createMaterialButton("Subscribe", startX + width - 70, planY - 2, 60, 18, 
                    () -> {
                        // The lambda captures this row's plan and price. Subscribing to Basic from
                        // 150.0 leaves 140.0 and makes Basic the active plan.
                        activePlan = plan;
                        currentBalance -= price;
                        this.m_6574_(this.f_96541_, this.f_96543_, this.f_96544_);
                    }));
            } else {
                gfx.m_280056_(this.f_96547_, "Active", startX + width - 70, planY, MD_PRIMARY, false);
            }
        }
    }
    
    private void renderServices(GuiGraphics gfx, int startX, int startY, int width) {
        int y = startY + 240;
        renderMaterialCard(gfx, startX + 16, y, width - 32, 70);
        gfx.m_280056_(this.f_96547_, "Add-on Services", startX + 24, y + 12, MD_PRIMARY, false);
        
        String[] services = {"Priority Support", "Extra Bandwidth", "Static IP"};
        double[] servicePrices = {5.0, 15.0, 10.0};
        
        for (int i = 0; i < services.length; i++) {
            String service = services[i];
            double price = servicePrices[i];
            // Service rows are 16 apart, so the third is at y+60, within the 70-high card.
            int serviceY = y + 28 + i * 16;
            
            gfx.m_280056_(this.f_96547_, service, startX + 24, serviceY, MD_ON_SURFACE, false);
            gfx.m_280056_(this.f_96547_, String.format("$%.0f/mo", price), startX + width - 70, serviceY, MD_ON_SURFACE_VARIANT, false);
            
            // A "+" button is added for every service whatever the current state. Each press
            // subtracts the price again, so three presses on Extra Bandwidth take 45.0.
            if (addRowButtons) this.m_142416_(createMaterialButton("+", startX + width - 30, serviceY - 2, 20, 18, 
                () -> currentBalance -= price));
        }
    }
    
    private void renderMaterialCard(GuiGraphics gfx, int x, int y, int width, int height) {
        gfx.m_280509_(x, y, x + width, y + height, MD_SURFACE);
        gfx.m_280637_(x, y, width, height, MD_OUTLINE);
    }
    
    /**
     * Wraps the Runnable as the button's press callback; the builder then sets position and size
     * before m_253136_ produces the Button.
     */
    private Button createMaterialButton(String text, int x, int y, int width, int height, Runnable action) {
        return Button.m_253074_(Component.m_237113_(text), btn -> action.run())
            .m_252987_(x, y, width, height)
            .m_253136_();
    }
    
    private void refreshMarketplace() {
    }
    
    @Override
    public boolean m_7043_() {
        return false;
    }
}
