/*
 * Client-side settings panel for the cell tower behind the menu. The constructor copies the
 * frequency, active flag, operator, power level and LTE backup flag into local fields. Init adds
 * the text boxes, the toggle buttons and a grid of operator preset buttons, all of which change
 * only those fields or the box text. The Apply button collects everything into one config packet
 * sent to the server.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.blockentity.TowerBlockEntity;
import com.elmetra.telecom.menu.TowerMenu;
import com.elmetra.telecom.network.packet.C2SSetTowerConfigPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class TowerScreen extends AbstractContainerScreen<TowerMenu> {

    private EditBox   opIdBox, nameBox, speedBox;
    private Button    freqButton, activeButton, powerButton, lteBackupButton;
    /**
     * Local copies of the tower settings, loaded in the constructor and sent together by
     * applySettings.
     */
    private int       freqMhz           = 3500;
    private boolean   active            = true;
    private boolean   backupLTEEnabled  = false;
    private int       powerLevel        = 1;
    /**
     * The fallback operator id used when the Operator ID box is blank; preset buttons set it
     * together with the box text.
     */
    private String    selectedOpId      = "onedot";

    /**
     * Each row is {id, label}: the id goes into the box and the packet, and the label is the
     * button text. Init joins the three tables in this order, giving 7 + 3 + 7 = 17 presets.
     */
    private static final String[][] DEFAULT_OPS = {
        {"onedot","Onedot"},{"orange","Orange"},{"tm","TM"},
        {"mcv","MCV"},{"moldtelecom","Moldtelecom"},{"starnet","StarNet"},{"unite","Unite"}
    };
    private static final String[][] CUSTOM_OPS = {
        {"twisted","Twisted"},{"delta","Delta Mobile"},{"generic","Generic"}
    };
    private static final String[][] NEW_OPS = {
        {"mellcom","Mellcom"},{"tmobile","T-Mobile"},{"telekom","Telekom"},
        {"sattalin","Sattalin"},{"mellovian","Mellovian"},{"smartplus","SmartPlus"},{"klara","Klara"}
    };

    public TowerScreen(TowerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 230;
        this.f_97727_ = 320;
        // Without a tower the defaults above stay: 3500 MHz, active, power 1, LTE backup off and
        // operator onedot.
        if (menu.tower() != null) {
            this.freqMhz = menu.tower().freqMhz();
            this.active  = menu.tower().isActive();
            this.selectedOpId = menu.tower().operatorId();
            this.powerLevel = menu.tower().getPowerLevel();
            this.backupLTEEnabled = menu.tower().isBackupLTEEnabled();
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int px = f_97735_, py = f_97736_;

        // Custom Operator ID
        opIdBox = new EditBox(f_96547_, px+6, py+148, 218, 16, Component.m_237113_("operator id"));
        opIdBox.m_257771_(Component.m_237113_("Operator ID"));
        opIdBox.m_94144_(selectedOpId);
        m_142416_(opIdBox);

        // Custom display name
        nameBox = new EditBox(f_96547_, px+6, py+168, 218, 16, Component.m_237113_("name"));
        nameBox.m_257771_(Component.m_237113_("Tower display name"));
        // Without a tower the name box stays empty, and applySettings returns early anyway.
        if (f_97732_.tower() != null) nameBox.m_94144_(f_97732_.tower().customName());
        m_142416_(nameBox);

        // Speed
        speedBox = new EditBox(f_96547_, px+6, py+188, 100, 16, Component.m_237113_("speed"));
        speedBox.m_257771_(Component.m_237113_("Max Mbps"));
        if (f_97732_.tower() != null)
            speedBox.m_94144_(String.valueOf((int)f_97732_.tower().customMaxMbps()));
        m_142416_(speedBox);

        m_142416_(Button.m_253074_(Component.m_237113_("Apply"), b -> applySettings())
            .m_252987_(px+112, py+188, 112, 16).m_253136_());

        // Frequency button
        freqButton = Button.m_253074_(Component.m_237113_(freqLabel()), b -> {
            // Any value other than 3500, such as one loaded from the tower, becomes 3500 on the
            // first press; after that it alternates between 3500 and 700.
            freqMhz = freqMhz == 3500 ? 700 : 3500;
            freqButton.m_93666_(Component.m_237113_(freqLabel()));
        }).m_252987_(px+6, py+212, 218, 18).m_253136_();
        m_142416_(freqButton);

        // Active toggle
        activeButton = Button.m_253074_(Component.m_237113_(activeLabel()), b -> {
            active = !active;
            activeButton.m_93666_(Component.m_237113_(activeLabel()));
        }).m_252987_(px+6, py+234, 218, 18).m_253136_();
        m_142416_(activeButton);

        // Power level button
        powerButton = Button.m_253074_(Component.m_237113_(powerLabel()), b -> {
            powerLevel = (powerLevel % 5) + 1; // Cycle 1->2->3->4->5->1
            powerButton.m_93666_(Component.m_237113_(powerLabel()));
        }).m_252987_(px+6, py+256, 218, 18).m_253136_();
        m_142416_(powerButton);

        // Backup LTE/4G toggle (5G towers only)
        if (f_97732_.tower() != null && 
            (f_97732_.tower().tech().name().contains("FIVEG") || 
             f_97732_.tower().tech().name().equals("FIVEG_ULR9") ||
             f_97732_.tower().tech().name().equals("FIVEG_UC"))) {
            // Created only when the tower's tech name contains FIVEG. Otherwise lteBackupButton
            // stays null and applySettings sends the backupLTEEnabled value loaded from the tower.
            lteBackupButton = Button.m_253074_(Component.m_237113_(lteBackupLabel()), b -> {
                backupLTEEnabled = !backupLTEEnabled;
                lteBackupButton.m_93666_(Component.m_237113_(lteBackupLabel()));
            }).m_252987_(px+6, py+278, 218, 18).m_253136_();
            m_142416_(lteBackupButton);
        }

        // Merges the three preset tables into one array so a single loop can lay them out on one
        // grid.
        String[][] allOps = new String[DEFAULT_OPS.length + CUSTOM_OPS.length + NEW_OPS.length][];
        int oi = 0;
        for (String[] op : DEFAULT_OPS) allOps[oi++] = op;
        for (String[] op : CUSTOM_OPS)  allOps[oi++] = op;
        for (String[] op : NEW_OPS)     allOps[oi++] = op;
        // Operator preset buttons, three per row
        for (int i = 0; i < allOps.length; i++) {
            final String id = allOps[i][0];
            // For example, index 4 lands in column 1, row 1, at px+78, py+47. The 17 presets fill
            // six rows, the last at py+115, ending above the Custom ID label at y 138.
            int col = i % 3, row = i / 3;
            m_142416_(Button.m_253074_(Component.m_237113_(allOps[i][1]), b -> {
                // Sets both the fallback id and the box, so a later blanked box still sends this
                // preset.
                selectedOpId = id;
                opIdBox.m_94144_(id);
            }).m_252987_(px+6+col*72, py+30+row*17, 68, 16).m_253136_());
        }
    }

    private void applySettings() {
        if (f_97732_.tower() == null) return;
        // Typed text takes priority over the last preset; a blank box falls back to selectedOpId.
        String op = opIdBox.m_94155_().trim();
        if (op.isEmpty()) op = selectedOpId;
        // The parsed speed goes out as is; unparseable text keeps the tower's current
        // customMaxMbps.
        double speed = parseDbl(speedBox.m_94155_(), f_97732_.tower().customMaxMbps());
        // One packet carries every setting, so each Apply also resends unchanged values such as
        // the display name.
        ElmeTraNetwork.sendToServer(new C2SSetTowerConfigPacket(
            f_97732_.tower().m_58899_(), op, nameBox.m_94155_(), speed, freqMhz, active, powerLevel, backupLTEEnabled
        ));
    }

    private String freqLabel()    { return freqMhz == 700 ? "700 MHz Rural (×1.5 range, 20% speed)" : "3.5 GHz Urban (1× range, 100% speed)"; }
    private String activeLabel()  { return active ? "● Active — broadcasting" : "○ Offline — no signal"; }
    private String powerLabel()   { 
        String[] labels = {"Power 1 (1.0x)", "Power 2 (1.2x)", "Power 3 (1.4x)", "Power 4 (1.6x)", "Power 5 (1.8x)"};
        // Expects powerLevel in 1..5 and indexes labels[powerLevel - 1], so level 3 gives "Power 3
        // (1.4x)".
        return labels[powerLevel - 1]; 
    }
    private String lteBackupLabel() { 
        return backupLTEEnabled ? "✓ Backup LTE/4G: ENABLED" : "✓ Backup LTE/4G: DISABLED"; 
    }
    private double parseDbl(String s, double def) {
        // Trims before parsing, so " 120 " gives 120.0; any parse failure returns def.
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return def; }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int px = f_97735_, py = f_97736_;
        g.m_280509_(px, py, px+f_97726_, py+f_97727_, 0xFF111122);
        g.m_280509_(px+3, py+3, px+f_97726_-3, py+28, 0xFF0A1535);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        m_280072_(g, mx, my);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        TowerBlockEntity t = f_97732_.tower();
        g.m_280056_(f_96547_, "Cell Tower Config", 6, 6, 0xFFCCCCFF, false);
        if (t != null) {
            // Shows the tower's stored speed, not the unsaved text in the speed box.
            g.m_280056_(f_96547_, t.tech().displayName + " | " + (int)t.customMaxMbps() + " Mbps",
                6, 18, 0xFF88CCFF, false);
        }
        g.m_280056_(f_96547_, "Custom ID:", 6, 138, 0xFF8888AA, false);
        g.m_280056_(f_96547_, "Display name:", 6, 158, 0xFF8888AA, false);
        g.m_280056_(f_96547_, "Max speed (Mbps):", 6, 178, 0xFF8888AA, false);

        // Show network stats (current band)
        if (t != null) {
            // Drawn at y 300 and 310, near the bottom of the 320-pixel panel and below the
            // optional LTE button row at py+278.
            g.m_280056_(f_96547_, "─ Network Stats ─", 6, 300, 0xFF88CCFF, false);
            g.m_280056_(f_96547_, "Band: " + t.getMultiBand().getCurrentBand().name(), 6, 310, 0xFFAACCFF, false);
        }
    }
}
