// The host stand-in's driver: it loads the mod as the loader does, runs the integrated server and
// its one client, carries messages between them, and offers the host's entry points (ticks,
// commands, clicks on blocks and screens) as plain methods for the launcher, tests and people
// trying the mod. Part of the stand-in for the game and loader, not part of the mod.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    /** Where the stand-in prints what players are told and what it logs. */
    public static volatile Consumer<String> out = System.out::println;
    private static final ConcurrentLinkedQueue<Runnable> WIRE = new ConcurrentLinkedQueue<>();
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static Minecraft minecraft;
    private static Path configDir;
    private static volatile Host current;

    public final Path runDir;
    public final MinecraftServer server;
    private ServerPlayer clientPlayer;
    /** Errors thrown by handlers and tasks, kept so a test can see them. */
    public final List<Throwable> errors = new CopyOnWriteArrayList<>();

    private Host(Path runDir) {
        this.runDir = runDir;
        this.server = new MinecraftServer(runDir.resolve("world"));
    }

    // ── static hooks the stand-in classes call ──────────────────────────

    public static Host current() { return current; }

    public static void post(Runnable r) { WIRE.add(r); }

    public static void toClient(Consumer<Minecraft> action) { WIRE.add(() -> { if (minecraft != null && minecraft.f_91074_ != null) action.accept(minecraft); }); }

    public static ServerPlayer clientPlayerOnServer() { Host h = current; return h == null ? null : h.clientPlayer; }

    public static void log(String s) { out.accept("[host] " + s); }

    /** A server player was told something; the client's own player's lines are printed when its client shows them. */
    public static void told(ServerPlayer p, String line) {
        if (!p.hasClient) out.accept("[" + p.m_36316_().getName() + "] " + line);
    }

    /** The client showed a chat or action-bar line. */
    public static void shown(String text, boolean overlay) {
        out.accept((overlay ? "[action bar] " : "") + text.replaceAll("\u00a7.", ""));
    }

    // ── start and stop ──────────────────────────────────────────────────

    /** Loads the mod (once per process), starts the server in runDir/world and joins the player Dev with the client. */
    public static Host start(Path runDir, boolean withMcef) {
        try {
            Files.createDirectories(runDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (withMcef) ModList.get().add("mcef"); else ModList.get().remove("mcef");
        if (minecraft == null) {
            minecraft = new Minecraft(runDir.toFile());
            loadMods(runDir);
        }
        Host h = new Host(runDir);
        current = h;
        h.server.start();
        h.clientPlayer = h.server.login("Dev", 4);
        h.clientPlayer.hasClient = true;
        minecraft.join(h.clientPlayer);
        h.pump();
        return h;
    }

    /** Saves and stops the server; the client leaves. */
    public void stop() {
        pump();
        minecraft.leave();
        server.stop();
        WIRE.clear();
        current = null;
    }

    public Minecraft client() { return minecraft; }

    /** The config folder the mods' configs were read from when they loaded. */
    public static Path configDir() { return configDir; }

    // ── loading the mods ────────────────────────────────────────────────

    private static void loadMods(Path runDir) {
        if (FMLEnvironment.dist == null) throw new IllegalStateException();
        registerVanilla();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, List<Class<?>>> subscribers = new LinkedHashMap<>();
        List<Class<?>> modClasses = new ArrayList<>();
        try {
            Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
            for (URL toml : Collections.list(tomls)) {
                List<String> ids = modIds(toml);
                for (String cls : scan(toml, loader)) {
                    Class<?> c = Class.forName(cls, false, loader);
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod != null) {
                        if (!ids.contains(mod.value())) throw new IllegalStateException("@Mod(" + mod.value() + ") is not in " + toml);
                        modClasses.add(c);
                    }
                    // Subscribers are filed under the first mod id in their mods.toml. When one
                    // file lists several mods, a subscriber whose modid names a later mod is never
                    // registered, while Forge registers it for the mod it names.
                    if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.computeIfAbsent(ids.get(0), k -> new ArrayList<>()).add(c);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Mod discovery failed", e);
        }
        for (Class<?> c : modClasses) {
            String modId = c.getAnnotation(Mod.class).value();
            IEventBus bus = new EventBus();
            MOD_BUSES.put(modId, bus);
            ModList.get().add(modId);
            FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(bus));
            ModLoadingContext.get().setActiveModId(modId);
            try {
                // Mods are constructed one at a time on this thread, in the class-name order set
                // by the sort in scan. Forge constructs them on worker threads, in an order based
                // on their dependencies.
                c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + modId, e.getCause() != null ? e.getCause() : e);
            }
            for (Class<?> s : subscribers.getOrDefault(modId, List.of())) {
                Mod.EventBusSubscriber a = s.getAnnotation(Mod.EventBusSubscriber.class);
                if (!a.modid().isEmpty() && !a.modid().equals(modId)) continue;
                if (!List.of(a.value()).contains(FMLEnvironment.dist)) continue;
                (a.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(s);
            }
            FMLJavaModLoadingContext.setCurrent(null);
        }
        for (ForgeRegistry<?> r : ForgeRegistries.ORDER)
            for (IEventBus bus : MOD_BUSES.values()) bus.post(new RegisterEvent(r));
        configDir = runDir.resolve("config");
        // Every registered config, server configs included, is read from runDir/config before
        // common setup. Forge reads server configs per world, from that world's serverconfig
        // folder, when the world loads.
        for (ModConfig cfg : ModLoadingContext.get().configs()) {
            try {
                cfg.load(configDir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (IEventBus bus : MOD_BUSES.values()) {
            FMLCommonSetupEvent e = new FMLCommonSetupEvent();
            bus.post(e);
            // Each mod's enqueued work runs right after that mod's own listeners, before the next
            // mod bus gets its event. Forge runs enqueued work only after every mod's listeners
            // have run.
            e.runWork();
        }
        for (IEventBus bus : MOD_BUSES.values()) {
            FMLClientSetupEvent e = new FMLClientSetupEvent();
            bus.post(e);
            e.runWork();
        }
        for (IEventBus bus : MOD_BUSES.values()) bus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine()));
    }

    private static void registerVanilla() {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", "air"), Blocks.AIR);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", "light"), Blocks.f_152480_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", "stone"), Blocks.STONE);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", "redstone_block"), Blocks.REDSTONE_BLOCK);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "air"), Items.AIR);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "emerald"), Items.f_42616_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "stone"), new BlockItem(Blocks.STONE, new Item.Properties()));
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "redstone_block"), new BlockItem(Blocks.REDSTONE_BLOCK, new Item.Properties()));
        ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation("minecraft", "block.note_block.pling"), net.minecraft.sounds.SoundEvents.f_12216_.get());
    }

    @SuppressWarnings("unchecked")
    private static List<String> modIds(URL toml) throws IOException {
        try (InputStream in = toml.openStream()) {
            Config cfg = new TomlParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> ids = new ArrayList<>();
            for (Config m : (List<Config>) cfg.get("mods")) ids.add(m.get("modId"));
            return ids;
        }
    }

    /** Class names under the root that holds this mods.toml whose class file names @Mod or @Mod.EventBusSubscriber. */
    private static List<String> scan(URL toml, ClassLoader loader) throws IOException {
        List<String> out = new ArrayList<>();
        // The byte search matches any class file that mentions this descriptor prefix, not only
        // annotated classes. The annotations are checked only after loading, whereas Forge reads
        // them from its own scan data.
        byte[] modDesc = "Lnet/minecraftforge/fml/common/Mod".getBytes(StandardCharsets.UTF_8);
        if ("jar".equals(toml.getProtocol())) {
            JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile();
            for (JarEntry e : Collections.list(jar.entries())) {
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = jar.getInputStream(e)) {
                    if (contains(in.readAllBytes(), modDesc)) out.add(e.getName().replace('/', '.').replaceAll("\\.class$", ""));
                }
            }
        } else {
            Path root;
            try {
                root = Paths.get(toml.toURI()).getParent().getParent();
            } catch (Exception e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    if (contains(Files.readAllBytes(p), modDesc))
                        out.add(root.relativize(p).toString().replace('/', '.').replace('\\', '.').replaceAll("\\.class$", ""));
                }
            }
        }
        Collections.sort(out);
        return out;
    }

    private static boolean contains(byte[] data, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= data.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    // ── time and messages ───────────────────────────────────────────────

    /** Delivers queued messages and runs queued tasks until none are left. */
    public void pump() {
        for (int round = 0; round < 1000; round++) {
            boolean any = false;
            Runnable r;
            while ((r = WIRE.poll()) != null) {
                any = true;
                run(r);
            }
            try {
                any |= server.runTasks();
            } catch (RuntimeException e) {
                fail(e);
            }
            try {
                any |= minecraft.runTasks();
            } catch (RuntimeException e) {
                fail(e);
            }
            if (!any) return;
        }
    }

    /**
     * Vanilla stops the server with a crash report when its tick throws. Here the exception is
     * only recorded in errors and logged, and the next task still runs, so a test must check
     * errors to notice it.
     */
    private void run(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException | LinkageError e) {
            fail(e);
        }
    }

    private void fail(Throwable e) {
        errors.add(e);
        log("error: " + e);
        e.printStackTrace();
    }

    /** Runs n game ticks: a server tick, the client's copy of its player, then a client tick and a drawn frame, with the messages between. */
    public void tick(int n) {
        // Ticks run back to back with no 50 ms wait. All messages and tasks are drained before and
        // after each client tick, so n of 3 gives exactly three server ticks, three client ticks
        // and three frames, with no extra frames between ticks.
        for (int i = 0; i < n; i++) {
            run(server::tickServer);
            ServerPlayer sp = clientPlayer;
            toClient(mc -> mc.syncPlayer(sp));
            pump();
            run(minecraft::tick);
            run(minecraft::renderFrame);
            pump();
        }
    }

    // ── players ─────────────────────────────────────────────────────────

    public ServerPlayer dev() { return clientPlayer; }

    /** Logs in another player, one with no client: the messages sent to it are kept in its inbox. */
    public ServerPlayer join(String name) {
        ServerPlayer p = server.login(name, 0);
        pump();
        return p;
    }

    public void leave(ServerPlayer p) {
        server.logout(p);
        pump();
    }

    public ServerPlayer player(String name) { return server.m_6846_().m_11255_(name); }

    public ServerLevel overworld() { return server.m_129783_(); }

    public void teleport(ServerPlayer p, double x, double y, double z) { p.setPos(x, y, z); syncClient(p); }

    /** Yaw 0 faces south (+z), 90 west, 180 north, 270 east. */
    public void look(ServerPlayer p, float yaw, float pitch) { p.setRot(yaw, pitch); syncClient(p); }

    public void sneak(ServerPlayer p, boolean on) { p.setShiftKeyDown(on); syncClient(p); }

    public void select(ServerPlayer p, int hotbarSlot) { p.m_150109_().selected = hotbarSlot; syncClient(p); }

    private void syncClient(ServerPlayer p) {
        if (p.hasClient) minecraft.syncPlayer(p);
    }

    /** Puts the stack into the player's inventory; it lands in the selected slot when that is empty. */
    public ItemStack give(ServerPlayer p, ItemStack stack) {
        if (p.m_21205_().m_41619_()) p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        else p.m_150109_().m_36054_(stack);
        syncClient(p);
        return stack;
    }

    public ItemStack give(ServerPlayer p, String itemId, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(itemId));
        if (item == null || item == Items.AIR) throw new IllegalArgumentException("Unknown item " + itemId);
        return give(p, new ItemStack(item, count));
    }

    public int command(ServerPlayer p, String line) {
        int r = server.runCommand(p, line);
        pump();
        return r;
    }

    // ── the world ───────────────────────────────────────────────────────

    public void setBlock(BlockPos pos, String blockId) {
        Block b = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(blockId));
        if (b == null) throw new IllegalArgumentException("Unknown block " + blockId);
        overworld().m_7731_(pos, b.m_49966_(), 3);
        pump();
    }

    public BlockState blockAt(BlockPos pos) { return overworld().m_8055_(pos); }

    /** Right-click on a block face, as the game does it: the client's own try, then the server's. */
    public InteractionResult useOn(ServerPlayer p, BlockPos pos, Direction face) {
        if (p.hasClient && minecraft.f_91074_ != null) {
            Player lp = minecraft.f_91074_;
            use(lp, minecraft.f_91073_, pos, face);
        }
        InteractionResult[] result = { InteractionResult.PASS };
        post(() -> result[0] = use(p, p.m_9236_(), pos, face));
        pump();
        return result[0];
    }

    private static InteractionResult use(Player p, Level level, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos);
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = p.m_21120_(hand);
            boolean skipBlock = p.m_6047_() && (!p.m_21205_().m_41619_() || !p.m_21206_().m_41619_());
            if (!skipBlock) {
                BlockState state = level.m_8055_(pos);
                InteractionResult r = state.m_60734_().m_6227_(state, level, pos, p, hand, hit);
                if (r.consumesAction()) return r;
            }
            if (!stack.m_41619_()) {
                InteractionResult r = stack.m_41720_().m_6225_(new UseOnContext(level, p, hand, stack, hit));
                if (r.consumesAction()) return r;
                if (r == InteractionResult.FAIL) return r;
                InteractionResultHolder<ItemStack> u = stack.m_41720_().m_7203_(level, p, hand);
                if (u.getResult().consumesAction()) return u.getResult();
            }
        }
        return InteractionResult.PASS;
    }

    /** Right-click in the air with the item in hand: the client's use, then the server's. */
    public InteractionResult useItem(ServerPlayer p) {
        if (p.hasClient && minecraft.f_91074_ != null) {
            Player lp = minecraft.f_91074_;
            lp.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(minecraft.f_91073_, lp, InteractionHand.MAIN_HAND);
        }
        InteractionResult[] result = { InteractionResult.PASS };
        post(() -> result[0] = p.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND).getResult());
        pump();
        return result[0];
    }

    /** Places a block from a block item, as a right-click on that spot with the item in the main hand. */
    public InteractionResult place(ServerPlayer p, BlockPos pos, String itemId) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(itemId));
        if (!(item instanceof BlockItem)) throw new IllegalArgumentException("Not a block item: " + itemId);
        ItemStack before = p.m_21205_();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        boolean sneaking = p.m_6047_();
        p.setShiftKeyDown(false);
        syncClient(p);
        InteractionResult r = useOn(p, pos, Direction.UP);
        p.setShiftKeyDown(sneaking);
        p.setItemInHand(InteractionHand.MAIN_HAND, before);
        syncClient(p);
        return r;
    }

    /** The player breaks the block. */
    public void breakBlock(ServerPlayer p, BlockPos pos) {
        post(() -> p.m_9236_().m_7471_(pos, false));
        pump();
    }

    // ── the client's screen ─────────────────────────────────────────────

    public Screen screen() { return minecraft.f_91080_; }

    /** The widgets of the open screen, as text. */
    public List<String> widgets() {
        List<String> out = new ArrayList<>();
        Screen s = screen();
        if (s != null) for (GuiEventListener l : s.children()) out.add(describe(l));
        return out;
    }

    private static String describe(GuiEventListener l) {
        if (l instanceof EditBox e) return "EditBox[" + (e.m_94155_().isEmpty() ? "hint: " + e.hint() : e.m_94155_()) + " @" + e.getX() + "," + e.getY() + "]";
        return String.valueOf(l);
    }

    /** The widget whose label (buttons) or hint (text boxes) is the text, with formatting left out. */
    public AbstractWidget widget(String label) {
        Screen s = screen();
        if (s == null) throw new IllegalStateException("No screen is open");
        for (GuiEventListener l : s.children()) {
            if (l instanceof EditBox e && e.hint().equals(label)) return e;
            if (l instanceof AbstractWidget w && w.getMessage() != null && w.getMessage().getString().replaceAll("\u00a7.", "").equals(label)) return w;
        }
        for (GuiEventListener l : s.children())
            if (l instanceof AbstractWidget w && w.getMessage() != null && w.getMessage().getString().replaceAll("\u00a7.", "").contains(label)) return w;
        throw new IllegalArgumentException("No widget '" + label + "' on " + s.getClass().getSimpleName() + ": " + widgets());
    }

    /** Clicks the middle of the widget with that label. */
    public void click(String label) {
        AbstractWidget w = widget(label);
        clickAt(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
    }

    public void clickAt(int x, int y) { clickAt(x, y, 0); }

    public void clickAt(int x, int y, int button) {
        Screen s = screen();
        if (s == null) throw new IllegalStateException("No screen is open");
        minecraft.setMouse(x, y);
        // No Forge ScreenEvent.MouseButtonPressed or MouseButtonReleased event is posted, so
        // listeners on those never see this click. The release reaches the screen only if the
        // press left that same screen open.
        s.m_6375_(x, y, button);
        if (screen() == s) s.m_6348_(x, y, button);
        pump();
    }

    public void scroll(int x, int y, double delta) {
        if (screen() == null) throw new IllegalStateException("No screen is open");
        minecraft.setMouse(x, y);
        // Forge's ScreenEvent.MouseScrolled is not posted, so only the screen's own handler sees
        // the scroll.
        screen().m_6050_(x, y, delta);
        pump();
    }

    public void drag(int x1, int y1, int x2, int y2) {
        Screen s = screen();
        if (s == null) throw new IllegalStateException("No screen is open");
        minecraft.setMouse(x1, y1);
        s.m_6375_(x1, y1, 0);
        s.m_94757_(x2, y2);
        // The whole drag arrives as one call carrying the total delta, where the game sends one
        // call per cursor move. A drag from 0,0 to 30,10 is therefore a single call with 30 and
        // 10.
        s.m_7979_(x2, y2, 0, x2 - x1, y2 - y1);
        minecraft.setMouse(x2, y2);
        s.m_6348_(x2, y2, 0);
        pump();
    }

    /** Types text into the screen, a character at a time. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            Screen s = screen();
            // Forge's ScreenEvent.CharacterTyped is not posted. If a character closes or replaces
            // the screen, the characters after it go to whatever screen is open at that point, or
            // nowhere.
            if (s != null) s.m_5534_(c, 0);
        }
        pump();
    }

    /** Clicks a text box by its hint and types into it. */
    public void typeInto(String hint, String text) {
        click(hint);
        type(text);
    }

    /** Presses and releases a key (GLFW key code); Forge's key event comes first and may swallow it. */
    public void key(int keyCode) {
        Screen s = screen();
        if (s == null) return;
        // Only the Pre event is posted; Forge's KeyPressed.Post and the KeyReleased events are
        // not. The release still reaches the screen after a canceled Pre event, as long as that
        // screen is still open.
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(s, keyCode, 0, 0))) s.m_7933_(keyCode, 0, 0);
        if (screen() == s) s.m_7920_(keyCode, 0, 0);
        pump();
    }

    /** Escape. */
    public void closeScreen() { key(256); }

    public void savePng(Path file) {
        try {
            if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(minecraft.renderFrame(), "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
