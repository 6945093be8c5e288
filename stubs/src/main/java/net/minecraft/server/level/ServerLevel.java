// Stand-in for the game's ServerLevel: ticks time and block entities, sends block changes to the
// clients that see them, and saves its blocks (host stand-in, not part of the mod).
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.registries.ForgeRegistries;

import standin.Host;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Set<BlockPos> changed = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path worldDir) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override public MinecraftServer m_7654_() { return server; }

    /** players in this dimension */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : server.m_6846_().m_11314_()) if (p.m_9236_() == this) out.add(p);
        return out;
    }

    @Override public List<? extends Player> players() { return m_6907_(); }

    @Override protected void blockChanged(BlockPos pos) { changed.add(pos.m_7949_()); }

    @Override public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (ServerPlayer p : m_6907_()) {
            if (p == except) continue;
            if (p.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) < range * range) p.hear(sound);
        }
    }

    public void tick() {
        gameTime++;
        // Day time always advances here, while the game advances it only while doDaylightCycle is
        // on, and it also ticks weather, chunks and entities.
        dayTime++;
        tickBlockEntities();
    }

    /** Sends the block changes of this tick to the client, with each block entity's update packet. */
    public void broadcastChanges() {
        if (changed.isEmpty()) return;
        List<BlockPos> list = new ArrayList<>(changed);
        changed.clear();
        // Every player in the dimension who has a client gets each change, whatever the distance,
        // while the game sends only to players tracking the chunk.
        for (ServerPlayer p : m_6907_()) {
            if (!p.hasClient) continue;
            for (BlockPos pos : list) {
                BlockState state = m_8055_(pos);
                BlockEntity be = m_7702_(pos);
                var packet = be != null ? be.m_58483_() : null;
                Host.toClient(mc -> mc.blockUpdate(pos, state, packet));
            }
        }
    }

    public void clearChanges() { changed.clear(); }

    // ── saving ──────────────────────────────────────────────────────────

    public static CompoundTag writeState(BlockState s) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Name", String.valueOf(s.m_60734_().id()));
        CompoundTag props = new CompoundTag();
        s.values().forEach((p, v) -> props.m_128359_(p.getName(), String.valueOf(v)));
        // Properties is written even when it is empty, while the game's writer leaves it out for a
        // block with no properties.
        t.m_128365_("Properties", props);
        return t;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState readState(CompoundTag t) {
        Block b = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(t.m_128461_("Name")));
        // An unknown name gives null here and load drops that block, while the game's reader gives
        // air.
        if (b == null) return null;
        BlockState s = b.m_49966_();
        CompoundTag props = t.m_128469_("Properties");
        for (Property p : b.stateDefinition().getProperties()) {
            if (!props.m_128441_(p.getName())) continue;
            Comparable v = p.parse(props.m_128461_(p.getName()));
            if (v != null) s = s.m_61124_(p, v);
        }
        return s;
    }

    public void save(Path file) throws IOException {
        CompoundTag root = new CompoundTag();
        ListTag blockList = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            CompoundTag t = writeState(e.getValue());
            t.m_128405_("x", e.getKey().m_123341_());
            t.m_128405_("y", e.getKey().m_123342_());
            t.m_128405_("z", e.getKey().m_123343_());
            blockList.add(t);
        }
        root.m_128365_("blocks", blockList);
        ListTag beList = new ListTag();
        for (BlockEntity be : blockEntities.values()) if (!be.m_58901_()) beList.add(be.m_187480_());
        root.m_128365_("block_entities", beList);
        NbtIo.writeFile(root, file);
        dataStorage.save();
    }

    public void load(Path file) throws IOException {
        CompoundTag root = NbtIo.readFile(file);
        if (root == null) return;
        for (Tag tag : root.m_128437_("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag t = (CompoundTag) tag;
            BlockState s = readState(t);
            if (s != null) blocks.put(new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z")), s);
        }
        for (Tag tag : root.m_128437_("block_entities", Tag.TAG_COMPOUND)) {
            CompoundTag t = (CompoundTag) tag;
            BlockPos pos = new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z"));
            BlockState s = m_8055_(pos);
            if (!s.hasBlockEntity()) continue;
            BlockEntity be = BlockEntity.loadStatic(pos, s, t);
            if (be != null) addBlockEntity(be);
        }
        // A block whose entity was not saved gets a new one, as the game makes it on first use.
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
            if (e.getValue().hasBlockEntity() && !blockEntities.containsKey(e.getKey())) {
                BlockEntity be = ((net.minecraft.world.level.block.EntityBlock) e.getValue().m_60734_()).m_142194_(e.getKey(), e.getValue());
                if (be != null) addBlockEntity(be);
            }
        }
    }

    /** Unloads the level: every block entity is removed, as a chunk unload does. */
    public void unload() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) be.m_7651_();
        setLoaded(false);
    }
}
