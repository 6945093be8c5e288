/*
 * Draws a phone-shaped panel centred on the screen and turns clicks on its buttons, its app grid
 * and its control-centre panel into C2S packets or into writes to ClientState fields. ClientState
 * is the store shared with the rest of the client: the screen reads it on every frame and whenever
 * it rebuilds widgets, and several actions write to it before sending a packet or instead of
 * sending one. The current tab chooses both the widgets that refreshTabWidgets builds and the
 * renderer that m_88315_ calls each frame, so any code that changes currentTab must call
 * refreshTabWidgets afterwards. Several buttons pass new screen objects to m_91152_. A wallpaper
 * URL is fetched on a background thread, and the result is handed back through execute.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.client.McefCompat;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.menu.BrowserMenu;
import com.elmetra.telecom.network.packet.C2SCallPacket;
import com.elmetra.telecom.network.packet.C2SConnectWifiPacket;
import com.elmetra.telecom.network.packet.C2SRemoveSimPacket;
import com.elmetra.telecom.network.packet.C2SRequestCoverageMapPacket;
import com.elmetra.telecom.network.packet.C2SRequestWifiScanPacket;
import com.elmetra.telecom.network.packet.C2SSendMessagePacket;
import com.elmetra.telecom.network.packet.C2SSetHotspotPasswordPacket;
import com.elmetra.telecom.network.packet.C2SSetNetworkModePacket;
import com.elmetra.telecom.network.packet.C2SSetRadioPacket;
import com.elmetra.telecom.network.packet.C2SToggleAirplaneModePacket;
import com.elmetra.telecom.network.packet.C2SToggleFlashlightPacket;
import com.elmetra.telecom.network.packet.C2SToggleHotspotPacket;
import com.elmetra.telecom.network.packet.C2STriggerEmergencyAlertPacket;
import com.elmetra.telecom.network.packet.S2CCallEventPacket;
import com.elmetra.telecom.network.packet.S2CReceiveMessagePacket;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;
import com.elmetra.telecom.telecom.SimCard;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.lwjgl.glfw.GLFW;

/**
 * Full phone GUI screen with functional apps:
 * Signal, WiFi, Calls, SMS, Hotspot, Data, Settings, Contacts
 */
public class PhoneScreen extends Screen {

    /**
     * Starts on SIGNAL. When m_7856_ runs while a call is RINGING, it switches to CALLS before any
     * widget is built.
     */
    private AppTab currentTab = AppTab.SIGNAL;
    /**
     * True while the control-centre panel is open. Only the arrow hit-box in m_6375_ flips it, and
     * a click outside the phone clears it. A tab change does not reset it.
     */
    private boolean controlCentre = false;

    // State
    private EditBox wifiPasswordInput;
    /**
     * Each box field is reassigned whenever refreshTabWidgets builds its tab. The action methods
     * that read a box are wired only to buttons on that same tab, so they always read the box that
     * is currently shown.
     */
    private EditBox wallUrlInput;
    private EditBox wifiSsidInput;
    private EditBox callNumberInput;
    private EditBox messageInput;
    private EditBox hotspotPasswordInput;
    private EditBox contactInput;
    /**
     * Holds the recipient name that messageContact carries from Contacts to the Messages tab.
     * sendMessage empties it after each send.
     */
    private String  messageTarget = "";

    /**
     * Kept so the Restart button can open a fresh screen for the same model.
     */
    private final String phoneModel;
    /**
     * ARGB colour of the outline drawn around the chassis on every frame.
     */
    private final int    themeColor;
    /**
     * Fixed phone size in GUI pixels. Every widget position and hit-box is an offset from the
     * top-left corner (px, py), which is derived from these two values.
     */
    private static final int PHONE_W = 160;
    private static final int PHONE_H = 280;

    /**
     * The no-argument form uses the same model name and blue outline as the fallback branch of the
     * String constructor.
     */
    public PhoneScreen() {
        super(Component.m_237113_("Phone"));
        this.phoneModel = "Pixel 10a";
        this.themeColor = 0xFF4285F4;
    }

    /**
     * Theme colour is chosen by substring match. A model containing "iPhone" gets white, one
     * containing "S26" gets the darker blue, and anything else gets the default blue. "iPhone" is
     * tested first, so a name containing both gets white.
     */
    public PhoneScreen(String model) {
        super(Component.m_237113_(model));
        this.phoneModel = model;
        this.themeColor = model.contains("iPhone") ? 0xFFFFFFFF :
                          model.contains("S26")   ? 0xFF1428A0 : 0xFF4285F4;
    }

    @Override
    protected void m_7856_() {
        // Centres the phone. With f_96543_ = 427, px = 213 - 80 = 133. The same formula appears in
        // refreshTabWidgets, m_88315_ and m_6375_, so all four must stay equal or hit-boxes stop
        // lining up with what is drawn.
        int px = f_96543_ / 2 - PHONE_W / 2;
        int py = f_96544_ / 2 - PHONE_H / 2;

        // Auto-show CALLS tab on incoming call
        if (ClientState.callState == S2CCallEventPacket.Event.RINGING)
            currentTab = AppTab.CALLS;

        // The ringing check above runs before this build, so Accept and Decline are present on the
        // very first layout.
        buildChrome(px, py, PHONE_H);
        refreshTabWidgets();
    }

    /** Tab bar, Signal-tab quick actions, SOS and Close. */
    private void buildChrome(int px, int py, int phoneHeight) {
        // Only five of the nine tabs have a bar button. CALLS, MESSAGES, HOTSPOT and DATA are
        // reached through the Settings buttons, messageContact or a ringing call. Buttons sit 31
        // px apart and are 29 px wide, so the fifth spans px+128 to px+157, inside the 160-px
        // body.
        AppTab[] tabs = { AppTab.SIGNAL, AppTab.WIFI, AppTab.APPS, AppTab.SETTINGS, AppTab.CONTACTS };
        String[] labels = { "Signal", "WiFi", "Apps", "Set", "Cont" };
        for (int i = 0; i < tabs.length; i++) {
            // The per-iteration final copy lets each lambda capture its own tab rather than a
            // shared loop variable.
            final AppTab t = tabs[i];
            m_142416_(Button.m_253074_(Component.m_237113_(labels[i]), b -> {
                // A tab switch rebuilds every widget, and that rebuild runs this method again with
                // the new tab.
                currentTab = t; refreshTabWidgets();
            }).m_252987_(px + 4 + i * 31, py + 34, 29, 14).m_253136_());
        }

        // Quick actions on the Signal tab
        if (currentTab == AppTab.SIGNAL) {
            // These three quick actions exist only when SIGNAL is current at build time. Their y
            // offsets are measured up from the bottom edge: with phoneHeight 280, the Speed Test
            // row sits at py+217 and Remove SIM at py+199.
            m_142416_(Button.m_253074_(Component.m_237113_("Speed Test"),
                b -> Minecraft.m_91087_().m_91152_(new SpeedTestScreen()))
                .m_252987_(px + 4, py + phoneHeight - 63, 74, 16).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Coverage"),
                b -> ElmeTraNetwork.sendToServer(new C2SRequestCoverageMapPacket()))
                .m_252987_(px + 82, py + phoneHeight - 63, 74, 16).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Remove SIM"),
                b -> ElmeTraNetwork.sendToServer(new C2SRemoveSimPacket()))
                .m_252987_(px + 4, py + phoneHeight - 81, 152, 16).m_253136_());
        }
        // SOS + Close for all tabs
        m_142416_(Button.m_253074_(Component.m_237113_("\u00a7c\u00a7lSOS"),
            b -> ElmeTraNetwork.sendToServer(new C2STriggerEmergencyAlertPacket("SOS", "EMERGENCY SOS - Player needs help!")))
            .m_252987_(px + 4, py + phoneHeight - 27, 74, 16).m_253136_());
        // The Close button passes null to m_91152_. The SOS button above sends the same packet
        // type and text as the SOS EMERGENCY button on the Apps tab.
        m_142416_(Button.m_253074_(Component.m_237113_("Close"), b -> Minecraft.m_91087_().m_91152_(null))
            .m_252987_(px + 82, py + phoneHeight - 27, 74, 16).m_253136_());
    }

    /** Clear and rebuild all tab-specific widgets. */
    private void refreshTabWidgets() {
        int px = f_96543_ / 2 - PHONE_W / 2;
        int py = f_96544_ / 2 - PHONE_H / 2;
        // All widgets are dropped here, chrome included, so buildChrome must run right after.
        // Without that call a tab switch would lose the tab bar, SOS and Close.
        m_169413_();
        buildChrome(px, py, PHONE_H);

        if (currentTab == AppTab.WIFI) {
            // wifiOn is captured when the button is built, so the button's action always matches
            // its label until the next rebuild. While WiFi is off, the button asks for a scan
            // instead of connecting.
            boolean wifiOn = ClientState.currentSignal != null && ClientState.currentSignal.wifiConnected;
            m_142416_(Button.m_253074_(Component.m_237113_(wifiOn ? "\u00a7cTurn Off" : "\u00a7aTurn On"), b -> {
                if (wifiOn) disconnectWifi(); else ElmeTraNetwork.sendToServer(new C2SRequestWifiScanPacket());
            }).m_252987_(px + 8, py + 60, 144, 16).m_253136_());
            // Auto-fill with first detected network
            String autoSsid = "";
            // The box is prefilled from the first entry of the last scan. With no scan result it
            // stays empty.
            List<C2SRequestWifiScanPacket.WifiNetworkInfo> networks = ClientState.availableWifiNetworks;
            if (networks != null && !networks.isEmpty()) {
                autoSsid = networks.get(0).ssid;
            }
            // The SSID box only displays the first scanned name. connectToWifi does not read its
            // text and picks its target from the scan list itself.
            wifiSsidInput = new EditBox(f_96547_, px + 8, py + 95, 144, 14, Component.m_237113_("SSID"));
            wifiSsidInput.m_94151_(s -> {});
            wifiSsidInput.m_94199_(32);
            wifiSsidInput.m_94144_(autoSsid);
            wifiSsidInput.m_94190_(true);
            wifiSsidInput.m_94186_(false);
            m_142416_(wifiSsidInput);
            // The password is read and then cleared by connectToWifi when Connect is pressed.
            wifiPasswordInput = new EditBox(f_96547_, px + 8, py + 130, 144, 14, Component.m_237113_("Password"));
            wifiPasswordInput.m_94151_(s -> {});
            wifiPasswordInput.m_94199_(32);
            wifiPasswordInput.m_94144_("");
            m_142416_(wifiPasswordInput);
            // Connect and Disconnect share one row, splitting the 144-px width into two 70-px
            // buttons with a 4-px gap.
            m_142416_(Button.m_253074_(Component.m_237113_("Connect"), b -> connectToWifi())
                .m_252987_(px + 8, py + 150, 70, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Disconnect"), b -> disconnectWifi())
                .m_252987_(px + 82, py + 150, 70, 14).m_253136_());
            // Sends the same packet as the Remove SIM quick action on the Signal tab and the one
            // on the Hotspot tab.
            m_142416_(Button.m_253074_(Component.m_237113_("Remove SIM"), b -> ElmeTraNetwork.sendToServer(new C2SRemoveSimPacket()))
                .m_252987_(px + 8, py + 170, 144, 14).m_253136_());
        }

        if (currentTab == AppTab.CALLS) {
            // Takes the callee's player name. initiateCall sends the text exactly as typed,
            // without trimming.
            callNumberInput = new EditBox(f_96547_, px + 6, py + 180, 100, 14, Component.m_237113_("Player Name"));
            callNumberInput.m_94151_(s -> {});
            callNumberInput.m_94199_(32);
            callNumberInput.m_94144_("");
            m_142416_(callNumberInput);
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7aCall"), b -> initiateCall())
                .m_252987_(px + 110, py + 180, 44, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7cHang"), b -> hangupCall())
                .m_252987_(px + 6, py + 197, 70, 14).m_253136_());
            
            // Show accept/decline when ringing
            if (ClientState.callState == S2CCallEventPacket.Event.RINGING && ClientState.callFromNumber != null && !ClientState.callFromNumber.isEmpty()) {
                // Accept and Decline need a RINGING state and a non-empty caller. Because they are
                // created only during a rebuild, they reflect callState as it was at the last
                // rebuild, not live.
                m_142416_(Button.m_253074_(Component.m_237113_("\u00a7aAccept"), b -> acceptCall())
                    .m_252987_(px + 80, py + 197, 70, 14).m_253136_());
                // Decline shares its position at py+214 with the Mic button below. The two never
                // appear together, because one requires RINGING and the other ACCEPTED.
                m_142416_(Button.m_253074_(Component.m_237113_("\u00a7cDecline"), b -> declineCall())
                    .m_252987_(px + 6, py + 214, 70, 14).m_253136_());
            }
            
            // Show mute/speaker when in call
            if (ClientState.callState == S2CCallEventPacket.Event.ACCEPTED) {
                // Mute and speaker only flip client fields, and no packet is sent here. The
                // rebuild exists to refresh the ON/OFF labels.
                m_142416_(Button.m_253074_(Component.m_237113_(ClientState.muted ? "\u00a7cMic: OFF" : "\u00a7aMic: ON"), b -> {
                    ClientState.muted = !ClientState.muted; refreshTabWidgets();
                }).m_252987_(px + 6, py + 214, 72, 14).m_253136_());
                m_142416_(Button.m_253074_(Component.m_237113_(ClientState.speakerOn ? "\u00a7eSpk: ON" : "Spk: OFF"), b -> {
                    ClientState.speakerOn = !ClientState.speakerOn; refreshTabWidgets();
                }).m_252987_(px + 82, py + 214, 72, 14).m_253136_());
            }
        }

        if (currentTab == AppTab.MESSAGES) {
            // The message box is read by sendMessage. Its recipient comes from messageTarget, not
            // from this box.
            messageInput = new EditBox(f_96547_, px + 6, py + 180, 100, 14, Component.m_237113_("Message"));
            messageInput.m_94151_(s -> {});
            messageInput.m_94199_(100);
            messageInput.m_94144_("");
            m_142416_(messageInput);
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7aSend"), b -> sendMessage())
                .m_252987_(px + 110, py + 180, 44, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("New"), b -> newMessage())
                .m_252987_(px + 6, py + 197, 70, 14).m_253136_());
        }

        if (currentTab == AppTab.HOTSPOT) {
            // The label reads ClientState.hotspotEnabled when built; the server's reply to
            // toggleHotspot (S2CHotspotUpdatePacket) rebuilds the open phone with the new state.
            m_142416_(Button.m_253074_(Component.m_237113_(ClientState.hotspotEnabled ? "\u00a7cTurn Off" : "\u00a7aTurn On"),
                b -> toggleHotspot())
                .m_252987_(px + 8, py + 60, 144, 16).m_253136_());
            // Prefilled with the stored hotspot password when one exists, so re-setting the same
            // value needs no typing.
            hotspotPasswordInput = new EditBox(f_96547_, px + 8, py + 150, 144, 14, Component.m_237113_("Password"));
            hotspotPasswordInput.m_94151_(s -> {});
            hotspotPasswordInput.m_94199_(32);
            hotspotPasswordInput.m_94144_(ClientState.hotspotPassword != null ? ClientState.hotspotPassword : "");
            m_142416_(hotspotPasswordInput);
            m_142416_(Button.m_253074_(Component.m_237113_("Set Password"), b -> setHotspotPassword())
                .m_252987_(px + 8, py + 170, 144, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Remove SIM"), b -> ElmeTraNetwork.sendToServer(new C2SRemoveSimPacket()))
                .m_252987_(px + 8, py + 190, 144, 14).m_253136_());
        }

        // The grid icons above this button are drawn in m_88315_ and hit-tested in m_6375_; only
        // this SOS button is a real widget on the Apps tab.
        if (currentTab == AppTab.APPS) {
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7cSOS EMERGENCY"),
                b -> ElmeTraNetwork.sendToServer(new C2STriggerEmergencyAlertPacket("SOS", "EMERGENCY SOS - Player needs help!")))
                .m_252987_(px + 8, py + 218, 144, 18).m_253136_());
        }

        // Each toggle here rebuilds the widgets right after its action, so the button label shows
        // the new value at once.
        if (currentTab == AppTab.SETTINGS) {
            // Row 1: Airplane | Network mode
            m_142416_(Button.m_253074_(
                Component.m_237113_(ClientState.airplaneMode ? "✈ Turn Off" : "✈ Turn On"),
                b -> { toggleAirplaneMode(); refreshTabWidgets(); })
                .m_252987_(px + 6, py + 122, 72, 14).m_253136_());
            // The label shows the raw mode string, for example "Net: LTE". cycleNetworkMode moves
            // to the next entry of NET_MODES.
            m_142416_(Button.m_253074_(
                Component.m_237113_("Net: " + ClientState.networkMode),
                b -> { cycleNetworkMode(); refreshTabWidgets(); })
                .m_252987_(px + 82, py + 122, 72, 14).m_253136_());
            // Row 2: Ringtone | Wallpaper
            m_142416_(Button.m_253074_(
                Component.m_237113_("Ring: " + ClientState.ringtone.replace("ringtone_","")),
                b -> { cycleRingtone(); refreshTabWidgets(); })
                .m_252987_(px + 6, py + 140, 72, 14).m_253136_());
            // Prefixes are stripped for display. "wallpaper_nebula" shows as "Wall: nebula", and
            // "phone_wallpaper" shows as "Wall: wallpaper" because only "phone_" matches it. A
            // custom image shows as "Wall: custom".
            m_142416_(Button.m_253074_(
                Component.m_237113_("Wall: " + ClientState.wallpaper.replace("wallpaper_","").replace("phone_","")),
                b -> { cycleWallpaper(); refreshTabWidgets(); })
                .m_252987_(px + 82, py + 140, 72, 14).m_253136_());
            // Row 3: Detail pages
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7bCalls"), b -> { currentTab = AppTab.CALLS; refreshTabWidgets(); })
                .m_252987_(px + 6, py + 158, 72, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7bSMS"), b -> { currentTab = AppTab.MESSAGES; refreshTabWidgets(); })
                .m_252987_(px + 82, py + 158, 72, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7bHotspot"), b -> { currentTab = AppTab.HOTSPOT; refreshTabWidgets(); })
                .m_252987_(px + 6, py + 176, 72, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7bData"), b -> { currentTab = AppTab.DATA; refreshTabWidgets(); })
                .m_252987_(px + 82, py + 176, 72, 14).m_253136_());
            // Row 4: Wallpaper URL
            wallUrlInput = new EditBox(f_96547_, px + 8, py + 198, 100, 14, Component.m_237113_("Wallpaper URL"));
            // The text is read and trimmed by setWallpaperUrl only when Set is pressed.
            wallUrlInput.m_257771_(Component.m_237113_("Wallpaper image URL"));
            wallUrlInput.m_94199_(200);
            m_142416_(wallUrlInput);
            m_142416_(Button.m_253074_(Component.m_237113_("Set"), b -> setWallpaperUrl())
                .m_252987_(px + 112, py + 198, 42, 14).m_253136_());
            // Row 5: Theme, restart, wallpaper reset, WiFi off
            m_142416_(Button.m_253074_(
                Component.m_237113_(ClientState.lightMode ? "\u2600 Light" : "\u263e Dark"),
                b -> { ClientState.lightMode = !ClientState.lightMode; refreshTabWidgets(); })
                .m_252987_(px + 6, py + 216, 36, 14).m_253136_());
            // Builds a new PhoneScreen with the same model, so the tab and control-centre state
            // return to SIGNAL and closed, while every ClientState value is kept.
            m_142416_(Button.m_253074_(Component.m_237113_("Restart"),
                b -> Minecraft.m_91087_().m_91152_(new PhoneScreen(phoneModel)))
                .m_252987_(px + 44, py + 216, 36, 14).m_253136_());
            // Drops the reference to the custom texture and returns to the default bundled
            // wallpaper name.
            m_142416_(Button.m_253074_(Component.m_237113_("Reset WP"),
                b -> { ClientState.wallpaper = "wallpaper_ios"; ClientState.customWallpaper = null; refreshTabWidgets(); })
                .m_252987_(px + 82, py + 216, 36, 14).m_253136_());
            // Sends the same disconnect packet as the WiFi tab's Disconnect button.
            m_142416_(Button.m_253074_(Component.m_237113_("WiFi Off"),
                b -> disconnectWifi())
                .m_252987_(px + 120, py + 216, 34, 14).m_253136_());
        }

        if (currentTab == AppTab.CONTACTS) {
            // Shared by callContact and messageContact. Both trim the text and ignore a blank
            // name.
            contactInput = new EditBox(f_96547_, px + 6, py + 180, 100, 14, Component.m_237113_("Player Name"));
            contactInput.m_94151_(s -> {});
            contactInput.m_94199_(32);
            contactInput.m_94144_("");
            m_142416_(contactInput);
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7aCall"), b -> callContact())
                .m_252987_(px + 110, py + 180, 44, 14).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("\u00a7bMsg"), b -> messageContact())
                .m_252987_(px + 6, py + 197, 70, 14).m_253136_());
        }
    }

    // Button actions
    private void connectToWifi() {
        // The target is always the first entry of the last scan, the same network whose SSID
        // prefilled the box. With no scan result nothing is sent and the password stays in the
        // box.
        List<C2SRequestWifiScanPacket.WifiNetworkInfo> networks = ClientState.availableWifiNetworks;
        if (networks != null && !networks.isEmpty()) {
            var net = networks.get(0);
            // The third argument false marks a connect, and disconnectWifi sends true. The
            // password box is cleared only after a send.
            ElmeTraNetwork.sendToServer(new C2SConnectWifiPacket(net.pos, wifiPasswordInput.m_94155_(), false));
            wifiPasswordInput.m_94144_("");
        }
    }

    private void disconnectWifi() {
        // A disconnect carries the BlockPos constant f_121853_ and an empty password. Only the
        // true flag sets it apart from a connect.
        ElmeTraNetwork.sendToServer(new C2SConnectWifiPacket(BlockPos.f_121853_, "", true));
    }

    private void initiateCall() {
        // An empty box sends nothing and leaves the text as it is. A name is sent with an empty
        // session id, and the box is cleared afterwards.
        String playerName = callNumberInput.m_94155_();
        if (!playerName.isEmpty()) {
            ElmeTraNetwork.sendToServer(
                new C2SCallPacket(
                    C2SCallPacket.Action.INITIATE,
                    playerName, ""));
            callNumberInput.m_94144_("");
        }
    }

    private void hangupCall() {
        // Hangup carries neither a name nor a session id.
        ElmeTraNetwork.sendToServer(
            new C2SCallPacket(
                C2SCallPacket.Action.HANGUP,
                "", ""));
    }
    
    /**
     * Accept names the call by the session id from the last call event, with an empty name slot.
     */
    private void acceptCall() {
        ElmeTraNetwork.sendToServer(
            new C2SCallPacket(
                C2SCallPacket.Action.ACCEPT,
                "", ClientState.callSessionId));
    }
    
    /**
     * Decline uses the same session id as acceptCall, so both act on the call ClientState reports
     * as ringing.
     */
    private void declineCall() {
        ElmeTraNetwork.sendToServer(
            new C2SCallPacket(
                C2SCallPacket.Action.DECLINE,
                "", ClientState.callSessionId));
    }

    private void sendMessage() {
        // Empty text sends nothing and leaves messageTarget in place for a later attempt.
        String text = messageInput.m_94155_();
        if (!text.isEmpty()) {
            // messageTarget is the name picked in Contacts; with none, the message goes to "all".
            String target = (messageTarget != null && !messageTarget.isEmpty()) ? messageTarget : "all";
            ElmeTraNetwork.sendToServer(
                new C2SSendMessagePacket(target, text));
            // Clearing the target makes a contact choice apply to one message only.
            messageInput.m_94144_("");
            messageTarget = "";
        }
    }

    private void newMessage() {
        // Empties the box and passes true to m_93692_. No packet is sent.
        messageInput.m_94144_("");
        messageInput.m_93692_(true);
    }

    private void toggleHotspot() {
        // Sends the negation of the current client value and leaves the local flag untouched.
        ElmeTraNetwork.sendToServer(
            new C2SToggleHotspotPacket(!ClientState.hotspotEnabled));
    }

    private void setHotspotPassword() {
        // Null or empty text is ignored. The client copy is stored before the packet goes out, so
        // the Hotspot tab shows the new password right away.
        String pwd = hotspotPasswordInput.m_94155_();
        if (pwd != null && !pwd.isEmpty()) {
            ClientState.hotspotPassword = pwd;
            ElmeTraNetwork.sendToServer(
                new C2SSetHotspotPasswordPacket(pwd));
        }
    }

    private void toggleAirplaneMode() {
        // The flag is flipped locally first, and the packet carries the new value. Both the
        // Settings button and the control-centre Airplane row call this.
        ClientState.airplaneMode = !ClientState.airplaneMode;
        ElmeTraNetwork.sendToServer(new C2SToggleAirplaneModePacket(ClientState.airplaneMode));
    }
    
    // Option cycles for the settings buttons
    private static final String[] NET_MODES = {"AUTO","5G","4G","LTE","3G","2G"};
    /**
     * Each cycle follows array order. A current value not found in its array leaves idx at 0, so
     * the next pick is index 1.
     */
    private static final String[] RINGTONES = {"ringtone_default","ringtone_classic","ringtone_digital","ringtone_vibrate"};
    private static final String[] WALLPAPERS = {"wallpaper_ios","wallpaper_default","wallpaper_nebula","wallpaper_orange","wallpaper_pixel","phone_wallpaper"};

    private void cycleNetworkMode() {
        // A linear search finds the current index, then steps one forward with wrap-around. "3G"
        // (index 4) becomes "2G", and "2G" (index 5) becomes (5+1)%6 = 0, "AUTO".
        int idx = 0; for (int i=0;i<NET_MODES.length;i++) if(NET_MODES[i].equals(ClientState.networkMode)){idx=i;break;}
        ClientState.networkMode = NET_MODES[(idx+1)%NET_MODES.length];
        ElmeTraNetwork.sendToServer(new C2SSetNetworkModePacket(ClientState.networkMode));
    }

    /** Open the web browser at the given URL (requires MCEF). */
    private void openWeb(String url, String title) {
        // Does nothing without a local player. Without MCEF it passes a text component and false
        // to m_5661_ and opens no screen. Otherwise it opens a BrowserScreen_MCEF at url, backed
        // by a BrowserMenu with id 0 on the player's m_150109_().
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!McefCompat.isAvailable()) {
            mc.f_91074_.m_5661_(Component.m_237113_("Browser requires the MCEF mod"), false);
            return;
        }
        mc.m_91152_(new BrowserScreen_MCEF(
            new BrowserMenu(0, mc.f_91074_.m_150109_()),
            mc.f_91074_.m_150109_(),
            Component.m_237113_(title),
            url));
    }

    private void cycleRingtone() {
        // Steps to the next ringtone and saves it before the preview, so the saved choice holds
        // even if the preview fails.
        int idx = 0; for (int i=0;i<RINGTONES.length;i++) if(RINGTONES[i].equals(ClientState.ringtone)){idx=i;break;}
        ClientState.ringtone = RINGTONES[(idx+1)%RINGTONES.length];
        ClientState.saveRingtone();
        // Play preview of selected ringtone
        try {
            // Looks up "elmetra:<ringtone id>" in the sound registry. A missing sound skips the
            // preview, and any Throwable is swallowed so cycling never fails.
            SoundEvent ev = ForgeRegistries.SOUND_EVENTS.getValue(
                new ResourceLocation("elmetra", ClientState.ringtone));
            if (ev != null) {
                Minecraft.m_91087_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_119755_(ev, 1.0F, 1.0F));
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Prevent E key from closing the screen
        if (keyCode == GLFW.GLFW_KEY_E) return true;
        // GLFW_KEY_E returns true before super is reached, so that key code never gets to the
        // default handling.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** Open the web browser on its start page (requires MCEF). */
    private void openBrowser() {
        // Runs the same checks as openWeb, but builds the browser screen without a URL and passes
        // true instead of false to m_5661_.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!McefCompat.isAvailable()) {
            mc.f_91074_.m_5661_(Component.m_237113_("Browser requires the MCEF mod"), true);
            return;
        }
        mc.m_91152_(new BrowserScreen_MCEF(
            new BrowserMenu(0, mc.f_91074_.m_150109_()),
            mc.f_91074_.m_150109_(),
            Component.m_237113_("Browser")));
    }

    private void callContact() {
        // Trims the name, and unlike initiateCall it does not clear the box after sending.
        String contactName = contactInput.m_94155_().trim();
        if (!contactName.isEmpty()) {
            ElmeTraNetwork.sendToServer(
                new C2SCallPacket(
                    C2SCallPacket.Action.INITIATE, contactName, ""));
        }
    }

    private void messageContact() {
        // Ignores a blank name, so the tab only switches when there is someone to message.
        String contactName = contactInput.m_94155_().trim();
        if (!contactName.isEmpty()) {
            // The rebuild creates a new, empty message box. The name stays in messageTarget as the
            // recipient for the next send.
            currentTab = AppTab.MESSAGES;
            messageTarget = contactName;
            refreshTabWidgets();
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Draw order matters. The chassis is drawn first, then the wallpaper, the outline, the
        // status bar, the tab content, the widgets through super, the control centre over them,
        // and the brightness overlay last so it dims everything.
        m_280273_(g);
        int px = f_96543_  / 2 - PHONE_W / 2;
        int py = f_96544_ / 2 - PHONE_H / 2;

        // Chassis — solid phone body
        g.m_280509_(px, py, px + PHONE_W, py + PHONE_H, th(0xFF1A1A1A));
        // The custom texture is drawn only while wallpaper is exactly "custom". Cycling away keeps
        // customWallpaper set but stops drawing it. The full image is stretched into the 158x278
        // inner area.
        if (ClientState.customWallpaper != null && "custom".equals(ClientState.wallpaper)) {
            ResourceLocation wpLoc = new ResourceLocation("elmetra", "wallpaper_custom");
            g.m_280411_(wpLoc, px + 1, py + 1, PHONE_W - 2, PHONE_H - 2, 0, 0,
                   ClientState.customWallpaperW, ClientState.customWallpaperH, ClientState.customWallpaperW, ClientState.customWallpaperH);
        } else {
            // A null or empty name falls back to "wallpaper_ios". texDims supplies the file's real
            // size so the whole PNG is scaled into the inner area.
            String wpName = (ClientState.wallpaper != null && !ClientState.wallpaper.isEmpty()) ? ClientState.wallpaper : "wallpaper_ios";
            ResourceLocation wpLoc = new ResourceLocation("elmetra", "textures/gui/wallpapers/" + wpName + ".png");
            int[] wd = texDims(wpLoc); g.m_280411_(wpLoc, px + 1, py + 1, PHONE_W - 2, PHONE_H - 2, 0, 0, wd[0], wd[1], wd[0], wd[1]);
        }
        // The outline is drawn after the wallpaper so the image never covers the theme-coloured
        // border.
        g.m_280637_(px, py, PHONE_W, PHONE_H, themeColor);

        renderStatusBar(g, px, py, PHONE_W);

        switch (currentTab) {
            case SIGNAL    -> renderSignalTab(g, px, py, PHONE_W);
            case WIFI      -> renderWifiTab(g, px, py, PHONE_W);
            // The grid has 4 columns at 37 px and rows 44 px apart, starting from (px+6, py+56).
            // Icon i=5 lands at column 1, row 1, that is (px+43, py+100). Both arrays must keep
            // the order used by the index switch in m_6375_.
            case APPS      -> { g.m_280056_(f_96547_, "Apps", px+8, py+52, th(0xFF44FF44), false); String[] icons={"dock2","speedtest","grid12","grid13","dock1","grid31","grid00","grid41","grid03","grid11","grid40","grid22","grid32"}; String[] names={"Browser","Speedtest","Maps","YouTube","Mail","Store","Contacts","Settings","Camera","Clock","Compass","Calc","Router"}; int gx=px+6,gy=py+56; for(int i=0;i<icons.length;i++){ int cx=gx+(i%4)*37,cy=gy+(i/4)*44; drawIcon(g,icons[i],cx+6,cy+2,22);drawCenteredLabel(g,names[i],cx+18,cy+26,0.5f,th(0xFFFFFFFF)); } }
            case CALLS     -> renderCallsTab(g, px, py, PHONE_W);
            case MESSAGES  -> renderMessagesTab(g, px, py, PHONE_W);
            case SETTINGS  -> renderSettingsTab(g, px, py, PHONE_W);
            case HOTSPOT   -> renderHotspotTab(g, px, py, PHONE_W);
            case DATA      -> renderDataTab(g, px, py, PHONE_W);
            case CONTACTS  -> renderContactsTab(g, px, py, PHONE_W);
        }

        // Widgets are drawn after the tab text, so buttons and boxes sit on top of it.
        super.m_88315_(g, mx, my, pt);
        // Drawn after the widgets so the open panel covers them. m_6375_ also blocks their clicks
        // while the panel is open.
        if (controlCentre) renderControlCentre(g, px, py, PHONE_W);

        // Brightness overlay — dims the entire screen (as if the Minecraft display was dimmed)
        if (ClientState.brightness < 2) {
            // Brightness 0 draws alpha 0x78, 1 draws 0x38, and 2 draws nothing. The rectangle
            // covers the whole screen, not only the phone.
            int overlay = ClientState.brightness == 0 ? 0x78000000 : 0x38000000;
            g.m_280509_(0, 0, f_96543_, f_96544_, overlay);
        }
    }

    // Control centre rows are drawn directly; their clicks are handled in m_6375_
    private void renderControlCentre(GuiGraphics g, int px, int py, int pw) {
        // Background overlay
        g.m_280509_(px + 1, py + 26, px + pw - 1, py + 279, th(0xFF0B0E13));
        // There are seven rows at a 22-px pitch starting at cy+18. The last row ends at
        // cy+18+6*22+18 = cy+168, inside the 182-px panel. m_6375_ repeats these numbers for its
        // hit tests.
        int panelW = PHONE_W - 12;
        int panelH = 182;
        int cx = px + 6;
        int cy = py + 30;
        g.m_280509_(cx, cy, cx + panelW, cy + panelH, th(0xFF161B22));
        g.m_280637_(cx, cy, panelW, panelH, 0xFF3D9BE9);
        g.m_280056_(f_96547_, "Control Centre", cx + 8, cy + 5, 0xFF3D9BE9, false);
        String[] names = {"WiFi", "Mobile Data", "Airplane", "Brightness", "Volume", "Mute", "Flashlight"};
        // Brightness indexes a three-entry array, so it must stay within 0..2. The control-centre
        // click cycle keeps it in that range.
        String[] vals = {
                ClientState.wifiEnabled ? "ON" : "OFF",
                ClientState.dataEnabled ? "ON" : "OFF",
                ClientState.airplaneMode ? "ON" : "OFF",
                new String[]{"Low", "Med", "High"}[ClientState.brightness],
                ClientState.muted ? "Muted" : ClientState.volume + "%",
                ClientState.muted ? "ON" : "OFF",
                ClientState.flashlight ? "ON" : "OFF"
        };
        for (int i = 0; i < names.length; i++) {
            int ry = cy + 18 + i * 22;
            // A row is green unless its value is "OFF", "Low" or "0%". So "Muted" and "Med" both
            // count as on.
            boolean on = !vals[i].equals("OFF") && !vals[i].equals("Low") && !vals[i].equals("0%");
            g.m_280509_(cx + 5, ry, cx + panelW - 5, ry + 18, on ? 0xFF1E4D2B : 0xFF4D1E1E);
            g.m_280056_(f_96547_, names[i], cx + 9, ry + 5, th(0xFFFFFFFF), false);
            // The value is right-aligned 9 px inside the panel edge by subtracting its rendered
            // width.
            g.m_280056_(f_96547_, vals[i], cx + panelW - 9 - f_96547_.m_92895_(vals[i]), ry + 5, on ? 0xFF7CFC9A : 0xFFFF5555, false);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        int px = f_96543_ / 2 - PHONE_W / 2;
        int py = f_96544_ / 2 - PHONE_H / 2;
        // CC arrow toggle
        if (mx >= px + PHONE_W - 14 && mx < px + PHONE_W - 3 && my >= py + 4 && my < py + 24) {
            // The arrow hit-box spans x px+146 to px+156 and y py+4 to py+23, matching the
            // rectangle drawn in renderStatusBar. It is tested before the panel check, so the
            // arrow also closes an open panel.
            controlCentre = !controlCentre;
            return true;
        }
        if (controlCentre) {
            int panelW = PHONE_W - 12;
            int cx = px + 6;
            int cy = py + 30;
            // Click outside the phone → close the CC
            boolean inPhone = mx >= px && mx < px + PHONE_W && my >= py && my < py + PHONE_H;
            // A click outside the phone only closes the panel. Every path inside the phone returns
            // true, so widgets under the panel never receive a click while it is open.
            if (!inPhone) { controlCentre = false; return true; }
            // The row count of 7 and the row geometry must match renderControlCentre.
            for (int i = 0; i < 7; i++) {
                int ry = cy + 18 + i * 22;
                if (my >= ry && my < ry + 18 && mx >= cx + 5 && mx < cx + panelW - 5) {
                    switch (i) {
                        // WiFi, mobile data, airplane and flashlight changes are sent to the
                        // server. Brightness, volume and mute change ClientState only.
                        case 0 -> { ClientState.wifiEnabled = !ClientState.wifiEnabled;
                            ElmeTraNetwork.sendToServer(new C2SSetRadioPacket("wifi", ClientState.wifiEnabled)); }
                        case 1 -> { ClientState.dataEnabled = !ClientState.dataEnabled;
                            ElmeTraNetwork.sendToServer(new C2SSetRadioPacket("data", ClientState.dataEnabled)); }
                        case 2 -> toggleAirplaneMode();
                        // Brightness cycles 0, 1, 2 and wraps from 2 back to 0.
                        case 3 -> { ClientState.brightness = (ClientState.brightness + 1) % 3; }
                        // Volume steps by 25 and wraps after reaching 100, so 75 goes to 100 and
                        // then to 0.
                        case 4 -> { ClientState.volume = ClientState.volume >= 100 ? 0 : ClientState.volume + 25; }
                        case 5 -> { ClientState.muted = !ClientState.muted; }
                        case 6 -> { ClientState.flashlight = !ClientState.flashlight;
                            ElmeTraNetwork.sendToServer(new C2SToggleFlashlightPacket(ClientState.flashlight)); }
                    }
                        return true;
                }
            }
            return true; // consume all clicks inside phone when CC open
        }
        // App-grid clicks
        if (currentTab == AppTab.APPS) {
            // Hit cells are 37x42 px on the same grid as the drawing, so the 2-px gap between rows
            // catches nothing. Indexes 0 to 12 follow the order of the names array in m_88315_.
            int gx = px + 6, gy = py + 56;
            for (int i = 0; i < 13; i++) {
                int cx = gx + (i % 4) * 37, cy2 = gy + (i / 4) * 44;
                if (mx >= cx && mx < cx + 37 && my >= cy2 && my < cy2 + 42) {
                    switch (i) {
                        // The five web apps differ only in URL and title, and all go through
                        // openWeb and its MCEF check.
                        case 0 -> openWeb("https://www.google.com", "Browser");
                        case 1 -> Minecraft.m_91087_().m_91152_(new SpeedTestScreen());
                        case 2 -> openWeb("https://www.google.com/maps", "Maps");
                        case 3 -> openWeb("https://www.youtube.com", "YouTube");
                        case 4 -> openWeb("https://mail.google.com", "Mail");
                        case 5 -> openWeb("https://play.google.com/store", "Store");
                        // Contacts and Settings stay on this screen by switching tab, while the
                        // camera, clock, compass, calculator and router entries hand new screens
                        // to m_91152_.
                        case 6 -> { currentTab = AppTab.CONTACTS; refreshTabWidgets(); }
                        case 7 -> { currentTab = AppTab.SETTINGS; refreshTabWidgets(); }
                        case 8 -> Minecraft.m_91087_().m_91152_(new CameraScreen());
                        case 9 -> Minecraft.m_91087_().m_91152_(new ClockScreen());
                        case 10 -> Minecraft.m_91087_().m_91152_(new CompassScreen());
                        case 11 -> Minecraft.m_91087_().m_91152_(new CalculatorScreen());
                        case 12 -> Minecraft.m_91087_().m_91152_(new RouterAppScreen());
                    }
                    return true;
                }
            }
        }
        // Clicks outside the control centre and the app grid fall through to super, which delivers
        // them to the widgets.
        return super.m_6375_(mx, my, button);
    }

    // ── Status bar ────────────────────────────────────────────────────────────

    private void renderStatusBar(GuiGraphics g, int px, int py, int pw) {
        // The signal packet is the last one stored in ClientState and may be null before the first
        // update.
        S2CSignalUpdatePacket sig = ClientState.currentSignal;
        Minecraft mc  = Minecraft.m_91087_();
        // Show in-game time (24-hour format) from world day-time cycle
        long dayTime = mc.f_91073_.m_46468_() % 24000L;
        // The tick count is mapped to 24-hour time with tick 0 shown as 06:00. A dayTime of 13500
        // gives (13+6)%24 = 19 hours and 500*60/1000 = 30 minutes, so "19:30". A dayTime of 18000
        // gives 00:00.
        int  hours   = (int)((dayTime / 1000 + 6) % 24);
        int  minutes = (int)((dayTime % 1000) * 60 / 1000);
        String timeStr = String.format("%02d:%02d", hours, minutes);

        // Bar background drawn with th() so it follows light mode.
        g.m_280509_(px, py, px + pw, py + 28, th(0xFF2A2A2A));
        // Time text always starts at px+4. Carrier text starts at px+38.
        g.m_280056_(f_96547_, timeStr, px + 4, py + 10, th(0xFFFFFFFF), false);

        // Read carrier + network state from the first PhoneItem in the inventory
        String netOp   = "";
        String netType = "";
        // The Wi-Fi link is the one the server reports in the last signal update.
        boolean wifiOn = sig != null && sig.wifiConnected;
        // The loop stops at the first PhoneItem even if it has no tag, so a later phone is never
        // read. With no tag, operator and type stay empty.
        for (ItemStack s : mc.f_91074_.m_150109_().f_35974_) {
            if (s.m_41720_() instanceof PhoneItem) {
                CompoundTag nbt = s.m_41783_();
                if (nbt != null) {
                    netOp   = nbt.m_128461_("NetworkOperator");
                    netType = nbt.m_128461_("NetworkType");
                }
                break;
            }
        }

        // Clamp operator/ssid text so long names can't overlap the signal label.
        final int rightLimit = px + pw - 50; // leave space for the battery and control centre arrow
        // The right part is right-aligned against rightLimit (px+110). The left part starts at
        // px+38 and gets the remaining width minus 4 px. If gen renders 20 px wide, rightX is
        // px+90 and the SSID gets 48 px.
        if (wifiOn) {
            String ssid = sig != null && sig.wifiSsid != null ? sig.wifiSsid : "";
            String gen  = sig != null ? sig.wifiGen : "";
            String right = fitToWidth(gen, 26);
            int rightX = rightLimit - f_96547_.m_92895_(right);
            String left = fitToWidth("Wi:" + ssid, rightX - px - 42);
            g.m_280056_(f_96547_, left,  px + 38, py + 10, th(0xFF4444FF), false);
            g.m_280056_(f_96547_, right, rightX, py + 10, th(0xFF4444FF), false);
        } else if (sig != null && sig.connected) {
            // The server's operator name wins, and the phone's NBT value is used only when the
            // server sent none.
            String op  = sig.operatorName != null && !sig.operatorName.isEmpty()
                       ? sig.operatorName : netOp;
            // The NBT network type wins over the packet's short technology name, which is the
            // reverse of the operator rule above.
            String typ = netType.isEmpty() ? sig.techShort : netType;
            String right = fitToWidth(typ + " " + sig.bars + "/5", 40);
            int rightX = rightLimit - f_96547_.m_92895_(right);
            String left = fitToWidth(op, rightX - px - 42);
            g.m_280056_(f_96547_, left,  px + 38, py + 10, th(0xFF44FF44), false);
            g.m_280056_(f_96547_, right, rightX, py + 10, th(0xFF44FF44), false);
        } else {
            g.m_280056_(f_96547_, "No Signal", px + 38, py + 10, th(0xFFFF4444), false);
        }

        // Battery icon: outline, body, charge fill and terminal nub.
        ItemStack phone = findPhoneStack();
        // With no phone found the battery reads as full. fillW scales to 11 px of the 13-px body,
        // so 64% gives (int)7.04 = 7 px. The colour is green above 50, amber above 20 and red
        // otherwise, so exactly 50 shows amber.
        float battPct = phone != null ? PhoneItem.getBattery(phone) : 100f;
        int bx      = px + pw - 40;
        int by      = py + 12;
        int fillW   = (int) (11 * battPct / 100f);
        int levelC  = battPct > 50 ? 0xFF7CFC9A : battPct > 20 ? 0xFFFFCC66 : 0xFFFF5555;
        g.m_280509_(bx - 1, by - 1, bx + 14, by + 8, 0xFF101418);
        g.m_280509_(bx, by, bx + 13, by + 7, 0xFF000000);
        if (fillW > 0) g.m_280509_(bx, by, bx + fillW, by + 7, levelC);
        g.m_280509_(bx + 13, by + 2, bx + 15, by + 5, 0xFF101418);

        // Control Centre arrow keyed to CC open/close state
        int ccx = px + pw - 14;
        int ccy = py + 4;
        // The arrow rectangle is blue while the panel is open. Its bounds are the hit-box tested
        // at the top of m_6375_.
        g.m_280509_(ccx, ccy, ccx + 11, ccy + 20, controlCentre ? 0xFF3D9BE9 : 0xFF30363D);
        g.m_280137_(f_96547_, "\u2304", ccx + 5, ccy + 6, th(0xFFFFFFFF));
    }

    private ItemStack findPhoneStack() {
        // Walks every slot index up to m_6643_() and returns the first PhoneItem stack, whether or
        // not it has a SIM or a tag. Returns null when there is no player or no phone.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return null;
        for (int i = 0; i < mc.f_91074_.m_150109_().m_6643_(); i++) {
            ItemStack s = mc.f_91074_.m_150109_().m_8020_(i);
            if (s.m_41720_() instanceof PhoneItem) return s;
        }
        return null;
    }

    /** Remap common dark colours to light-mode equivalents when lightMode is active. */
    private int th(int c) {
        // Only the exact values listed change; any other colour, and any colour drawn without th,
        // stays the same in light mode. The light greens, yellows and white become dark tones so
        // text stays readable on the light background.
        if (!ClientState.lightMode) return c;
        return switch (c) {
            case 0xFF0B0E13, 0xFF1A1A1A -> 0xFFF2F2F7;
            case 0xFF161B22 -> 0xFFFFFFFF; case 0xFF2A2A2A -> 0xFFE4E4EA;
            case 0xFF30363D -> 0xFFD1D1D6; case 0xFF444444 -> 0xFFB8B8C4;
            case 0xFF4444FF -> 0xFF0A84FF; case 0xFF44FF44 -> 0xFF48484A;
            case 0xFF666666 -> 0xFFAEAEB2; case 0xFF888888 -> 0xFF8E8E93;
            case 0xFFAAAAAA -> 0xFF6E6E73; case 0xFFFF4444 -> 0xFFB3261E;
            case 0xFFFF8844 -> 0xFFB25000;
            case 0xFFFFFF44, 0xFFFFFFAA -> 0xFF8A6D00;
            case 0xFFFFFFFF -> 0xFF1C1C1E; default -> c;
        };
    }

    /** Truncate a string so it renders no wider than maxWidth pixels. */
    private String fitToWidth(String s, int maxWidth) {
        // Null gives an empty string. Characters are dropped from the end until the text plus ".."
        // fits. The loop stops at one character, so a limit too small, even a negative one, still
        // returns the first character followed by "..".
        if (s == null) return "";
        if (f_96547_.m_92895_(s) <= maxWidth) return s;
        String t = s;
        while (t.length() > 1 && f_96547_.m_92895_(t + "..") > maxWidth) t = t.substring(0, t.length() - 1);
        return t + "..";
    }

    // ── Tabs ─────────────────────────────────────────────────────────────────

    private void renderSignalTab(GuiGraphics g, int px, int py, int pw) {
        // Panels start at py+65, below the tab bar at py+34 to py+48.
        int y = py + 65;
        S2CSignalUpdatePacket sig = ClientState.currentSignal;
        // Read SIM data for QoS and data info
        Minecraft mc = Minecraft.m_91087_();
        SimCard sim = null;
        // Unlike the status-bar loop, this one skips phones without a SIM and stops at the first
        // phone that has one.
        for (ItemStack s : mc.f_91074_.m_150109_().f_35974_) {
            if (s.m_41720_() instanceof PhoneItem) {
                sim = PhoneItem.getSim(s);
                if (sim != null) break;
            }
        }
        // Data counts as exhausted only on a metered plan with 0 MB or less left. That check wins
        // over a live cellular or WiFi connection and replaces the whole panel.
        boolean dataExhausted = sim != null && !sim.unlimitedData && sim.dataRemainingMb <= 0;
        boolean hasConnection = sig != null && (sig.connected || sig.wifiConnected);
        if (sig == null || !hasConnection || dataExhausted) {
            if (dataExhausted) {
                g.m_280056_(f_96547_, "No Signal - Data Out", px + 6, y, th(0xFFFF4444), false);
                g.m_280056_(f_96547_, "Used: " + String.format("%.1f MB", sim != null ? sim.totalDataUsedMb : 0), px + 6, y + 14, th(0xFFFF8844), false);
                g.m_280056_(f_96547_, "Please repay to continue", px + 6, y + 28, th(0xFFAAAAAA), false);
            } else {
                g.m_280056_(f_96547_, "No Coverage", px + 6, y, th(0xFFFF4444), false);
                g.m_280056_(f_96547_, "Place a tower/router", px + 6, y + 14, th(0xFFAAAAAA), false);
            }
            return;
        }
        // Enhanced speed tracker display
        if (sig.wifiConnected) {
            // WiFi details replace the cellular panel, so the SIM's QoS and data lines are not
            // shown while WiFi is connected.
            renderWifiDetails(g, px, y, pw, sig);
        } else {
            renderSignalDetails(g, px, y, pw, sig, sim);
        }
        // Show WiFi if connected
        if (sig.wifiConnected) {
            // Drawn 96 px down, just below the 90-px WiFi panel.
            renderWifiConnection(g, px, y + 96, pw, sig);
        }
    }

    /**
     * Render WiFi-specific details
     */
    private void renderWifiDetails(GuiGraphics g, int px, int y, int pw, S2CSignalUpdatePacket sig) {
        // WiFi panel
        g.m_280509_(px + 4, y, px + pw - 4, y + 90, th(0xFF2A2A2A));
        // Each line sits 14 px below the previous one, filling the 90-px panel down to the Ping
        // line at y+62.
        g.m_280637_(px + 4, y, pw - 8, 90, th(0xFF444444));
        
        g.m_280056_(f_96547_, "WiFi: " + sig.wifiSsid, px + 8, y + 6, th(0xFF4444FF), false);
        g.m_280056_(f_96547_, "Gen: " + sig.wifiGen, px + 8, y + 20, th(0xFFFFFFFF), false);
        g.m_280056_(f_96547_, "Down: " + fmt(sig.downloadMbps), px + 8, y + 34, th(0xFF44FF44), false);
        g.m_280056_(f_96547_, "Up: " + fmt(sig.uploadMbps), px + 8, y + 48, th(0xFF44FF44), false);
        g.m_280056_(f_96547_, "Ping: " + sig.latencyMs + " ms", px + 8, y + 62, th(0xFFFFFF44), false);
    }

    /**
     * Render cellular signal details with QoS info
     */
    private void renderSignalDetails(GuiGraphics g, int px, int y, int pw,
                                     S2CSignalUpdatePacket sig, SimCard sim) {
        // Cellular panel
        g.m_280509_(px + 4, y, px + pw - 4, y + 120, th(0xFF2A2A2A));
        // The panel is 120 px tall to fit the health, QoS and data rows that WiFi details lack.
        g.m_280637_(px + 4, y, pw - 8, 120, th(0xFF444444));
        
        g.m_280056_(f_96547_, "Op: " + sig.operatorName, px + 8, y + 6, th(0xFFFFFFFF), false);
        g.m_280056_(f_96547_, "Tech: " + sig.techName, px + 8, y + 20, th(0xFFFFFFFF), false);
        g.m_280056_(f_96547_, "Down: " + fmt(sig.downloadMbps), px + 8, y + 34, th(0xFF44FF44), false);
        g.m_280056_(f_96547_, "Up: " + fmt(sig.uploadMbps), px + 8, y + 48, th(0xFF44FF44), false);
        g.m_280056_(f_96547_, "Ping: " + sig.latencyMs + " ms", px + 8, y + 62, th(0xFFFFFF44), false);
        
        // QoS Priority indicator
        g.m_280056_(f_96547_, "§eNetwork Health:", px + 8, y + 78, th(0xFFFFFFAA), false);
        // QoS colour is green at 4 or 5, yellow at 2 or 3, and red below 2. These colours bypass
        // th, so they do not change in light mode.
        if (sim != null) {
            String qosText = "QoS: " + sim.qosPriority + "/5";
            int qosColor = sim.qosPriority >= 4 ? 0xFF44FF44 :
                          sim.qosPriority >= 2 ? 0xFFFFFF44 : 0xFFFF4444;
            g.m_280056_(f_96547_, qosText, px + 8, y + 90, qosColor, false);
        }
        
        // Data usage
        if (sim != null) {
            // Unlimited plans always show green. Metered plans turn orange below 100 MB, for
            // example 99.5 MB, and stay green from 100 MB up.
            String dataStatus = sim.unlimitedData ? 
                "Unlimited" : 
                String.format("%.1f MB", sim.dataRemainingMb);
            int dataColor = sim.unlimitedData ? 0xFF44FF44 :
                           sim.dataRemainingMb < 100 ? 0xFFFF8844 : 0xFF44FF44;
            g.m_280056_(f_96547_, "Data: " + dataStatus, px + 8, y + 102, dataColor, false);
        }
    }

    /**
     * Calculate network quality based on speed and latency
     */
    private String getNetworkQuality(double downloadMbps, int latencyMs) {
        // Tiers are checked top-down and the first match wins. 120 Mbps at 60 ms fails A because
        // latency is not under 50, then matches B. Below 10 Mbps the result is F whatever the
        // latency.
        if (downloadMbps >= 500 && latencyMs < 20) return "A+ (Excellent)";
        if (downloadMbps >= 100 && latencyMs < 50) return "A (Very Good)";
        if (downloadMbps >= 50 && latencyMs < 100) return "B (Good)";
        if (downloadMbps >= 25 && latencyMs < 150) return "C (Fair)";
        if (downloadMbps >= 10) return "D (Poor)";
        return "F (Very Poor)";
    }

    /**
     * Get color for quality rating
     */
    private int getQualityColor(double downloadMbps, int latencyMs) {
        // Uses the same thresholds as getNetworkQuality, so tier and colour stay paired only while
        // both lists change together.
        if (downloadMbps >= 500 && latencyMs < 20) return 0xFF00FF00; // Green
        if (downloadMbps >= 100 && latencyMs < 50) return 0xFF44FF44; // Light green
        if (downloadMbps >= 50 && latencyMs < 100) return 0xFFFFFF44; // Yellow
        if (downloadMbps >= 25 && latencyMs < 150) return 0xFFFF8844; // Orange
        if (downloadMbps >= 10) return 0xFFFF4444; // Red
        return 0xFF888888; // Gray
    }

    /**
     * Render WiFi connection info at bottom
     */
    private void renderWifiConnection(GuiGraphics g, int px, int y, int pw, S2CSignalUpdatePacket sig) {
        // A 28-px strip with a single line holding SSID and generation.
        g.m_280509_(px + 4, y, px + pw - 4, y + 28, th(0xFF2A2A2A));
        g.m_280637_(px + 4, y, pw - 8, 28, th(0xFF444444));
        g.m_280056_(f_96547_, "WiFi: " + sig.wifiSsid + " " + sig.wifiGen, px + 8, y + 8, th(0xFF4444FF), false);
    }

    private void renderWifiTab(GuiGraphics g, int px, int py, int pw) {
        // Text rows at py+88 and py+122 sit in the gaps between the widgets built for this tab.
        g.m_280056_(f_96547_, "WiFi Connection", px + 8, py + 45, th(0xFFFFFFFF), false);
        S2CSignalUpdatePacket sig = ClientState.currentSignal;
        List<C2SRequestWifiScanPacket.WifiNetworkInfo> networks = ClientState.availableWifiNetworks;

        if (sig != null && sig.wifiConnected) {
            g.m_280056_(f_96547_, "On: " + sig.wifiSsid, px + 8, py + 88, th(0xFF44FF44), false);
            g.m_280056_(f_96547_, "Gen: " + sig.wifiGen, px + 8, py + 122, th(0xFF44FF44), false);
        } else {
            g.m_280056_(f_96547_, "Not connected", px + 8, py + 88, th(0xFF888888), false);
            if (networks != null && !networks.isEmpty()) {
                g.m_280056_(f_96547_, "Available (" + networks.size() + "):", px + 8, py + 122, th(0xFF4444FF), false);
                // Only the first network is listed, since the loop bound is the smaller of the
                // size and 1. It is drawn at py+190, below the Connect row at py+150 and Remove
                // SIM at py+170.
                int ny = py + 190;
                for (int i = 0; i < Math.min(networks.size(), 1); i++) {
                    var net = networks.get(i);
                    String lockIcon = net.hasPassword ? "L" : "O";
                    // Shorten SSID to fit
                    String ssidShort = net.ssid.length() > 10 ? net.ssid.substring(0, 10) : net.ssid;
                    // "L" marks a network with a password and "O" an open one.
                    g.m_280056_(f_96547_, lockIcon + " " + ssidShort + " " + net.gen,
                        px + 8, ny + i * 12, th(0xFFAAAAAA), false);
                }
            } else {
                g.m_280056_(f_96547_, "Scanning...", px + 8, py + 122, th(0xFFAAAAAA), false);
                // Runs on every frame while WiFi is off and the list is empty, so scan requests
                // keep going out until results arrive.
                ElmeTraNetwork.sendToServer(new C2SRequestWifiScanPacket());
            }
        }
    }

    private void renderCallsTab(GuiGraphics g, int px, int py, int pw) {
        int y = py + 65;
        g.m_280056_(f_96547_, "Phone Calls", px + 8, y, th(0xFFFFFFFF), false);
        
        // List other players in the world as contacts
        Minecraft mc = Minecraft.m_91087_();
        // Lists players the client world knows about. The local player is skipped by the identity
        // check below.
        List<AbstractClientPlayer> players = mc.f_91073_.m_6907_();
        if (players.isEmpty()) {
            g.m_280056_(f_96547_, "No players nearby", px + 8, y + 14, th(0xFF888888), false);
        } else {
            int contactY = y + 14;
            int count = 0;
            for (AbstractClientPlayer p : players) {
                // At most four other players are drawn, 12 px apart.
                if (p != mc.f_91074_ && count < 4) {
                    String name = p.m_7755_().getString();
                    g.m_280056_(f_96547_, name, px + 8, contactY, th(0xFFAAAAAA), false);
                    contactY += 12;
                    count++;
                }
            }
            // The overflow line shows players.size() - 4, so six entries show "...+2".
            if (players.size() > 4) {
                g.m_280056_(f_96547_, "...+" + (players.size() - 4), px + 8, contactY, th(0xFF888888), false);
            }
        }

        // Status with color
        String callStateText = ClientState.callState != null ? "§a" + ClientState.callState.name() : "§cIdle";
        g.m_280056_(f_96547_, "Status: " + callStateText, px + 8, y + 75, th(0xFF44FF44), false);

        // The caller is shown only while a name is set and the state is not ENDED. Otherwise the
        // first 8 characters of the session id appear, and with neither, "No active call".
        if (ClientState.callFromNumber != null && !ClientState.callFromNumber.isEmpty() 
                && ClientState.callState != S2CCallEventPacket.Event.ENDED) {
            g.m_280056_(f_96547_, "With: " + ClientState.callFromNumber, px + 8, y + 87, th(0xFFFFFFFF), false);
        } else if (ClientState.callSessionId != null && !ClientState.callSessionId.isEmpty()) {
            g.m_280056_(f_96547_, "Session: " + ClientState.callSessionId.substring(0, Math.min(8, ClientState.callSessionId.length())), px + 8, y + 87, th(0xFFAAAAAA), false);
        } else {
            g.m_280056_(f_96547_, "No active call", px + 8, y + 87, th(0xFF888888), false);
        }
        
        // Call log
        List<String> log = ClientState.callLog;
        int logY = y + 101;
        int shown = 0;
        // Newest entries come first. With 5 entries, indexes 4, 3 and 2 are drawn, each cut to 22
        // characters.
        for (int i = log.size() - 1; i >= 0 && shown < 3; i--, shown++) {
            String e = log.get(i);
            if (e.length() > 22) e = e.substring(0, 22);
            g.m_280056_(f_96547_, e, px + 8, logY + shown * 11, th(0xFF888888), false);
        }
        // Instruction
        g.m_280056_(f_96547_, "Type a name below to call", px + 8, y + 140, th(0xFF666666), false);
    }

    private void renderMessagesTab(GuiGraphics g, int px, int py, int pw) {
        int y = py + 65;
        g.m_280056_(f_96547_, "SMS Messages", px + 8, y, th(0xFFFFFFFF), false);
        
        // Show received messages
        List<S2CReceiveMessagePacket> messages = ClientState.messages();
        // The list is drawn newest first, up to four messages, each cut to 18 characters.
        if (messages.isEmpty()) {
            g.m_280056_(f_96547_, "No messages", px + 8, y + 14, th(0xFF888888), false);
        } else {
            int msgY = y + 14;
            for (int i = 0; i < Math.min(messages.size(), 4); i++) {
                S2CReceiveMessagePacket msg = messages.get(messages.size() - 1 - i);
                String txt = msg.fromName + ": " + msg.text;
                if (txt.length() > 18) txt = txt.substring(0, 18);
                g.m_280056_(f_96547_, txt, px + 8, msgY + i * 12, th(0xFFAAAAAA), false);
            }
            if (messages.size() > 4) {
                // The overflow line sits at msgY+48, directly under the fourth row at 12 px per
                // row.
                g.m_280056_(f_96547_, "...+" + (messages.size() - 4), px + 8, msgY + 48, th(0xFF888888), false);
            }
        }
    }

    private void renderSettingsTab(GuiGraphics g, int px, int py, int pw) {
        int y = py + 65;
        g.m_280056_(f_96547_, "Settings", px + 8, y - 11, th(0xFFFFFFFF), false);
        
        // Get phone info from held item
        Minecraft mc = Minecraft.m_91087_();
        // This tab reads the held item from m_21205_() rather than scanning the inventory like the
        // other tabs.
        ItemStack heldPhone = mc.f_91074_.m_21205_();
        String planName = "No Active Plan";
        String operator = "Unknown";
        String phone = "Unknown";
        boolean roaming = false;
        String qos = "0";
        String data = "0 MB";
        String used = "0 MB";
        
        // Every value keeps its default above unless the item is a PhoneItem holding a SIM.
        SimCard sim = PhoneItem.getSim(heldPhone);
        // getSim runs before the type check, but its result is used only when the held item is
        // also a PhoneItem.
        if (heldPhone.m_41720_() instanceof PhoneItem && sim != null) {
            planName = sim.planId;
            operator = sim.operatorId;
            phone = sim.phoneNumber;
            roaming = sim.roamingEnabled;
            qos = String.valueOf(sim.qosPriority);
            data = String.format("%.1f MB", sim.dataRemainingMb);
            used = String.format("%.1f MB", sim.totalDataUsedMb);
        }
        
        // Two-column layout: left = plan info, right = data stats
        g.m_280056_(f_96547_, "Airplane: " + (ClientState.airplaneMode ? "§aON" : "§cOFF"), px + 8, y + 6, th(0xFFFFFFFF), false);
        
        // Left column
        g.m_280056_(f_96547_, "Op: " + operator.toUpperCase(), px + 8, y + 18, th(0xFF44FF44), false);
        // Operator, phone and plan are shown as stored on the SIM, except the operator, which is
        // upper-cased.
        g.m_280056_(f_96547_, "Phone: " + phone, px + 8, y + 30, th(0xFF44FF44), false);
        g.m_280056_(f_96547_, "Plan: " + planName, px + 8, y + 42, th(0xFFAAAAAA), false);
        
        // Right column (data stats)
        g.m_280056_(f_96547_, "QoS: " + qos + "/5", px + 86, y + 6, th(0xFFAAAAAA), false);
        // The roaming colour is picked without th, so it does not change in light mode.
        g.m_280056_(f_96547_, "Roaming: " + (roaming ? "ON" : "OFF"), px + 86, y + 18, roaming ? 0xFF44FF44 : 0xFF888888, false);
        g.m_280056_(f_96547_, "Data: " + data, px + 86, y + 30, th(0xFFAAAAAA), false);
        g.m_280056_(f_96547_, "Used: " + used, px + 86, y + 42, th(0xFF888888), false);
    }

    private void renderHotspotTab(GuiGraphics g, int px, int py, int pw) {
        g.m_280056_(f_96547_, "Hotspot", px + 8, py + 45, th(0xFFFFFFFF), false);
        
        // Get SIM from item
        Minecraft mc = Minecraft.m_91087_();
        // The same SIM search as the Signal tab: the first phone holding a SIM wins.
        SimCard sim = null;
        for (ItemStack s : mc.f_91074_.m_150109_().f_35974_) {
            if (s.m_41720_() instanceof PhoneItem) {
                sim = PhoneItem.getSim(s);
                if (sim != null) break;
            }
        }
        
        if (sim != null) {
            // Use synced state from ClientState
            g.m_280056_(f_96547_, "Status: " + (ClientState.hotspotEnabled ? "§aON" : "§cOFF"), px + 8, py + 90, th(0xFFFFFFFF), false);
            // The server names the hotspot after the first 4 characters of the owner's UUID.
            String tail = mc.f_91074_.m_20148_().toString().substring(0, 4);
            g.m_280056_(f_96547_, "SSID: ElmeTra-" + tail, px + 8, py + 106, th(0xFFAAAAAA), false);
            g.m_280056_(f_96547_, "Pwd: " + (ClientState.hotspotPassword != null ? ClientState.hotspotPassword : "Not set"), px + 8, py + 120, th(0xFFAAAAAA), false);
            g.m_280056_(f_96547_, "Clients: " + ClientState.hotspotConnectedCount, px + 8, py + 134, th(0xFF44FF44), false);
        } else {
            g.m_280056_(f_96547_, "No SIM card", px + 8, py + 90, th(0xFFFF4444), false);
        }
    }

    private void renderDataTab(GuiGraphics g, int px, int py, int pw) {
        int y = py + 65;
        g.m_280056_(f_96547_, "Data Usage", px + 8, y, th(0xFFFFFFFF), false);
        
        // Get SIM from item
        Minecraft mc = Minecraft.m_91087_();
        SimCard sim = null;
        for (ItemStack s : mc.f_91074_.m_150109_().f_35974_) {
            if (s.m_41720_() instanceof PhoneItem) {
                sim = PhoneItem.getSim(s);
                if (sim != null) break;
            }
        }
        
        if (sim != null) {
            // Unlimited plans use -1 as remaining and set total equal to used. On a metered plan,
            // used 300 and remaining 700 give a total of 1000, a 42-px fill of the 140-px bar and
            // "30%".
            double used = sim.totalDataUsedMb;
            double remaining = sim.unlimitedData ? -1 : sim.dataRemainingMb;
            double total = sim.unlimitedData ? used : used + remaining;
            
            g.m_280056_(f_96547_, "Used: " + String.format("%.2f MB", used), px + 8, y + 14, th(0xFF44FF44), false);
            if (!sim.unlimitedData) {
                g.m_280056_(f_96547_, "Rem: " + String.format("%.2f MB", remaining), px + 8, y + 28, th(0xFFAAAAAA), false);
                g.m_280056_(f_96547_, "Total: " + String.format("%.2f MB", total), px + 8, y + 42, th(0xFF888888), false);
                // Progress bar, 140 px wide
                int barWidth = 140;
                int barHeight = 8;
                // A zero total leaves the bar empty and the label at 0%. The label x is the bar
                // centre minus 10 px.
                int filledWidth = (total > 0) ? (int)((used / total) * barWidth) : 0;
                g.m_280509_(px + 8, y + 56, px + 8 + barWidth, y + 56 + barHeight, 0xFF333333);
                g.m_280509_(px + 8, y + 56, px + 8 + filledWidth, y + 56 + barHeight, 0xFF4285F4);
                // Centered percentage
                g.m_280056_(f_96547_, String.format("%.0f%%", total > 0 ? (used / total) * 100 : 0), px + 8 + barWidth/2 - 10, y + 68, th(0xFFFFFFFF), false);
            } else {
                g.m_280056_(f_96547_, "Plan: Unlimited", px + 8, y + 28, th(0xFF44FF44), false);
            }
            // Live daily / monthly accumulation from ClientState
            g.m_280056_(f_96547_, "Today: " + String.format("%.2f MB", ClientState.todayDataUsedMb), px + 8, y + 88, th(0xFFAAAAAA), false);
            g.m_280056_(f_96547_, "Month: " + String.format("%.2f MB", ClientState.monthDataUsedMb), px + 8, y + 102, th(0xFFAAAAAA), false);
        } else {
            g.m_280056_(f_96547_, "No SIM card", px + 8, y + 14, th(0xFFFF4444), false);
        }
    }

    private void renderContactsTab(GuiGraphics g, int px, int py, int pw) {
        int y = py + 65;
        g.m_280056_(f_96547_, "Contacts", px + 8, y, th(0xFFFFFFFF), false);
        
        // Show nearby players as contacts
        Minecraft mc = Minecraft.m_91087_();
        List<AbstractClientPlayer> players = mc.f_91073_.m_6907_();
        if (players.isEmpty()) {
            g.m_280056_(f_96547_, "No players nearby", px + 8, y + 14, th(0xFF888888), false);
        } else {
            int contactY = y + 14;
            int count = 0;
            for (AbstractClientPlayer p : players) {
                if (p != mc.f_91074_ && count < 4) {
                    String name = p.m_7755_().getString();
                    g.m_280056_(f_96547_, name, px + 8, contactY, th(0xFFAAAAAA), false);
                    contactY += 12;
                    count++;
                }
            }
            if (players.size() > 4) {
                g.m_280056_(f_96547_, "...+" + (players.size() - 4), px + 8, contactY, th(0xFF888888), false);
            }
        }
        
        // Instructions
        g.m_280056_(f_96547_, "Use buttons below", px + 8, y + 80, th(0xFF666666), false);
    }

    private String fmt(double mbps) {
        // Values of 1000 Mbps and above switch to Gbps, so 1500 shows "1.50 Gbps". 999.96 stays
        // below the cutoff and prints "1000.0 Mbps" after rounding.
        return mbps >= 1000 ? String.format("%.2f Gbps", mbps / 1000) : String.format("%.1f Mbps", mbps);
    }

    @Override public boolean m_7043_() { return false; }

    private void setWallpaperUrl() {
        // Returns when the Settings tab has never been built. Empty text, or text not starting
        // with "http", is ignored, and both http and https pass.
        if (wallUrlInput == null) return;
        String url = wallUrlInput.m_94155_().trim();
        if (url.isEmpty() || !url.startsWith("http")) return;
        
        // Download image in background thread
        new Thread(() -> {
            // Runs on a thread named "elmetra-wallpaper" so the download does not block the
            // screen. Any failure, including ImageIO returning null for an unreadable image,
            // leaves the current wallpaper unchanged.
            try {
                BufferedImage img = ImageIO.read(new URL(url));
                if (img == null) return;
                
                // Convert to NativeImage (ARGB from AWT, ABGR in NativeImage)
                NativeImage ni = new NativeImage(
                    img.getWidth(), img.getHeight(), false);
                for (int y = 0; y < img.getHeight(); y++)
                    for (int x = 0; x < img.getWidth(); x++) {
                        int argb = img.getRGB(x, y);
                        // Swaps red and blue while keeping alpha and green, so 0xFF112233 becomes
                        // 0xFF332211.
                        int abgr = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
                        ni.m_84988_(x, y, abgr);
                    }
                
                // Register texture on main thread
                final int w = img.getWidth();
                final int h = img.getHeight();
                // Texture creation and all ClientState writes happen inside execute, after the
                // pixel loop finishes. The location reused here is the one m_88315_ draws when
                // wallpaper is "custom".
                Minecraft.m_91087_().execute(() -> {
                    DynamicTexture tex = new DynamicTexture(ni);
                    ResourceLocation loc = new ResourceLocation("elmetra", "wallpaper_custom");
                    Minecraft.m_91087_().m_91097_().m_118495_(loc, tex);
                    ClientState.customWallpaper = tex;
                    ClientState.customWallpaperW = w;
                    ClientState.customWallpaperH = h;
                    // This write is what makes m_88315_ draw the custom texture instead of a
                    // bundled PNG.
                    ClientState.wallpaper = "custom"; // mark as custom
                });
            } catch (Throwable e) {
                // Failed to download/decode — ignore
            }
        }, "elmetra-wallpaper").start();
    }

    private void cycleWallpaper() {
        // From "custom", which is not in the array, the cycle moves to "wallpaper_default". The
        // last entry wraps to "wallpaper_ios". saveWallpaper runs after every step.
        int idx = 0; for (int i=0;i<WALLPAPERS.length;i++) if(WALLPAPERS[i].equals(ClientState.wallpaper)){idx=i;break;}
        ClientState.wallpaper = WALLPAPERS[(idx+1)%WALLPAPERS.length];
        ClientState.saveWallpaper();
    }

    /**
     * A static cache keyed by the location string and shared by every PhoneScreen instance. A
     * failed read caches 64x64, and that result is never retried.
     */
    private static final Map<String, int[]> TEX_DIMS = new HashMap<>();
    private static int[] texDims(ResourceLocation loc) {
        return TEX_DIMS.computeIfAbsent(loc.toString(), key -> {
            // The lookup throws when the resource is absent. A null image from ImageIO fails at
            // getWidth. Both cases fall into the catch.
            try (InputStream in = Minecraft.m_91087_().m_91098_()
                    .m_213713_(loc).orElseThrow().m_215507_()) {
                BufferedImage img = ImageIO.read(in);
                return new int[]{img.getWidth(), img.getHeight()};
            } catch (Throwable t) { return new int[]{64, 64}; }
        });
    }

    /**
     * Nine tabs exist, but only SIGNAL, WIFI, APPS, SETTINGS and CONTACTS have bar buttons.
     */
    private enum AppTab { SIGNAL, WIFI, APPS, CALLS, MESSAGES, SETTINGS, HOTSPOT, DATA, CONTACTS }

    private static void drawIcon(GuiGraphics g, String icon, int x, int y, int size) {
        ResourceLocation loc = new ResourceLocation("elmetra", "textures/gui/icons/home/" + icon + ".png");
        // Each icon is treated as a 46x46 source image drawn scaled to a size-by-size square. The
        // grid uses size 22.
        g.m_280411_(loc, x, y, size, size, 0, 0, 46, 46, 46, 46);
    }
    private static void drawCenteredLabel(GuiGraphics g, String text, int centerX, int y, float scale, int color) {
        Font font = Minecraft.m_91087_().f_91062_;
        // The rendered width is scaled before halving. For example, a 50-px label at scale 0.5
        // takes 25 px and starts 12 px left of centerX.
        int w = (int)(font.m_92895_(text) * scale);
        drawScaledLabel(g, text, centerX - w/2, y, scale, color);
    }
    private static void drawScaledLabel(GuiGraphics g, String text, int x, int y, float scale, int color) {
        Font font = Minecraft.m_91087_().f_91062_;
        // The text is drawn at 0,0. Its position comes from the (x, y, 0) call and its size from
        // the (scale, scale, 1) call, both placed between m_85836_ and m_85849_.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        g.m_280056_(font, text, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }

}
