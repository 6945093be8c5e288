package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Starts the mod in the host stand-in with a fresh world for each test, the player Dev on the client. */
public abstract class HostTest {
    /** One folder for the test class, as the mods' config folder stays for the whole process. */
    @TempDir
    static Path classDir;
    private static int runs;
    /** Where the phone body starts on the 640x360 GUI: the app grid's first cell is at (246, 96). */
    static final int PHONE_X = 240, PHONE_Y = 40;
    protected Path runDir;
    protected Host host;
    protected ServerPlayer dev;

    @BeforeEach
    void startHost() {
        runDir = classDir.resolve("run" + (++runs));
        host = Host.start(runDir, true);
        dev = host.dev();
    }

    @AfterEach
    void stopHost() {
        if (host != null && Host.current() == host) host.stop();
        assertTrue(host.errors.isEmpty(), "errors in handlers or tasks: " + host.errors);
    }

    /** Stops the server and starts it again on the same world. */
    protected void restart() {
        host.stop();
        host = Host.start(runDir, true);
        dev = host.dev();
    }

    protected static BlockPos pos(int x, int y, int z) { return new BlockPos(x, y, z); }

    /** An onedot 4G tower 10 blocks from Dev, who stands at the spawn. */
    protected void nearTower() { host.place(dev, pos(10, 64, 0), "elmetra:tower_4g"); }

    /** Gives the player a phone holding a SIM of the operator, in the selected slot when free. */
    protected ItemStack givePhone(ServerPlayer p, String operator) {
        ItemStack phone = new ItemStack(ElmeTraItems.PHONE.get());
        PhoneItem.setSim(phone, SimCard.createNew(operator, operator + "_basic", SimCard.BillingType.PREPAY, 2048, 60, 100, 5, false));
        return host.give(p, phone);
    }

    /** Opens the phone in hand and its control centre. */
    protected void controlCentre() {
        host.useItem(dev);
        host.clickAt(PHONE_X + 150, PHONE_Y + 10); // its arrow
    }

    /** Taps row i of the open control centre (0 WiFi ... 6 Flashlight). */
    protected void controlRow(int i) { host.clickAt(300, PHONE_Y + 30 + 18 + i * 22 + 9); }

    /** What the block's screen shows, opened afresh. */
    protected List<String> open(BlockPos pos) {
        host.closeScreen();
        host.useOn(dev, pos, Direction.UP);
        return texts();
    }

    protected String lastMessage(ServerPlayer p) {
        List<String> m = p.messages;
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }

    /** The messages a player without a client was sent, of one type. */
    protected static <T> List<T> inbox(ServerPlayer p, Class<T> type) {
        return p.inbox.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** A text drawn at a GUI point. */
    protected record Text(String text, int x, int y) {}

    /** Every text the open screen (or, with none, the HUD) draws, formatting codes left out. */
    protected List<Text> drawn() {
        List<Text> out = new ArrayList<>();
        GuiGraphics g = new GuiGraphics(host.client(), new BufferedImage(1280, 720, BufferedImage.TYPE_INT_ARGB), 2) {
            @Override public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
                if (text != null) out.add(new Text(text.replaceAll("\u00a7.", ""), x, y));
                return super.m_280056_(font, text, x, y, argb, shadow);
            }
        };
        if (host.screen() != null) host.screen().m_88315_(g, 0, 0, 0);
        else MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(g));
        g.dispose();
        return out;
    }

    protected List<String> texts() { return drawn().stream().map(Text::text).toList(); }

    /** Saves the frame as a PNG to look at, when -Delmetra.png names a folder. */
    protected void png(String name) {
        String dir = System.getProperty("elmetra.png");
        if (dir != null) host.savePng(Path.of(dir, name + ".png"));
    }
}
