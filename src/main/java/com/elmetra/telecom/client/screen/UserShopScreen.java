/*
 * Client screen for a user shop block, where fixed buttons send shop actions to the server or show
 * status messages, and a row of up to five operator buttons is built from the list held in
 * ClientState. Setup asks the server for that list and then builds the buttons. Clicking an
 * operator stores its id and rebuilds the row. Each frame draws the shop's emerald balance and the
 * chosen operator.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.blockentity.UserShopBlockEntity;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.menu.UserShopMenu;
import com.elmetra.telecom.network.packet.C2SRequestOperatorListPacket;
import com.elmetra.telecom.network.packet.C2SUserShopPacket;
import com.elmetra.telecom.network.packet.S2COperatorListPacket;
import com.elmetra.telecom.telecom.SimCard;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class UserShopScreen extends AbstractContainerScreen<UserShopMenu> {

    /**
     * Block entity taken from the menu; its balance is read each frame and its m_58899_ value goes
     * into both shop packets.
     */
    private final UserShopBlockEntity shop;
    /**
     * Shown in upper case, so the starting value draws as "ONEDOT" until an operator button is
     * clicked.
     */
    private String selectedOperator = "onedot";
    private String selectedPlan = null;

    public UserShopScreen(UserShopMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.shop = menu.getShop();
        // The background fill adds these two values to the panel origin, so the panel spans 300 by
        // 220.
        this.f_97726_ = 300;
        this.f_97727_ = 220;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int px = f_97735_, py = f_97736_;

        m_142416_(Button.m_253074_(Component.m_237113_("Insert Emeralds"), b -> insertEmeralds())
            .m_252987_(px + 10, py + 20, 120, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Insert Empty SIM"), b -> insertEmptySim())
            .m_252987_(px + 140, py + 20, 120, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Check Data Usage"), b -> checkDataUsage())
            .m_252987_(px + 10, py + 50, 120, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Pay Plan"), b -> payPlan())
            .m_252987_(px + 140, py + 50, 120, 20).m_253136_());

        // The request is only sent here, so the build below uses whatever list ClientState already
        // holds; with no list, only the four fixed buttons appear.
        ElmeTraNetwork.sendToServer(new C2SRequestOperatorListPacket());
        rebuildPlanButtons();
    }

    /**
     * Runs at setup and again after every operator click.
     */
    private void rebuildPlanButtons() {
        int px = f_97735_, py = f_97736_;
        m_169413_();

        // Re-add permanent controls
        m_142416_(Button.m_253074_(Component.m_237113_("Insert Emeralds"), b -> insertEmeralds())
            .m_252987_(px + 10, py + 20, 120, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Insert Empty SIM"), b -> insertEmptySim())
            .m_252987_(px + 140, py + 20, 120, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Check Data Usage"), b -> checkDataUsage())
            .m_252987_(px + 10, py + 50, 120, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Pay Plan"), b -> payPlan())
            .m_252987_(px + 140, py + 50, 120, 20).m_253136_());

        // Operator selector
        List<S2COperatorListPacket.OperatorData> operators = ClientState.operatorList();
        if (operators != null && !operators.isEmpty()) {
            // Buttons are 56 wide on a 58 step, leaving a 2-pixel gap: index 2 starts at px+126,
            // and the fifth (index 4) spans px+242 to px+298, inside the 300-wide panel; later
            // operators get no button.
            int opIdx = 0;
            for (S2COperatorListPacket.OperatorData op : operators) {
                final String opId = op.id;
                m_142416_(Button.m_253074_(Component.m_237113_(op.name), b -> {
                    selectedOperator = opId;
                    rebuildPlanButtons();
                }).m_252987_(px + 10 + opIdx * 58, py + 80, 56, 18).m_253136_());
                opIdx++;
                if (opIdx >= 5) break;
            }
        }
    }

    private void insertEmeralds() {
        // Nothing changes locally; any effect depends on how the server handles the "emeralds"
        // action.
        ElmeTraNetwork.sendToServer(new C2SUserShopPacket(shop.m_58899_(), "emeralds"));
    }

    private void insertEmptySim() {
        ElmeTraNetwork.sendToServer(new C2SUserShopPacket(shop.m_58899_(), "sim"));
    }

    /**
     * Reports the first phone that holds a SIM, so 12.5 MB used shows as "Data Used: 12.50 MB".
     * Phones without a SIM are skipped, and the fallback message appears only if none is found.
     */
    private void checkDataUsage() {
        LocalPlayer player = this.f_96541_.f_91074_;
        if (player == null) return;

        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof PhoneItem) {
                SimCard sim = PhoneItem.getSim(stack);
                if (sim != null) {
                    String usage = String.format("Data Used: %.2f MB | Remaining: %.2f MB",
                        sim.totalDataUsedMb, sim.dataRemainingMb);
                    player.m_5661_(Component.m_237113_(usage), true);
                    return;
                }
            }
        }
        player.m_5661_(Component.m_237113_("No SIM found in phone"), true);
    }

    /**
     * Sends nothing to the server; it only shows a message.
     */
    private void payPlan() {
        LocalPlayer player = this.f_96541_.f_91074_;
        if (player == null) {
            return;
        }
        player.m_5661_(Component.m_237113_("Please use SIM Store to purchase plans"), true);
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float pt, int mx, int my) {
        // A dark fill covers the panel from its origin to origin plus the two extents, then a
        // second call over the same bounds uses a lighter colour.
        gfx.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF1A1A2E);
        gfx.m_280637_(f_97735_, f_97736_, f_97726_, f_97727_, 0xFF4A4A6A);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mx, int my, float pt) {
        m_280273_(gfx);
        // The inherited drawing runs between these calls, so the text below is painted over it.
        super.m_88315_(gfx, mx, my, pt);
        m_280072_(gfx, mx, my);

        int cx = f_97735_ + f_97726_ / 2;
        int py = f_97736_;

        gfx.m_280137_(this.f_96547_, "🏪 User Shop", cx, py + 8, 0xFF88CCFF);

        // Shop balance
        gfx.m_280056_(this.f_96547_, "Shop Balance: " + shop.getEmeraldBalance() + " 💎",
            f_97735_ + 10, py + 85, 0xFF44FF44, false);

        gfx.m_280056_(this.f_96547_, "Operator: " + selectedOperator.toUpperCase(),
            f_97735_ + 10, py + 70, 0xFFAAAAFF, false);
    }

    /**
     * The empty body replaces the inherited step, so nothing is drawn there.
     */
    @Override
    protected void m_280003_(GuiGraphics gfx, int mx, int my) {}
}
