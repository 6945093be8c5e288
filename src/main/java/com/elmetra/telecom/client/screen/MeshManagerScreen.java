/*
 * Shows a phone-style mesh network panel: a status card, a list of three fixed mesh names with
 * fixed signal labels, and two settings toggles, all on a 280x340 panel centred from half of
 * f_96543_ and f_96544_. m_7856_ and m_88315_ each work out the same panel origin, so the buttons
 * placed in one line up with the rows drawn by the other only while both use the same sizes and
 * offsets. The state sits in this screen's fields: Scan sets meshNodes, the toggles flip two
 * booleans, and each draw reads them. Connect sends a C2SConnectWifiPacket to the server with the
 * chosen name, and Back opens PhoneScreen.
 */
package com.elmetra.telecom.client.screen;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.network.packet.C2SConnectWifiPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class MeshManagerScreen extends Screen {
    private static final int MD_BACKGROUND = 0xFF121212;
    private static final int MD_SURFACE = 0xFF1E1E1E;
    private static final int MD_SURFACE_VARIANT = 0xFF2D2D2D;
    private static final int MD_PRIMARY = 0xFFBB86FC;
    private static final int MD_SECONDARY = 0xFF03DAC6;
    private static final int MD_ERROR = 0xFFCF6679;
    private static final int MD_ON_SURFACE = 0xFFE1E1E1;
    private static final int MD_ON_SURFACE_VARIANT = 0xFFB0B0B0;
    private static final int MD_OUTLINE = 0xFF424242;

    /**
     * Index i names row i in both the drawn list and the Connect buttons, so adding a name adds a
     * row and a button and also needs a matching entry in meshStatus inside renderAvailableMeshes.
     */
    private static final String[] MESH_NAMES = {"HomeMesh-5G", "OfficeMesh-6E", "PublicMesh-WiFi6"};

    private boolean autoSyncEnabled = true;
    private boolean guestIsolationEnabled = false;
    /**
     * Starts at 0, so the status card reads Disconnected until Scan is pressed.
     */
    private int meshNodes = 0;

    public MeshManagerScreen() {
        super(Component.m_237113_("MeshManager"));
    }

    @Override
    protected void m_7856_() {
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        int appWidth = 280;
        int appHeight = 340;
        // For a screen centre (cx, cy) the panel's top-left is (cx-140, cy-170), and every button
        // offset below is relative to it.
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        m_142416_(createMaterialButton("Back", px + 10, py + appHeight - 50, 60, 32, () -> {
            f_96541_.m_91152_(new PhoneScreen());
        }));

        m_142416_(createMaterialButton("Scan", px + appWidth - 70, py + 20, 60, 32, () -> {
            scanMeshNetworks();
        }));

        // A Connect button on each row of the Available Mesh Networks card, whose rows sit at
        // py+177, py+197 and py+217.
        for (int i = 0; i < MESH_NAMES.length; i++) {
            int meshY = py + 145 + 32 + i * 20;
            String meshName = MESH_NAMES[i];
            // Placed at px+210 and 4 pixels above the row text, so the 20-high button straddles
            // the line; the lambda captures the per-iteration local meshName because the loop
            // counter i changes and could not be captured.
            m_142416_(createMaterialButton("Connect", px + appWidth - 70, meshY - 4, 50, 20, () -> {
                connectToMesh(meshName);
            }));
        }

        // The Mesh Settings toggles. Each press builds the widgets again, so the labels follow
        // the state.
        int y = py + 250;
        // The y offsets 28 and 44 put these buttons beside the Auto Sync and Guest Isolation rows,
        // which renderMeshSettings draws at y+32 and y+48.
        m_142416_(createMaterialButton(autoSyncEnabled ? "Disable" : "Enable", px + appWidth - 80, y + 28, 60, 24, () -> {
            autoSyncEnabled = !autoSyncEnabled;
            m_6574_(f_96541_, f_96543_, f_96544_);
        }));
        m_142416_(createMaterialButton(guestIsolationEnabled ? "Disable" : "Enable", px + appWidth - 80, y + 44, 60, 24, () -> {
            guestIsolationEnabled = !guestIsolationEnabled;
            m_6574_(f_96541_, f_96543_, f_96544_);
        }));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Drawing order matters: background, then panel and cards, then the superclass call last,
        // so the buttons appear over the panel instead of under it.
        m_280273_(g);

        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        int appWidth = 280;
        int appHeight = 340;
        int px = cx - appWidth / 2;
        int py = cy - appHeight / 2;

        renderAppFrame(g, px, py, appWidth, appHeight);

        g.m_280056_(f_96547_, "MeshManager", px + 16, py + 28, MD_PRIMARY, false);

        renderMeshStatus(g, px, py, appWidth);
        renderAvailableMeshes(g, px, py, appWidth);
        renderMeshSettings(g, px, py, appWidth);

        super.m_88315_(g, mx, my, pt);
    }

    private void renderAppFrame(GuiGraphics g, int px, int py, int width, int height) {
        // Layers: the whole panel, a 60-pixel header band, an inner area inset 8 pixels at the
        // sides and bottom, then m_280637_ in the outline colour over all of them.
        g.m_280509_(px, py, px + width, py + height, MD_BACKGROUND);
        g.m_280509_(px, py, px + width, py + 60, MD_SURFACE);
        g.m_280509_(px + 8, py + 60, px + width - 8, py + height - 8, MD_SURFACE_VARIANT);
        g.m_280637_(px, py, width, height, MD_OUTLINE);
    }

    private void renderMeshStatus(GuiGraphics g, int px, int py, int width) {
        int y = py + 70;
        renderMaterialCard(g, px + 16, y, width - 32, 60);
        g.m_280056_(f_96547_, "Mesh Network Status", px + 24, y + 12, MD_PRIMARY, false);

        materialRow(g, px + 24, y + 32, "Active Nodes", String.valueOf(meshNodes), MD_SECONDARY);
        // Any positive count reads Connected in the secondary colour, and 0 reads Disconnected in
        // the error colour.
        materialRow(g, px + 24, y + 48, "Status", meshNodes > 0 ? "Connected" : "Disconnected", meshNodes > 0 ? MD_SECONDARY : MD_ERROR);
    }

    private void renderAvailableMeshes(GuiGraphics g, int px, int py, int width) {
        int y = py + 145;
        renderMaterialCard(g, px + 16, y, width - 32, 90);
        g.m_280056_(f_96547_, "Available Mesh Networks", px + 24, y + 12, MD_PRIMARY, false);

        // The two arrays are paired by index. The loop runs over MESH_NAMES, so meshStatus must be
        // at least as long.
        String[] meshStatus = {"Strong", "Medium", "Weak"};

        for (int i = 0; i < MESH_NAMES.length; i++) {
            String meshName = MESH_NAMES[i];
            String status = meshStatus[i];
            int meshY = y + 32 + i * 20;

            g.m_280056_(f_96547_, meshName, px + 24, meshY, MD_ON_SURFACE, false);
            // The status text goes at px+200 on the same row; Strong maps to the secondary colour,
            // Medium to yellow, and anything else to the error colour.
            g.m_280056_(f_96547_, status, px + width - 80, meshY,
                status.equals("Strong") ? MD_SECONDARY :
                status.equals("Medium") ? 0xFFFFF176 : MD_ERROR, false);
        }
    }

    private void renderMeshSettings(GuiGraphics g, int px, int py, int width) {
        int y = py + 250;
        renderMaterialCard(g, px + 16, y, width - 32, 60);
        g.m_280056_(f_96547_, "Mesh Settings", px + 24, y + 12, MD_PRIMARY, false);

        materialRow(g, px + 24, y + 32, "Auto Sync", autoSyncEnabled ? "ON" : "OFF", autoSyncEnabled ? MD_SECONDARY : MD_ON_SURFACE_VARIANT);

        materialRow(g, px + 24, y + 48, "Guest Isolation", guestIsolationEnabled ? "ON" : "OFF", guestIsolationEnabled ? MD_SECONDARY : MD_ON_SURFACE_VARIANT);
    }

    private void renderMaterialCard(GuiGraphics g, int x, int y, int width, int height) {
        g.m_280509_(x, y, x + width, y + height, MD_SURFACE);
        g.m_280637_(x, y, width, height, MD_OUTLINE);
    }

    private void materialRow(GuiGraphics g, int x, int y, String key, String value) {
        materialRow(g, x, y, key, value, MD_ON_SURFACE);
    }

    private void materialRow(GuiGraphics g, int x, int y, String key, String value, int valueColor) {
        g.m_280056_(f_96547_, key + ":", x, y, MD_ON_SURFACE_VARIANT, false);
        // Values start 100 pixels right of the key, so that gap sets where every value column
        // lines up.
        g.m_280056_(f_96547_, value, x + 100, y, valueColor, false);
    }

    private Button createMaterialButton(String label, int x, int y, int width, int height, Runnable action) {
        // The Runnable becomes the press handler, the builder takes position and size, and
        // m_253136_ produces the Button.
        return Button.m_253074_(Component.m_237113_(label), btn -> action.run())
            .m_252987_(x, y, width, height).m_253136_();
    }

    private void scanMeshNetworks() {
        // Math.random() is in [0,1), so times 7 and truncated gives 0..6, and adding 1 gives 1..7;
        // for example 0.5 gives 3 + 1 = 4 nodes. The result is never 0, so after any scan the
        // status reads Connected.
        meshNodes = (int)(Math.random() * 7) + 1;
    }

    private void connectToMesh(String meshName) {
        // Only the name, false and BlockPos.f_121853_ go in the packet; nothing waits for a reply
        // here, and meshNodes is left as it was.
        ElmeTraNetwork.sendToServer(new C2SConnectWifiPacket(BlockPos.f_121853_, meshName, false));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
