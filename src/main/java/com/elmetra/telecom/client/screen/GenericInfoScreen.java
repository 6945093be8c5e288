/*
 * Shows the ClientState NBT for the menu's block as sorted key/value lines and builds controls
 * chosen from the tag's id. Setup requests fresh data from the server and builds once. Each render
 * compares the current tag with the last one seen and rebuilds every widget when a new non-null
 * tag appears. Controls send a key and a string value through C2SBlockConfigPacket, and the Set
 * buttons then request data again, so the changed tag comes back and triggers that rebuild.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.menu.GenericInfoMenu;
import com.elmetra.telecom.network.packet.C2SBlockConfigPacket;
import com.elmetra.telecom.network.packet.C2SRequestBlockDataPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Generic config screen for telecom blocks. Pulls server-synced NBT from
 * ClientState, renders a key/value summary, and edits a few well-known
 * settings (active, SIP, speed tier, ssid/password, bandwidth, ISP name)
 * through the config packet.
 */
@OnlyIn(Dist.CLIENT)
public class GenericInfoScreen extends AbstractContainerScreen<GenericInfoMenu> {

    /**
     * tierIndex matches the stored speedTier string exactly against these entries, and the Tier
     * button sends the next index as a number; with 7 entries, index 6 wraps to 0.
     */
    private static final String[] SPEED_TIERS = {
        "Basic 50 Mbps Plan", "Standard 100 Mbps Plan", "Premium 500 Mbps Plan",
        "Gigabit 1000 Mbps Plan", "Ultra 2000 Mbps Plan", "10G Plan", "50G Plan"
    };

    /**
     * Status text filled by rebuild and drawn by render; it holds at most 15 tag lines plus a
     * trailing "...".
     */
    private final List<String> lines = new ArrayList<>();
    private CompoundTag lastData = null;
    private String blockId = "";

    private static final int BG       = 0xF2101418;
    private static final int PANEL    = 0xFF1B1F24;
    private static final int ACCENT   = 0xFF3D9BE9;
    private static final int TXT      = 0xFFE8ECF1;
    private static final int TXT_DIM  = 0xFF9AA4B0;

    public GenericInfoScreen(GenericInfoMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 360;
        this.f_97727_ = 300;
    }

    /* ── helpers ── */

    private BlockPos pos() { return f_97732_.getPos(); }
    /**
     * rebuild treats a null result as no data yet and lists Loading... instead of tag lines.
     */
    private CompoundTag data() { return ClientState.blockData(pos()); }
    private void refresh() { ElmeTraNetwork.sendToServer(new C2SRequestBlockDataPacket(pos())); }
    private void send(String key, String value) {
        ElmeTraNetwork.sendToServer(new C2SBlockConfigPacket(pos(), key, value));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The first build can run before any reply arrives, leaving only Refresh and Done; render
        // rebuilds once the data lands.
        refresh();
        rebuild();
    }

    /* ── rebuild the widgets when data changes ── */

    private void rebuild() {
        // Old widgets are removed first, so repeated rebuilds do not stack duplicate buttons and
        // boxes.
        m_169413_();
        CompoundTag data = data();

        lines.clear();
        blockId = data != null && data.m_128441_("id") ? data.m_128461_("id") : "";
        // The tag's id carries the namespace ("elmetra:fiber_ont_modem"); title and subtitle take the path
        blockId = blockId.substring(blockId.indexOf(':') + 1);
        if (data != null) {
            for (Map.Entry<String, Tag> e : data.m_128431_().stream()
                    .sorted()
                    .map(k -> Map.entry(k, data.m_128423_(k)))
                    .toList()) {
                String key = e.getKey();
                // Keys arrive sorted alphabetically, and id and the x, y, z coordinates are not
                // listed.
                if (key.equals("id") || key.equals("x") || key.equals("y") || key.equals("z")) continue;
                lines.add(key + ": " + formatTag(e.getValue()));
                // After the 15th listed key, a "..." line is added and the loop stops.
                if (lines.size() > 14) { lines.add("..."); break; }
            }
        } else {
            lines.add("Loading...");
        }

        // Controls start 158 px above the panel bottom in two columns; with the 360 px panel each
        // column is 165 wide, and the second starts 175 px right of the first.
        int bx = f_97735_ + 10, by = f_97736_ + f_97727_ - 158, bw = (f_97726_ - 30) / 2;

        if (data != null && data.m_128441_("active")) {
            // The label and the value sent are fixed at build time, so the button only changes
            // after a new tag arrives and render rebuilds.
            boolean active = data.m_128471_("active");
            m_142416_(Button.m_253074_(
                Component.m_237113_(active ? "Active: ON" : "Active: OFF"),
                b -> send("active", String.valueOf(!active))
            ).m_252794_(bx, by).m_253046_(bw, 18).m_253136_());
        }

        m_142416_(Button.m_253074_(
            Component.m_237113_("Refresh"), b -> refresh()
        ).m_252794_(bx + bw + 10, by).m_253046_(bw, 18).m_253136_());
        by += 20;

        // The block type is matched by substring on the id path, and the ONT branch takes
        // precedence over the ISP/OLT branch.
        boolean isOnt = blockId.contains("fiber_ont_modem");
        boolean isIsp = blockId.contains("isp_server");
        boolean isOlt = blockId.contains("olt_source");

        if (isOnt) {
            boolean locked = data != null && data.m_128471_("sipLocked");
            m_142416_(Button.m_253074_(
                Component.m_237113_(locked ? "SIP: Locked" : "SIP: Unlocked"),
                b -> send("sipLocked", String.valueOf(!locked))
            ).m_252794_(bx, by).m_253046_(bw, 18).m_253136_());

            // An unknown tier gives -1, so the label shows "?" and a click sends 0; tier index 2
            // shows "3/7" and sends 3.
            int tierIdx = tierIndex(data);
            m_142416_(Button.m_253074_(
                Component.m_237113_("Tier: " + (tierIdx >= 0 ? (tierIdx + 1) : "?") + "/" + SPEED_TIERS.length),
                b -> send("speedTier", String.valueOf((tierIdx + 1) % SPEED_TIERS.length))
            ).m_252794_(bx + bw + 10, by).m_253046_(bw, 18).m_253136_());
            by += 20;

            EditBox ssidBox = new EditBox(f_96547_, bx, by, bw, 16, Component.m_237113_("SSID"));
            ssidBox.m_94199_(32);
            if (data != null) ssidBox.m_94144_(data.m_128461_("ssid"));
            m_142416_(ssidBox);
            m_142416_(Button.m_253074_(Component.m_237113_("Set SSID"), b -> {
                send("ssid", ssidBox.m_94155_());
                refresh();
            }).m_252794_(bx + bw + 10, by).m_253046_(bw, 16).m_253136_());
            by += 18;

            EditBox passBox = new EditBox(f_96547_, bx, by, bw, 16, Component.m_237113_("Password"));
            passBox.m_94199_(32);
            if (data != null) passBox.m_94144_(data.m_128461_("password"));
            m_142416_(passBox);
            m_142416_(Button.m_253074_(Component.m_237113_("Set Pass"), b -> {
                send("password", passBox.m_94155_());
                refresh();
            }).m_252794_(bx + bw + 10, by).m_253046_(bw, 16).m_253136_());
            by += 18;

            EditBox allocBwBox = new EditBox(f_96547_, bx, by, bw, 16, Component.m_237113_("Alloc BW (Mbps)"));
            allocBwBox.m_94199_(7);
            // The stored double is cut to a whole number for display, so 250.7 shows as 250.
            if (data != null) allocBwBox.m_94144_(String.valueOf((long) data.m_128459_("allocatedBandwidth")));
            m_142416_(allocBwBox);
            m_142416_(Button.m_253074_(Component.m_237113_("Set BW"), b -> {
                send("allocatedBandwidth", allocBwBox.m_94155_());
                refresh();
            }).m_252794_(bx + bw + 10, by).m_253046_(bw, 16).m_253136_());
        } else if (isIsp || isOlt) {
            EditBox nameBox = new EditBox(f_96547_, bx, by, bw, 16, Component.m_237113_("ISP Name"));
            nameBox.m_94199_(48);
            if (data != null) nameBox.m_94144_(data.m_128461_("ispName"));
            m_142416_(nameBox);
            m_142416_(Button.m_253074_(Component.m_237113_("Set Name"), b -> {
                send("ispName", nameBox.m_94155_());
                refresh();
            }).m_252794_(bx + bw + 10, by).m_253046_(bw, 16).m_253136_());
            if (isIsp) {
                by += 18;
                EditBox bwBox = new EditBox(f_96547_, bx, by, bw, 16, Component.m_237113_("Master BW (Mbps)"));
                bwBox.m_94199_(10);
                // Unlike the allocated bandwidth, this shows the full double, so 1000 appears as
                // 1000.0.
                if (data != null) bwBox.m_94144_(String.valueOf(data.m_128459_("masterBandwidth")));
                m_142416_(bwBox);
                m_142416_(Button.m_253074_(Component.m_237113_("Set BW"), b -> {
                    send("masterBandwidth", bwBox.m_94155_());
                    refresh();
                }).m_252794_(bx + bw + 10, by).m_253046_(bw, 16).m_253136_());
            }
        }

        m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> m_7379_())
            .m_252794_(f_96543_ / 2 - 40, f_96544_ - 24).m_253046_(80, 18).m_253136_());
    }

    private int tierIndex(CompoundTag data) {
        if (data == null) return -1;
        String tier = data.m_128461_("speedTier");
        for (int i = 0; i < SPEED_TIERS.length; i++) if (SPEED_TIERS[i].equals(tier)) return i;
        return -1;
    }

    private static String formatTag(Tag tag) {
        String s = tag.toString();
        // Longer strings are cut to 52 characters plus "...", so no line exceeds 55.
        return s.length() > 55 ? s.substring(0, 52) + "..." : s;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int x = f_97735_, y = f_97736_, w = f_97726_, h = f_97727_;
        g.m_280509_(x, y, x + w, y + h, BG);
        g.m_280637_(x, y, w, h, 0xFF0A0C0F);

        g.m_280509_(x + 1, y + 1, x + w - 1, y + 26, PANEL);
        g.m_280509_(x + 1, y + 26, x + w - 1, y + 27, ACCENT);

        String title = blockId.isEmpty() ? "Telecom Block" : prettyName(blockId);
        g.m_280056_(f_96547_, title, x + 10, y + 9, ACCENT, false);

        String sub = "elmetra:" + blockId;
        // The subtitle is right-aligned by subtracting its rendered width from the panel's right
        // edge, less a 10 px margin.
        g.m_280056_(f_96547_, sub, x + w - 10 - f_96547_.m_92895_(sub), y + 9, TXT_DIM, false);
    }

    /**
     * Splits on underscores and capitalises each part, so "fiber_ont_modem" becomes "Fiber Ont
     * Modem"; empty parts from doubled underscores are skipped.
     */
    private static String prettyName(String id) {
        StringBuilder sb = new StringBuilder();
        for (String part : id.split("_")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {}

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        CompoundTag current = data();
        // The comparison is by reference, so any new tag object triggers a rebuild; a tag turning
        // null updates lastData but keeps the current widgets.
        if (current != lastData) {
            lastData = current;
            if (current != null) rebuild();
        }
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);

        int y = f_97736_ + 36;
        g.m_280056_(f_96547_, "Status", f_97735_ + 10, y, ACCENT, false);
        y += 12;
        for (String line : lines) {
            g.m_280056_(f_96547_, line, f_97735_ + 14, y, TXT, false);
            y += 11;
            // Lines start 48 px below the panel top, 11 px apart, and stop once past 135 px, so at
            // most 8 appear, above the controls at 142 px.
            if (y > f_97736_ + f_97727_ - 165) break;
        }

        m_280072_(g, mx, my);
    }

    @Override public boolean m_7043_() { return false; }
}
