/*
 * Client-side settings panel for the dish behind the menu. The constructor copies the enabled flag
 * and carrier from that dish. Init then builds the widgets from the dish's speed and linked router
 * positions. The toggle buttons change only local fields, and the Apply button sends a config
 * packet, a carrier packet and one router packet for each slot whose three boxes parse. The
 * per-slot Link and Clear buttons each send a single router packet at once, and no packet is sent
 * when the menu has no dish.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.blockentity.StarlinkBlockEntity;
import com.elmetra.telecom.menu.StarlinkMenu;
import com.elmetra.telecom.network.packet.C2SSetStarlinkCarrierPacket;
import com.elmetra.telecom.network.packet.C2SSetStarlinkConfigPacket;
import com.elmetra.telecom.network.packet.C2SSetStarlinkRouterPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * GUI for the Starlink Dish. Lets the operator configure:
 *  - Carrier
 *  - Max Mbps (up to 1000)
 *  - Active/disabled
 *  - Up to 3 linked router slots (coordinates entered manually)
 *
 * The client sends config, carrier and router packets to the server to apply.
 */
public class StarlinkScreen extends AbstractContainerScreen<StarlinkMenu> {

    /**
     * Holds the speed as text; only apply reads it, parsing and clamping it before sending.
     */
    private EditBox speedBox;
    /** Per-router slot: separate X, Y, Z coordinate fields */
    private EditBox[] routerXBoxes = new EditBox[ROUTER_SLOTS];
    /**
     * The three arrays are indexed by slot number and filled in init; parseRouterPos reads the
     * same index from all three to build one position.
     */
    private EditBox[] routerYBoxes = new EditBox[ROUTER_SLOTS];
    private EditBox[] routerZBoxes = new EditBox[ROUTER_SLOTS];
    private Button    enabledButton;
    private Button    carrierButton;
    /**
     * Local copy of the dish's enabled flag; the toggle flips it and apply sends it in the config
     * packet. It stays true when the menu has no dish.
     */
    private boolean   enabled = true;

    private static final String CARRIER_TM_STAR = "TM Star";
    private static final String CARRIER_ONEDOT  = "Onedot Celestial";
    /**
     * Starts as TM Star and is reset to it when the dish reports a null or empty carrier; any
     * other reported name is kept as is until the toggle is pressed.
     */
    private String carrier = CARRIER_TM_STAR;

    /**
     * Sizes the three coordinate arrays, bounds the init and apply loops, and sets the Apply
     * button's y position.
     */
    private static final int ROUTER_SLOTS = 3;

    public StarlinkScreen(StarlinkMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Panel width and height, used by the background fill and by the sky-status label at
        // height minus 22, which is y 238.
        this.f_97726_ = 240;
        this.f_97727_ = 260;
        StarlinkBlockEntity be = menu.starlink();
        if (be != null) {
            this.enabled = be.enabled();
            this.carrier = be.getCarrierOperator();
            if (carrier == null || carrier.isEmpty()) carrier = CARRIER_TM_STAR;
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int px = f_97735_, py = f_97736_;
        StarlinkBlockEntity be = f_97732_.starlink();
        // Without a dish the speed box starts at 1000. The value is cast to int for display, so
        // 250.7 shows as "250".
        double currentSpeed = be != null ? be.maxMbps() : 1000.0;

        // ── Carrier toggle button (row at py+34) ──────────────────────────
        carrierButton = Button.m_253074_(Component.m_237113_("Carrier: " + carrier), btn -> {
            // Any carrier other than TM Star, including an unknown name loaded from the dish,
            // becomes TM Star, so after the first press the toggle only alternates between the two
            // constants.
            carrier = carrier.equals(CARRIER_TM_STAR) ? CARRIER_ONEDOT : CARRIER_TM_STAR;
            carrierButton.m_93666_(Component.m_237113_("Carrier: " + carrier));
        }).m_252987_(px + 6, py + 34, 228, 18).m_253136_();
        m_142416_(carrierButton);

        // ── Enabled button (row at py+56) ─────────────────────────────────
        enabledButton = Button.m_253074_(Component.m_237113_(enabledLabel()), btn -> {
            enabled = !enabled;
            enabledButton.m_93666_(Component.m_237113_(enabledLabel()));
        }).m_252987_(px + 6, py + 56, 228, 18).m_253136_();
        m_142416_(enabledButton);

        // ── Speed box (row at py+80) ──────────────────────────────────────
        speedBox = new EditBox(f_96547_, px + 6, py + 80, 228, 16, Component.m_237113_("speed"));
        speedBox.m_257771_(Component.m_237113_("Max Mbps (up to 1000)"));
        speedBox.m_94144_(String.valueOf((int) currentSpeed));
        // Caps the text at 8 characters; apply still clamps the parsed number to 1..1000.
        speedBox.m_94199_(8);
        m_142416_(speedBox);

        // ── 3 router slots — X/Y/Z fields per slot (starts at py+104) ────
        int slotsTop = py + 104;
        // Each slot is a 26-pixel row: slot 0 at py+104, slot 1 at py+130 and slot 2 at py+156. X,
        // Y and Z sit at x offsets 6, 60 and 114, Link at 168 and Clear at 210, so each row ends
        // at px+234 like the full-width widgets above.
        for (int i = 0; i < ROUTER_SLOTS; i++) {
            // A final copy, so each Link and Clear lambda captures its own slot number rather than
            // the loop variable.
            final int slotIndex = i;
            int rowY = slotsTop + i * 26;
            // An empty slot, or no dish at all, leaves all three boxes blank, which parseRouterPos
            // treats as unparseable.
            BlockPos current = be != null ? be.getLinkedRouterPos(i) : null;

            EditBox xBox = new EditBox(f_96547_, px + 6,   rowY, 50, 16, Component.m_237113_("x" + i));
            xBox.m_257771_(Component.m_237113_("X")); xBox.m_94199_(8);
            xBox.m_94144_(current != null ? String.valueOf(current.m_123341_()) : "");
            m_142416_(xBox); routerXBoxes[i] = xBox;

            EditBox yBox = new EditBox(f_96547_, px + 60,  rowY, 50, 16, Component.m_237113_("y" + i));
            yBox.m_257771_(Component.m_237113_("Y")); yBox.m_94199_(8);
            yBox.m_94144_(current != null ? String.valueOf(current.m_123342_()) : "");
            m_142416_(yBox); routerYBoxes[i] = yBox;

            EditBox zBox = new EditBox(f_96547_, px + 114, rowY, 50, 16, Component.m_237113_("z" + i));
            zBox.m_257771_(Component.m_237113_("Z")); zBox.m_94199_(8);
            zBox.m_94144_(current != null ? String.valueOf(current.m_123343_()) : "");
            m_142416_(zBox); routerZBoxes[i] = zBox;

            m_142416_(Button.m_253074_(Component.m_237113_("Link"), btn -> {
                // Link sends nothing unless all three boxes hold integers and a dish is behind the
                // menu. Partial or bad input is dropped without any message.
                BlockPos parsed = parseRouterPos(slotIndex);
                if (parsed == null || f_97732_.starlink() == null) return;
                ElmeTraNetwork.sendToServer(new C2SSetStarlinkRouterPacket(
                    f_97732_.starlink().m_58899_(), slotIndex, parsed, false));
            }).m_252987_(px + 168, rowY, 40, 16).m_253136_());

            m_142416_(Button.m_253074_(Component.m_237113_("Clear"), btn -> {
                // The clear packet goes out before the boxes are blanked. The blank boxes then
                // keep Apply from sending that slot again. With no dish behind the menu, nothing
                // is sent or blanked.
                if (f_97732_.starlink() == null) return;
                ElmeTraNetwork.sendToServer(new C2SSetStarlinkRouterPacket(
                    f_97732_.starlink().m_58899_(), slotIndex, BlockPos.f_121853_, true));
                routerXBoxes[slotIndex].m_94144_("");
                routerYBoxes[slotIndex].m_94144_("");
                routerZBoxes[slotIndex].m_94144_("");
            }).m_252987_(px + 210, rowY, 24, 16).m_253136_());
        }

        // ── Apply button (after 3 slots: py+104 + 3*26 + 6 = py+188) ──────
        int applyY = py + 104 + ROUTER_SLOTS * 26 + 6;
        m_142416_(Button.m_253074_(Component.m_237113_("Apply Settings"), btn -> apply())
            .m_252987_(px + 6, applyY, 228, 20).m_253136_());
    }

    /** Parse router slot coordinates from the three X/Y/Z EditBoxes */
    private BlockPos parseRouterPos(int slot) {
        // Returns null if any box is blank or not an integer after trimming. For example, " 12 ",
        // "64", "-30" gives (12, 64, -30), but "12.5" in X gives null.
        try {
            int x = Integer.parseInt(routerXBoxes[slot].m_94155_().trim());
            int y = Integer.parseInt(routerYBoxes[slot].m_94155_().trim());
            int z = Integer.parseInt(routerZBoxes[slot].m_94155_().trim());
            return new BlockPos(x, y, z);
        } catch (Exception e) { return null; }
    }

    private String enabledLabel() {
        return enabled ? "Status: Active" : "Status: Disabled";
    }

    private void apply() {
        if (f_97732_.starlink() == null) return;
        double m;
        // Unparseable text falls back to the dish's current speed rather than stopping the apply.
        try { m = Double.parseDouble(speedBox.m_94155_().trim()); }
        catch (Exception ex) { m = f_97732_.starlink().maxMbps(); }
        // Clamps to 1..1000, so 0 becomes 1 and 5000 becomes 1000.
        m = Math.max(1.0, Math.min(m, 1000.0));

        BlockPos bePos = f_97732_.starlink().m_58899_();
        // Every packet carries the dish position so the server can find the block entity; they go
        // out in the order config, carrier, then routers.
        ElmeTraNetwork.sendToServer(new C2SSetStarlinkConfigPacket(bePos, m, enabled));

        ElmeTraNetwork.sendToServer(new C2SSetStarlinkCarrierPacket(bePos, carrier));

        // Send all linked slots
        for (int i = 0; i < ROUTER_SLOTS; i++) {
            // Blank or partial slots are skipped rather than cleared, so Apply never unlinks a
            // router; only the Clear button sends a clear packet.
            BlockPos rp = parseRouterPos(i);
            if (rp != null) {
                ElmeTraNetwork.sendToServer(new C2SSetStarlinkRouterPacket(
                    bePos, i, rp, false));
            }
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int px = f_97735_, py = f_97736_;
        // Fills the whole panel, then a darker header band from y+3 to y+28, just above the first
        // button row at py+34.
        g.m_280509_(px, py, px + f_97726_, py + f_97727_, 0xFF111122);
        g.m_280509_(px + 3, py + 3, px + f_97726_ - 3, py + 28, 0xFF0A1A25); // header
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Super draws the panel and widgets; the call before it draws underneath them and the call
        // after it draws on top.
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        m_280072_(g, mx, my);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // Positions here are relative to the panel's top-left corner, unlike the widget positions
        // in init, which add px and py.
        g.m_280056_(f_96547_, "Starlink Dish Config", 6, 6, 0xFFCCCCFF, false);
        g.m_280056_(f_96547_, "Requires clear sky view", 6, 18, 0xFF88AAFF, false);
        // Label for router section
        g.m_280056_(f_96547_, "Router Links (X,Y,Z):", 6, 94, 0xFFAAAACC, false);
        if (f_97732_.starlink() != null) {
            StarlinkBlockEntity be = f_97732_.starlink();
            // hasClearSky is read on every frame, so the label follows the dish's current state
            // while the screen is open.
            g.m_280056_(f_96547_, "Sky clear: " + (be.hasClearSky() ? "Yes" : "No — obstructed"),
                6, f_97727_ - 22, be.hasClearSky() ? 0xFF44FF88 : 0xFFFF6666, false);
        }
    }
}
