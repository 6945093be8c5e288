/*
 * Draws the container screen for a mesh node block: a 200x160 dark panel with a header strip, and
 * text read from the MeshNodeBlockEntity that the menu's node() returns. The label pass stops
 * early at each missing piece: just the title when there is no block entity, a pairing hint when
 * its network id is empty, and link details only for non-master nodes.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.blockentity.MeshNodeBlockEntity;
import com.elmetra.telecom.menu.MeshNodeMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MeshNodeScreen extends AbstractContainerScreen<MeshNodeMenu> {
    public MeshNodeScreen(MeshNodeMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // These two fields size the panel that m_7286_ fills, so changing them resizes the
        // background.
        this.f_97726_ = 200; this.f_97727_ = 160;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFF1A1530);
        // The header strip is inset 3 pixels and ends at y+26, the offset where the first status
        // line is drawn.
        g.m_280509_(x + 3, y + 3, x + f_97726_ - 3, y + 26, 0xFF2A1A40);
    }

    @Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        // Background, then the superclass pass, then m_280072_ with the mouse position; the later
        // calls draw over the earlier ones.
        super.m_88315_(g, mx, my, pt);
        m_280072_(g, mx, my);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        MeshNodeBlockEntity n = f_97732_.node();
        g.m_280056_(f_96547_, "🔷 Nokia WiFi Beacon 1", 6, 6, 0xFFCCAAFF, false);
        if (n == null) return;

        if (n.meshNetworkId().isEmpty()) {
            g.m_280056_(f_96547_, "⚠ NOT PAIRED", 6, 26, 0xFFFF6666, false);
            g.m_280056_(f_96547_, "Use Telecom Wrench to pair", 6, 38, 0xFF888888, false);
            return;
        }
        g.m_280056_(f_96547_, "Network: " + n.meshNetworkId(), 6, 26, 0xFFCCCCFF, false);
        g.m_280056_(f_96547_, "Type: " + (n.isMaster() ? "Master" : "Satellite #" + n.nodeIndex()), 6, 38, 0xFF88CCFF, false);
        if (!n.isMaster()) {
            // A quality of 1.0 or more shows green with no warning, and below 1.0 shows orange
            // plus the warning line. For example 0.5 prints Link: 50.0%, since the product is a
            // floating value joined into the string as is.
            int qc = n.linkQuality() >= 1.0 ? 0xFF44FF88 : 0xFFFFAA44;
            g.m_280056_(f_96547_, "Link: " + (n.linkQuality()*100) + "%", 6, 50, qc, false);
            if (n.linkQuality() < 1.0)
                g.m_280056_(f_96547_, "⚠ >40 blocks: -30% speed", 6, 62, 0xFFFFAA44, false);
        }
    }
}
