// Stand-in for the game's integrated MinecraftServer: its levels, players, tick loop, task queue,
// commands and saving (host stand-in, not part of the mod).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ConcurrentLinkedQueue<TickTask> tasks = new ConcurrentLinkedQueue<>();
    private int tickCount;

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    public Path worldDir() { return worldDir; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** tell: queue a task for the server thread; it runs between ticks */
    public void m_6937_(TickTask task) { tasks.add(task); }

    /** Loads the world and registers the commands. */
    public void start() {
        try {
            CompoundTag levelDat = NbtIo.readFile(worldDir.resolve("level.dat"));
            // Only the overworld and the nether are made here; the game also loads the End and any
            // datapack dimensions.
            for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
                ServerLevel l = new ServerLevel(this, key, worldDir);
                levels.put(key, l);
                if (levelDat != null) {
                    CompoundTag t = levelDat.m_128469_(key.m_135782_().toString());
                    l.setTimes(t.m_128454_("GameTime"), t.m_128454_("DayTime"));
                    l.setWeather(t.m_128471_("Raining"), t.m_128471_("Thundering"));
                }
                l.load(levelFile(key));
                l.clearChanges();
            }
            if (levelDat != null) tickCount = levelDat.m_128451_("TickCount");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // No ServerStarting or ServerStarted event is posted here, unlike Forge's server.
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        for (ServerLevel l : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(l));
    }

    private Path levelFile(ResourceKey<Level> key) {
        return worldDir.resolve("dimensions").resolve(key.m_135782_().toString().replace(':', '_') + ".dat");
    }

    /** One server tick, as the game runs it. */
    public void tickServer() {
        // No autosave runs here, unlike the game. Block changes go out after the END event, while
        // the game sends them within each level's tick.
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel l : levels.values()) l.tick();
        for (ServerPlayer p : playerList.m_11314_()) p.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        for (ServerLevel l : levels.values()) l.broadcastChanges();
    }

    /** Runs the queued tasks; true when any ran. */
    public boolean runTasks() {
        // This drains the whole queue and never looks at the tick a TickTask carries, while the
        // game may hold such a task for a later tick.
        boolean any = false;
        TickTask t;
        while ((t = tasks.poll()) != null) {
            any = true;
            t.run();
        }
        return any;
    }

    public int runCommand(ServerPlayer player, String line) {
        return commands.performPrefixedCommand(CommandSourceStack.of(player), line);
    }

    // ── players ─────────────────────────────────────────────────────────

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Logs a player in: their saved data is read, they join the player list and the login event fires. */
    public ServerPlayer login(String name, int permissionLevel) {
        GameProfile profile = new GameProfile(offlineUuid(name), name);
        ServerPlayer p = new ServerPlayer(this, m_129783_(), profile);
        p.setPermissionLevel(permissionLevel);
        p.setPos(0.5, 64, 0.5);
        try {
            CompoundTag t = NbtIo.readFile(playerFile(profile.getId()));
            if (t != null) readPlayer(p, t);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        playerList.add(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /** Logs a player out: the logout event fires and their data is saved. */
    public void logout(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        savePlayer(p);
        playerList.remove(p);
        p.setRemoved(true);
    }

    private Path playerFile(UUID id) { return worldDir.resolve("playerdata").resolve(id + ".dat"); }

    private void savePlayer(ServerPlayer p) {
        // Only dimension, position, rotation, the creative flag, the inventory and ForgeData are
        // kept, while the game writes the player's full entity data with Pos and Rotation lists.
        CompoundTag t = new CompoundTag();
        t.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
        t.m_128347_("X", p.m_20185_());
        t.m_128347_("Y", p.m_20186_());
        t.m_128347_("Z", p.m_20189_());
        t.m_128350_("YRot", p.m_146908_());
        t.m_128350_("XRot", p.xRot());
        t.m_128379_("Creative", p.m_7500_());
        Inventory inv = p.m_150109_();
        t.m_128405_("SelectedItemSlot", inv.selected);
        ListTag items = new ListTag();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41619_()) continue;
            CompoundTag it = s.save();
            it.m_128405_("Slot", i);
            items.add(it);
        }
        t.m_128365_("Inventory", items);
        t.m_128365_("ForgeData", p.getPersistentData().copy());
        try {
            NbtIo.writeFile(t, playerFile(p.m_20148_()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void readPlayer(ServerPlayer p, CompoundTag t) {
        for (ServerLevel l : levels.values())
            if (l.m_46472_().m_135782_().toString().equals(t.m_128461_("Dimension"))) p.setLevel(l);
        p.setPos(t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"));
        p.setRot(t.m_128457_("YRot"), t.m_128457_("XRot"));
        p.setCreative(t.m_128471_("Creative"));
        p.m_150109_().selected = t.m_128451_("SelectedItemSlot");
        for (Tag tag : t.m_128437_("Inventory", Tag.TAG_COMPOUND)) {
            CompoundTag it = (CompoundTag) tag;
            p.m_150109_().setItem(it.m_128451_("Slot"), ItemStack.of(it));
        }
        p.setPersistentData(t.m_128469_("ForgeData").copy());
    }

    // ── saving and stopping ─────────────────────────────────────────────

    public void saveAll() {
        try {
            // The layout is the stub's own: one compound per dimension in level.dat and one file
            // per dimension under dimensions, not the game's level.dat and region files.
            CompoundTag levelDat = new CompoundTag();
            levelDat.m_128405_("TickCount", tickCount);
            for (Map.Entry<ResourceKey<Level>, ServerLevel> e : levels.entrySet()) {
                CompoundTag t = new CompoundTag();
                t.m_128356_("GameTime", e.getValue().m_46467_());
                t.m_128356_("DayTime", e.getValue().m_46468_());
                t.m_128379_("Raining", e.getValue().m_46471_());
                t.m_128379_("Thundering", e.getValue().m_46470_());
                levelDat.m_128365_(e.getKey().m_135782_().toString(), t);
                e.getValue().save(levelFile(e.getKey()));
            }
            NbtIo.writeFile(levelDat, worldDir.resolve("level.dat"));
            for (ServerPlayer p : playerList.m_11314_()) savePlayer(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops as the game does: players are logged out, the world is saved and the levels unload. */
    public void stop() {
        // No ServerStopping or ServerStopped event is posted here, unlike Forge's server.
        for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) logout(p);
        runTasks();
        saveAll();
        for (ServerLevel l : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(l));
            l.unload();
        }
        tasks.clear();
        ServerLifecycleHooks.setCurrentServer(null);
        LOGGER.info("Stopped server; world saved in {}", worldDir);
    }

    /** Unloads one level while the server runs, as the game does for a dimension nobody is in. */
    public void unloadLevel(ResourceKey<Level> key) {
        ServerLevel l = levels.get(key);
        try {
            l.save(levelFile(key));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(l));
        l.unload();
    }
}
