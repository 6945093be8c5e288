/*
 * Lets a player edit a router's SSID, password, speed cap, security mode and channel, and shows
 * read-only router status beside the fields. The constructor seeds channel and security from the
 * menu's router, and m_7856_ builds three text boxes prefilled from that router, two buttons that
 * cycle values held in fields, and an Apply button. apply() reads the boxes and fields and sends
 * one C2SSetRouterConfigPacket; nothing on the router is changed locally. m_280003_ reads the
 * router again on every frame for generation, SIM, connected players, VLAN and QoS lines.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.menu.RouterMenu;
import com.elmetra.telecom.network.packet.C2SSetRouterConfigPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class RouterScreen extends AbstractContainerScreen<RouterMenu> {

    private EditBox ssidBox;
    private EditBox passBox;
    private EditBox speedBox;
    private Button  securityButton;
    private Button  channelButton;

    /**
     * Defaults used only when the menu has no router. The cycle buttons build their labels from
     * these fields, so the labels show the current values whenever m_7856_ builds them.
     */
    private int    channel  = 6;
    private String security = "WPA2";

    public RouterScreen(RouterMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 220;
        this.f_97727_ = 240;
        // With a null router the defaults above stay in place.
        if (menu.router() != null) {
            this.channel  = menu.router().wifiChannel();
            this.security = menu.router().securityMode();
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int px = f_97735_, py = f_97736_;
        RouterBlockEntity r = f_97732_.router();

        ssidBox = new EditBox(f_96547_, px + 6, py + 40, 200, 16, Component.m_237113_("ssid"));
        ssidBox.m_257771_(Component.m_237113_("Network name (SSID)"));
        // Prefilled so that an untouched box sends back the stored value.
        if (r != null) ssidBox.m_94144_(r.ssid());
        m_142416_(ssidBox);

        passBox = new EditBox(f_96547_, px + 6, py + 66, 200, 16, Component.m_237113_("pass"));
        passBox.m_257771_(Component.m_237113_("Password (empty = open)"));
        // Prefilled like the SSID, so applying other changes keeps the password.
        if (r != null) passBox.m_94144_(r.password());
        m_142416_(passBox);

        speedBox = new EditBox(f_96547_, px + 6, py + 92, 100, 16, Component.m_237113_("speed"));
        speedBox.m_257771_(Component.m_237113_("Max Mbps"));
        // The int cast truncates, so a stored cap of 54.7 shows as 54, and applying without
        // editing sends 54.0.
        if (r != null) speedBox.m_94144_(String.valueOf((int)r.customMaxMbps()));
        m_142416_(speedBox);

        securityButton = Button.m_253074_(
                Component.m_237113_("Security: " + security),
                b -> {
                    // Cycles OPEN, WPA2, WPA3 and back to OPEN. Any other stored mode string also
                    // moves to OPEN on the first press.
                    security = security.equals("OPEN") ? "WPA2"
                            : security.equals("WPA2") ? "WPA3" : "OPEN";
                    securityButton.m_93666_(Component.m_237113_("Security: " + security));
                }
        ).m_252987_(px + 6, py + 114, 200, 18).m_253136_();
        m_142416_(securityButton);

        channelButton = Button.m_253074_(
                Component.m_237113_("Channel: " + channel),
                b -> {
                    // Steps through 1 to 11 and wraps from 11 to 1. A stored channel above 11 also
                    // wraps to 1 on the first press.
                    channel = channel >= 11 ? 1 : channel + 1;
                    channelButton.m_93666_(Component.m_237113_("Channel: " + channel));
                }
        ).m_252987_(px + 6, py + 136, 200, 18).m_253136_();
        m_142416_(channelButton);

        m_142416_(Button.m_253074_(
                Component.m_237113_("Apply Settings"),
                b -> apply()
        ).m_252987_(px + 6, py + 160, 200, 20).m_253136_());
    }

    private void apply() {
        // Without a router nothing is sent.
        if (f_97732_.router() == null) return;
        double mbps;
        // Text that does not parse, such as "" or "fast", falls back to the router's current cap.
        try { mbps = Double.parseDouble(speedBox.m_94155_().trim()); }
        catch (Exception e) { mbps = f_97732_.router().customMaxMbps(); }
        // Capped at the generation's maximum, so typing 9999 on a generation whose maxMbps is 600
        // sends 600.
        mbps = Math.min(mbps, f_97732_.router().wifiGen().maxMbps);
        // An empty SSID box resends the stored SSID. An empty password is sent as "", which the
        // box hint describes as an open network.
        ElmeTraNetwork.sendToServer(new C2SSetRouterConfigPacket(
                f_97732_.router().m_58899_(),
                ssidBox.m_94155_().isEmpty() ? f_97732_.router().ssid() : ssidBox.m_94155_(),
                passBox.m_94155_().isEmpty() ? "" : passBox.m_94155_(),
                mbps, channel, security
        ));
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int px = f_97735_, py = f_97736_;
        g.m_280509_(px, py, px + f_97726_, py + f_97727_, 0xFF112211);
        g.m_280509_(px + 3, py + 3, px + f_97726_ - 3, py + 28, 0xFF0A2A15);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // m_280273_ runs before super, and super draws the widgets. m_280072_ runs last, after
        // everything else.
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        m_280072_(g, mx, my);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        RouterBlockEntity r = f_97732_.router();
        // These coordinates are not offset by px/py, unlike those in m_7286_.
        String title = r != null ? r.wifiGen().displayName : "Router";
        g.m_280056_(f_96547_, title + " Config", 6, 6, 0xFFCCFFCC, false);
        if (r != null) {
            g.m_280056_(f_96547_,
                    "Max " + (int)r.wifiGen().maxMbps + " Mbps | WiFi " + r.wifiGen().shortName,
                    6, 18, 0xFF88FFAA, false);
        }
        g.m_280056_(f_96547_, "SSID:",       6, 30, 0xFF88AA88, false);
        g.m_280056_(f_96547_, "Password:",   6, 56, 0xFF88AA88, false);
        g.m_280056_(f_96547_, "Speed cap:",  6, 82, 0xFF88AA88, false);

        // SIM info for 5G router
        if (r != null && ElmeTraBlockEntities.ROUTER_5G.get().equals(r.m_58903_())) {
            String simTxt = r.getSim() != null
                    ? "SIM: " + r.getSim().operatorId.toUpperCase()
                    : "SIM: none (right-click with SIM card)";
            g.m_280056_(f_96547_, simTxt, 6, 94,
                    r.getSim() != null ? 0xFF88FFAA : 0xFF660000, false);
        }

        // Show connected players (at most three)
        if (r != null && !r.connectedPlayers().isEmpty()) {
            g.m_280056_(f_96547_, "Connected (" + r.connectedPlayers().size() + "):", 6, 182, 0xFF88AA88, false);
            int i = 0;
            // Shows at most three names, but the header above still shows the full count.
            for (String p : r.connectedPlayers()) {
                if (i >= 3) break;
                g.m_280056_(f_96547_, "• " + p, 6, 192 + i * 10, 0xFFAACCAA, false);
                i++;
            }
        }

        // Network stats: active VLANs and QoS state
        if (r != null) {
            g.m_280056_(f_96547_, "─ Network Stats ─", 6, 215, 0xFF88FFAA, false);
            // Only VLANs whose isActive() is true are counted, and the count is recomputed on
            // every frame.
            int activeVlans = (int) r.getVLANConfig().getAllVLANs().values().stream()
                    .filter(v -> v.isActive()).count();
            g.m_280056_(f_96547_, "VLANs: " + activeVlans, 6, 225, 0xFFAACCAA, false);
            g.m_280056_(f_96547_, "QoS: " + (r.getQoSSystem().isEnabled() ? "ON" : "OFF"), 6, 235,
                    r.getQoSSystem().isEnabled() ? 0xFF88FFAA : 0xFFAA8888, false);
        }
    }
}
