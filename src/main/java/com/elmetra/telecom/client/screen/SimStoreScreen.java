package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.menu.SimStoreMenu;
import com.elmetra.telecom.network.packet.C2SBuySimPacket;
import com.elmetra.telecom.network.packet.C2SDeleteOperatorPacket;
import com.elmetra.telecom.network.packet.C2SDeletePlanPacket;
import com.elmetra.telecom.network.packet.C2SRequestOperatorListPacket;
import com.elmetra.telecom.network.packet.S2COperatorListPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * This screen only sends purchase and delete packets; what they do is decided on the server.
 */
public class SimStoreScreen extends AbstractContainerScreen<SimStoreMenu> {

    private String selectedOp = "onedot";

    public SimStoreScreen(SimStoreMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 320;
        this.f_97727_ = 280;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Request fresh operator list from server
        ElmeTraNetwork.sendToServer(new C2SRequestOperatorListPacket());
        rebuildButtons();
    }

    private void rebuildButtons() {
        // Existing widgets are cleared first, so rebuilding after a selection does not stack
        // duplicate buttons.
        m_169413_();
        int px = f_97735_, py = f_97736_;

        // Build operator list from ClientState
        List<S2COperatorListPacket.OperatorData> operators = ClientState.operatorList();
        List<String[]> opList = new ArrayList<>();
        // A null or empty list gives four fixed operators, each labelled with its id in upper
        // case.
        if (operators == null || operators.isEmpty()) {
            // Fallback when no operator list is available
            String[] fallbackOps = {"onedot", "twisted", "verizon", "at&t"};
            for (String id : fallbackOps) opList.add(new String[]{id, id.toUpperCase()});
        } else {
            for (S2COperatorListPacket.OperatorData op : operators) {
                opList.add(new String[]{op.id, op.name});
            }
        }

        // Operator grid
        int cols = 5;
        // Ceiling division: 7 operators in 5 columns give 2 rows, which moves the plan buttons
        // down by 40.
        int rows = (opList.size() + cols - 1) / cols;
        for (int i = 0; i < opList.size(); i++) {
            String id = opList.get(i)[0];
            String label = opList.get(i)[1];
            final String finalId = id;
            int col = i % cols, row = i / cols;
            // Each 58-wide cell holds the 44-wide operator button and, at ox + 45, a 12-wide
            // delete button that ends at ox + 57.
            int ox = px + 8 + col * 58;
            int oy = py + 30 + row * 20;
            m_142416_(Button.m_253074_(
                    Component.m_237113_(label),
                    b -> { selectedOp = finalId; rebuildButtons(); }
            ).m_252987_(ox, oy, 44, 18).m_253136_());

            // Add delete button for non-built-in operators
            if (!id.equals("onedot") && !id.equals("orange") && !id.equals("tm") && !id.equals("generic")) {
                m_142416_(Button.m_253074_(
                        Component.m_237113_("X"),
                        b -> ElmeTraNetwork.sendToServer(new C2SDeleteOperatorPacket(finalId))
                ).m_252987_(ox + 45, oy, 12, 18).m_253136_());
            }
        }

        // Plan buttons
        int y = py + 30 + rows * 20 + 8;
        // Plans are fixed per operator id here; the server receives only the derived plan id and
        // the operator.
        if (selectedOp.equals("onedot")) {
            addPlanButton(px + 8, y, "Basic",    5, 10, 100, 50, false); y += 24;
            addPlanButton(px + 8, y, "Premium", 15, 50,500, 200, true);  y += 24;
        } else if (selectedOp.equals("twisted")) {
            addPlanButton(px + 8, y, "Twisted Basic", 8, 20, 200, 100, false); y += 24;
            addPlanButton(px + 8, y, "Twisted Pro",  20, 100, 1000, 500, true); y += 24;
        } else if (selectedOp.equals("verizon")) {
            addPlanButton(px + 8, y, "Start",    10, 25, 300, 150, false); y += 24;
            addPlanButton(px + 8, y, "Play More", 25, 75, 750, 400, true); y += 24;
        } else if (selectedOp.equals("at&t")) {
            addPlanButton(px + 8, y, "Starter",     12, 30, 400, 200, false); y += 24;
            addPlanButton(px + 8, y, "Unlimited",   30, 100, 1000,1000, true); y += 24;
        } else {
            // Default plans for other operators
            addPlanButton(px + 8, y, "Basic", 10, 20, 200, 100, false); y += 24;
            addPlanButton(px + 8, y, "Unlimited", 25, 100, 1000, 1000, true); y += 24;
        }
    }

    private void addPlanButton(int x, int y, String name, int price, int data,
                               int minutes, int sms, boolean roaming) {
        // For example, "Twisted Basic" under "twisted" gives "twisted_basic".
        String planId = selectedOp + "_" + name.toLowerCase().replace(" ", "_");
        m_142416_(Button.m_253074_(
                Component.m_237113_(name + " — " + price + "💎 | "
                        + data + "GB " + minutes + "min " + sms + "SMS"
                        + (roaming ? " [Roam]" : "")),
                b -> ElmeTraNetwork.sendToServer(new C2SBuySimPacket(
                        f_97732_.getBlockEntity().m_58899_(), planId, selectedOp))
        ).m_252987_(x, y, f_97726_ - 32, 20).m_253136_());

        // Add delete button for custom plans only
        if (!planId.startsWith("onedot_") && !planId.startsWith("orange_") && !planId.startsWith("tm_") && !planId.startsWith("generic_")) {
            m_142416_(Button.m_253074_(
                    Component.m_237113_("X"),
                    b -> ElmeTraNetwork.sendToServer(new C2SDeletePlanPacket(planId))
            ).m_252987_(x + f_97726_ - 30, y, 12, 20).m_253136_());
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF111122);
        g.m_280637_(f_97735_, f_97736_, f_97726_, f_97727_, 0xFF2244AA);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        m_280072_(g, mx, my);
        int cx = f_97735_ + f_97726_ / 2;
        int py = f_97736_;
        // Drawn after the superclass render, so this text sits over the widgets.
        g.m_280137_(f_96547_, "📡 SIM Store — " + selectedOp.toUpperCase(), cx, py + 8, 0xFF88CCFF);
        g.m_280137_(f_96547_, "Price in emeralds 💎", cx, py + 50, 0xFFAAAAAA);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {}
}
