/*
 * Runs a SIM shop screen: a grid of operator buttons, and for the selected operator one buy button
 * per plan. Store data comes from the server. m_7856_ sends a request and at once builds from
 * whatever ClientState.simStoreData() holds. m_88315_ rebuilds when that object reference differs
 * from lastData, so a reply that arrives later replaces the widgets on the next frame. Choosing an
 * operator rebuilds from the data already held, while the delete buttons send a delete and a fresh
 * request. The rows field is shared between the grid layout and the caption drawn in m_88315_.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.menu.SimStoreMenu;
import com.elmetra.telecom.network.packet.C2SBuySimPacket;
import com.elmetra.telecom.network.packet.C2SDeleteOperatorPacket;
import com.elmetra.telecom.network.packet.C2SDeletePlanPacket;
import com.elmetra.telecom.network.packet.C2SRequestSimStoreDataPacket;
import com.elmetra.telecom.network.packet.S2CSimStoreDataPacket;
import com.elmetra.telecom.telecom.Plan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SimStoreScreen extends AbstractContainerScreen<SimStoreMenu> {

    /**
     * Only plans whose operatorId matches this, ignoring case, are listed.
     */
    private String selectedOp = "onedot";
    /**
     * Compared by reference in m_88315_, not by content.
     */
    private S2CSimStoreDataPacket lastData = null;
    private int rows = 1;

    public SimStoreScreen(SimStoreMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 320;
        this.f_97727_ = 280;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Request the server's operators and plans; the buttons are rebuilt when they arrive
        ElmeTraNetwork.sendToServer(new C2SRequestSimStoreDataPacket());
        rebuildButtons();
    }

    private void rebuildButtons() {
        m_169413_();
        int px = f_97735_, py = f_97736_;

        // Build operator list from ClientState
        lastData = ClientState.simStoreData();
        List<S2CSimStoreDataPacket.OperatorData> operators = lastData == null ? null : lastData.operators;
        List<String[]> opList = new ArrayList<>();
        if (operators == null || operators.isEmpty()) {
            // Fallback when no operator list is available
            String[] fallbackOps = {"onedot", "twisted", "verizon", "at&t"};
            for (String id : fallbackOps) opList.add(new String[]{id, id.toUpperCase()});
        } else {
            for (S2CSimStoreDataPacket.OperatorData op : operators) {
                opList.add(new String[]{op.id, op.name});
            }
        }

        // Operator grid
        int cols = 5;
        // Ceiling division: 7 operators in 5 columns give (7 + 4) / 5 = 2 rows.
        rows = (opList.size() + cols - 1) / cols;
        for (int i = 0; i < opList.size(); i++) {
            String id = opList.get(i)[0];
            String label = opList.get(i)[1];
            int col = i % cols, row = i / cols;
            // Each cell is 58 wide: the operator button takes 44, and the delete button sits at ox
            // + 45 with width 12.
            int ox = px + 8 + col * 58;
            int oy = py + 30 + row * 20;
            m_142416_(Button.m_253074_(
                    Component.m_237113_(label),
                    b -> { selectedOp = id; rebuildButtons(); }
            ).m_252987_(ox, oy, 44, 18).m_253136_());

            // Add delete button for non-built-in operators
            if (!id.equals("onedot") && !id.equals("orange") && !id.equals("tm") && !id.equals("generic")) {
                m_142416_(Button.m_253074_(
                        Component.m_237113_("X"),
                        b -> { ElmeTraNetwork.sendToServer(new C2SDeleteOperatorPacket(id));
                               ElmeTraNetwork.sendToServer(new C2SRequestSimStoreDataPacket()); }
                ).m_252987_(ox + 45, oy, 12, 18).m_253136_());
            }
        }

        // Plan buttons
        int y = py + 30 + rows * 20 + 8;
        // The server's plans for the selected operator, with the ids, names and prices it sells
        if (lastData != null) {
            for (S2CSimStoreDataPacket.PlanData plan : lastData.plans) {
                if (!plan.operatorId.equalsIgnoreCase(selectedOp)) continue;
                addPlanButton(px + 8, y, plan); y += 24;
            }
        }
    }

    private void addPlanButton(int x, int y, S2CSimStoreDataPacket.PlanData plan) {
        String planId = plan.id;
        m_142416_(Button.m_253074_(
                Component.m_237113_(plan.name + " — " + plan.priceEmeralds + "💎 | "
                        + limit(plan.dataGb) + "GB " + limit(plan.minutes) + "min " + limit(plan.sms) + "SMS"
                        + (plan.roaming ? " [Roam]" : "")),
                b -> ElmeTraNetwork.sendToServer(new C2SBuySimPacket(
                        f_97732_.getBlockEntity().m_58899_(), planId, selectedOp))
        ).m_252987_(x, y, f_97726_ - 32, 20).m_253136_());

        // Add delete button for custom plans only
        if (Plan.defaultsFor(plan.operatorId).stream().noneMatch(d -> d.id.equals(planId))) {
            m_142416_(Button.m_253074_(
                    Component.m_237113_("X"),
                    b -> { ElmeTraNetwork.sendToServer(new C2SDeletePlanPacket(planId));
                           ElmeTraNetwork.sendToServer(new C2SRequestSimStoreDataPacket()); }
            ).m_252987_(x + f_97726_ - 30, y, 12, 20).m_253136_());
        }
    }

    /** -1 is the unlimited marker. */
    private static String limit(int value) {
        // A dataGb of -1 shows "∞", while 20 shows "20".
        return value == -1 ? "∞" : String.valueOf(value);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF111122);
        g.m_280637_(f_97735_, f_97736_, f_97726_, f_97727_, 0xFF2244AA);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Rebuilt when new store data has arrived from the server
        if (ClientState.simStoreData() != lastData) rebuildButtons();
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        m_280072_(g, mx, my);
        int cx = f_97735_ + f_97726_ / 2;
        int py = f_97736_;
        g.m_280137_(f_96547_, "📡 SIM Store — " + selectedOp.toUpperCase(), cx, py + 8, 0xFF88CCFF);
        // Uses the same rows value as the plan layout, so it sits at the top of the 8-pixel gap
        // above the first plan.
        g.m_280137_(f_96547_, "Price in emeralds 💎", cx, py + 30 + rows * 20, 0xFFAAAAAA);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {}
}
