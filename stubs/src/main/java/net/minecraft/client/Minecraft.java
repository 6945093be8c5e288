// Stand-in for the game's Minecraft client: the client's level, player, screen, HUD, sounds,
// textures and task queue, fed by what the integrated server sends (host stand-in, not part of
// the mod).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import standin.Host;

public class Minecraft implements Executor {
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** options */
    public final Options f_91066_ = new Options();
    /** gameDirectory */
    public final File f_91069_;
    /** font */
    public final Font f_91062_ = new Font();
    /** screen */
    public Screen f_91080_;

    /**
     * The window is fixed at 1280x720 with GUI scale 2, so the scaled GUI size is always 640x360.
     * The game's window and scale follow the display and the options instead.
     */
    private final Window window = new Window(1280, 720, 2.0);
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final ParticleEngine particleEngine = new ParticleEngine();
    private final Gui gui = new Gui();
    private final Connection connection = new Connection();
    private final RenderTarget mainRenderTarget = new RenderTarget(this::renderFrame);
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread clientThread = Thread.currentThread();
    private int mouseX = -1, mouseY = -1;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }

    /** getTextureManager */
    public TextureManager m_91097_() { return textureManager; }

    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() { return mainRenderTarget; }

    public ParticleEngine particleEngine() { return particleEngine; }

    public Gui gui() { return gui; }

    /** setScreen: the old screen is removed, the new one set up at the window's size */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        // A null screen stays null here even when no level is loaded; the game would put up its
        // title screen in that case.
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    /** tell: queue a task for the client thread */
    public void m_6937_(Runnable task) { tasks.add(task); }

    /** Executor.execute: run on the client thread */
    @Override public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) task.run();
        else tasks.add(task);
    }

    public boolean runTasks() {
        boolean any = false;
        Runnable r;
        while ((r = tasks.poll()) != null) {
            any = true;
            r.run();
        }
        return any;
    }

    public void setMouse(int x, int y) { mouseX = x; mouseY = y; }

    /** One client tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) f_91073_.tick();
        particleEngine.tick();
        soundManager.tick();
        gui.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws a frame: the sky, the HUD (unless hidden) and the open screen. */
    public BufferedImage renderFrame() {
        // In place of rendering the world, this paints a fixed blue gradient over the top half and
        // flat green over the bottom half. Only the HUD and the open screen are drawn by code
        // outside this method.
        BufferedImage img = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        g2.setPaint(new GradientPaint(0, 0, new Color(0x78A7FF), 0, img.getHeight() / 2f, new Color(0xC0D8FF)));
        g2.fillRect(0, 0, img.getWidth(), img.getHeight() / 2);
        g2.setColor(new Color(0x5B8731));
        g2.fillRect(0, img.getHeight() / 2, img.getWidth(), img.getHeight() / 2);
        g2.dispose();
        int w = window.m_85445_(), h = window.m_85446_();
        if (!f_91066_.f_92062_) {
            GuiGraphics hud = new GuiGraphics(this, img, window.m_85449_());
            // A single Post event is posted with no Pre, and it comes before the HUD is drawn.
            // Forge fires Pre and Post around each overlay, but here anything a listener draws is
            // painted first and so lies under what gui.render draws.
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(hud));
            gui.render(hud, f_91062_, w, h);
            hud.dispose();
        }
        if (f_91080_ != null) {
            GuiGraphics g = new GuiGraphics(this, img, window.m_85449_());
            // The partial tick is always 0 here, whereas the game passes the fraction of a tick
            // elapsed since the last one.
            f_91080_.m_88315_(g, mouseX, mouseY, 0F);
            g.dispose();
        }
        return img;
    }

    // ── what the server sends ───────────────────────────────────────────

    /** The client joins: it builds its level from the server's and takes each block entity's update tag. */
    public void join(ServerPlayer sp) {
        ServerLevel sl = sp.m_284548_();
        f_91073_ = new ClientLevel(this, sl.m_46472_());
        f_91074_ = new LocalPlayer(this, f_91073_, sp.m_36316_());
        f_91073_.m_6907_().add(f_91074_);
        for (Map.Entry<BlockPos, BlockState> e : sl.blocks().entrySet()) f_91073_.setBlock(e.getKey(), e.getValue(), 19, 0);
        for (BlockEntity be : sl.blockEntities().values()) {
            CompoundTag tag = be.m_5995_();
            BlockEntity mine = f_91073_.m_7702_(be.m_58899_());
            if (mine != null && !tag.isEmpty()) mine.handleUpdateTag(tag);
        }
        syncPlayer(sp);
    }

    public void leave() {
        m_91152_(null);
        f_91073_ = null;
        f_91074_ = null;
    }

    /** A block changed on the server: the client sets it and applies its block entity's update packet. */
    public void blockUpdate(BlockPos pos, BlockState state, Packet<?> packet) {
        if (f_91073_ == null) return;
        f_91073_.setBlock(pos, state, 19, 0);
        if (packet instanceof ClientboundBlockEntityDataPacket p) {
            BlockEntity be = f_91073_.m_7702_(pos);
            if (be != null && be.m_58903_() == p.getType()) be.onDataPacket(connection, p);
        }
    }

    /** The server opened a menu: the client builds it from the menu type and the extra data, then its screen. */
    public void openMenu(MenuType<?> type, int id, Component title, FriendlyByteBuf extra) {
        if (f_91074_ == null) return;
        AbstractContainerMenu menu = type.create(id, f_91074_.m_150109_(), extra);
        Screen screen = MenuScreens.create(type, menu, f_91074_.m_150109_(), title);
        if (screen == null) {
            Host.log("No screen is bound to menu type " + type);
            return;
        }
        f_91074_.f_36095_ = menu;
        m_91152_(screen);
    }

    public void closeContainerFromServer() {
        if (f_91074_ != null) f_91074_.f_36095_ = f_91074_.inventoryMenu;
        if (f_91080_ instanceof AbstractContainerScreen<?>) m_91152_(null);
    }

    /** The client closed its menu: the server closes it too. */
    public void closeContainerOnServer() {
        ServerPlayer sp = Host.clientPlayerOnServer();
        if (sp != null) Host.post(sp::doCloseContainer);
    }

    /** The server's state of the player and the world around them, copied after each tick. */
    public void syncPlayer(ServerPlayer sp) {
        if (f_91074_ == null || f_91073_ == null) return;
        ServerLevel sl = sp.m_284548_();
        f_91073_.setTimes(sl.m_46467_(), sl.m_46468_());
        f_91073_.setWeather(sl.m_46471_(), sl.m_46470_());
        f_91074_.setPos(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
        f_91074_.setRot(sp.m_146908_(), sp.xRot());
        f_91074_.setShiftKeyDown(sp.m_6047_());
        f_91074_.setCreative(sp.m_7500_());
        f_91074_.m_150109_().selected = sp.m_150109_().selected;
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) f_91074_.m_150109_().setItem(i, sp.m_150109_().m_8020_(i).copy());
        List<AbstractClientPlayer> players = f_91073_.m_6907_();
        List<AbstractClientPlayer> keep = new ArrayList<>(List.of(f_91074_));
        for (ServerPlayer other : sl.m_6907_()) {
            if (other.m_20148_().equals(f_91074_.m_20148_())) continue;
            AbstractClientPlayer rp = players.stream().filter(p -> p.m_20148_().equals(other.m_20148_())).findFirst()
                    .orElseGet(() -> new RemotePlayer(f_91073_, other.m_36316_()));
            // Other players are given only their position here, not their rotation or pose.
            rp.setPos(other.m_20185_(), other.m_20186_(), other.m_20189_());
            keep.add(rp);
        }
        players.clear();
        players.addAll(keep);
    }
}
