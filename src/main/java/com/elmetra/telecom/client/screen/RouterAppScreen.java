/*
 * A Wi-Fi screen that sends scan, connect and disconnect requests to the server and draws what it
 * reads from ClientState: the connection line from currentSignal and up to six networks from
 * availableWifiNetworks. Clicking a row stores its index in selected, and Connect then sends that
 * network's position with the password box text. The drawn rows and the clickable bands share the
 * same start y and 11 px step, so they must change together.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.network.packet.C2SConnectWifiPacket;
import com.elmetra.telecom.network.packet.C2SRequestWifiScanPacket;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class RouterAppScreen extends Screen {
	private net.minecraft.client.gui.components.EditBox passBox;
	/**
	 * -1 means no row is picked, so connect does nothing. It indexes whatever list is current when
	 * Connect is pressed, so a rescan that reorders the list changes which network it points to.
	 */
	private int selected = -1;
	public RouterAppScreen() { super(Component.m_237113_("Router")); }

	@Override
	protected void m_7856_() {
		int cx = this.f_96543_ / 2;
		this.m_142416_(Button.m_253074_(Component.m_237113_("Scan"), b -> ElmeTraNetwork.sendToServer(new C2SRequestWifiScanPacket())).m_252987_(cx - 80, this.f_96544_ / 2 - 10, 70, 16).m_253136_());
		// Disconnect reuses the connect packet, with an empty password and true as its last
		// argument.
		this.m_142416_(Button.m_253074_(Component.m_237113_("Disconnect"), b -> ElmeTraNetwork.sendToServer(new C2SConnectWifiPacket(BlockPos.f_121853_, "", true))).m_252987_(cx + 10, this.f_96544_ / 2 - 10, 70, 16).m_253136_());
		this.passBox = new net.minecraft.client.gui.components.EditBox(this.f_96547_, cx - 80, this.f_96544_ / 2 + 60, 150, 14, Component.m_237113_("Password"));
		// Limits the password to 32 characters.
		this.passBox.m_94199_(32);
		this.m_142416_(this.passBox);
		this.m_142416_(Button.m_253074_(Component.m_237113_("Connect"), b -> connect()).m_252987_(cx - 80, this.f_96544_ / 2 + 80, 70, 16).m_253136_());
		this.m_142416_(Button.m_253074_(Component.m_237113_("← Back"), b -> this.m_7379_()).m_252987_(cx + 10, this.f_96544_ / 2 + 80, 70, 16).m_253136_());
	}

	private void connect() {
		List<C2SRequestWifiScanPacket.WifiNetworkInfo> nets = ClientState.availableWifiNetworks;
		// Returns without sending when there is no list or the stored index falls outside it. For
		// example, selected = 5 after a rescan that found three networks.
		if (nets == null || nets.isEmpty() || selected < 0 || selected >= nets.size()) return;
		C2SRequestWifiScanPacket.WifiNetworkInfo n = nets.get(selected);
		ElmeTraNetwork.sendToServer(new C2SConnectWifiPacket(n.pos, this.passBox.m_94155_(), false));
	}

	@Override
	public void m_88315_(net.minecraft.client.gui.GuiGraphics g, int mouseX, int mouseY, float pt) {
		this.m_280273_(g);
		int cx = this.f_96543_ / 2;
		g.m_280137_(this.f_96547_, "ROUTERS & WI-FI", cx, this.f_96544_ / 2 - 75, 0xFF3D9BE9);
		// currentSignal can be null, and that case shows "Not connected".
		if (ClientState.currentSignal != null && ClientState.currentSignal.wifiConnected) {
			g.m_280137_(this.f_96547_, "Connected: " + ClientState.currentSignal.wifiSsid, cx, this.f_96544_ / 2 - 58, 0xFF7CFC9A);
		} else {
			g.m_280137_(this.f_96547_, "Not connected", cx, this.f_96544_ / 2 - 58, 0xFFFF5555);
		}
		List<C2SRequestWifiScanPacket.WifiNetworkInfo> nets = ClientState.availableWifiNetworks;
		if (nets == null || nets.isEmpty()) {
			g.m_280137_(this.f_96547_, "Tap Scan to find networks", cx, this.f_96544_ / 2 + 12, 0xFF9AA4B0);
		} else {
			int y = this.f_96544_ / 2 + 12;
			// Only the first six networks are drawn, 11 px apart from y, so the last row is at y +
			// 55.
			for (int i = 0; i < Math.min(nets.size(), 6); i++) {
				C2SRequestWifiScanPacket.WifiNetworkInfo n = nets.get(i);
				// A lock marks networks with a password and a signal icon marks open ones,
				// followed by ssid, gen in brackets and distance in metres.
				String label = (n.hasPassword ? "🔒 " : "📶 ") + n.ssid + "  [" + n.gen + "] " + n.distance + "m";
				// The selected row gets "» " and green text. Other rows get two spaces so centred
				// labels shift by a similar amount.
				g.m_280137_(this.f_96547_, (i == selected ? "» " : "  ") + label, cx, y + i * 11, i == selected ? 0xFF7CFC9A : 0xFFE8ECF1);
			}
			g.m_280056_(this.f_96547_, "Tap a network to select, then Connect", cx - 80, this.f_96544_ / 2 + 84, 0xFF9AA4B0, false);
		}
		// Drawn last so the buttons and password box sit over the list text.
		super.m_88315_(g, mouseX, mouseY, pt);
	}

	@Override
	public boolean m_6375_(double mx, double my, int button) {
		// Only null is checked here. An empty list runs the loop zero times, and the click passes
		// on to the widgets.
		List<C2SRequestWifiScanPacket.WifiNetworkInfo> nets = ClientState.availableWifiNetworks;
		if (nets != null) {
			int y0 = this.f_96544_ / 2 + 12;
			for (int i = 0; i < Math.min(nets.size(), 6); i++) {
				// Only y is tested, so a click anywhere across a row's band selects it, except on
				// the password box, which the bands of rows 4 and 5 overlap. Row 0 covers y0 - 2 up
				// to y0 + 9 and row 1 starts at y0 + 9, so the bands tile with no gap. Returning
				// true consumes the click before the widgets see it.
				if (my >= y0 + i * 11 - 2 && my < y0 + i * 11 + 9 && !this.passBox.m_5953_(mx, my)) { selected = i; return true; }
			}
		}
		return super.m_6375_(mx, my, button);
	}

	@Override
	public boolean m_7043_() { return false; }
}
