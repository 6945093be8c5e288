// Stand-in for the game's Level: the blocks, block entities, time and weather of one dimension
// (host stand-in, not part of the mod).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Level implements LevelAccessor {
    private static final Logger LOGGER = LoggerFactory.getLogger(Level.class);
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.registryKey(new ResourceLocation("minecraft", "dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, new ResourceLocation("minecraft", "the_nether"));

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final Set<BlockPos> invalidLogged = new HashSet<>();
    protected long gameTime, dayTime;
    protected boolean raining, thundering, loaded = true;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    @Override public boolean m_5776_() { return f_46443_; }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    public void setTimes(long gameTime, long dayTime) { this.gameTime = gameTime; this.dayTime = dayTime; }

    /** isThundering */
    public boolean m_46470_() { return thundering; }

    /** isRaining */
    public boolean m_46471_() { return raining; }

    public void setWeather(boolean raining, boolean thundering) { this.raining = raining; this.thundering = thundering; }

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.m_49966_();
    }

    /**
     * The game creates a missing block entity on demand when the block there has one, but this
     * stub returns null for any position with none stored.
     */
    @Override public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    public Map<BlockPos, BlockState> blocks() { return blocks; }

    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    /** hasChunkAt / isLoaded: the whole level is loaded while it exists */
    public boolean m_46805_(BlockPos pos) { return loaded; }

    public void setLoaded(boolean loaded) { this.loaded = loaded; }

    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /**
     * setBlock as the game does it: the old block's onRemove, the new one's onPlace (server only),
     * the block entity kept, replaced or created, the change sent to clients (flag 2) and the
     * neighbours' shapes updated (unless flag 16).
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        boolean moving = (flags & 64) != 0;
        Block block = state.m_60734_();
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, moving);
        else if (old.hasBlockEntity() && (!old.m_60713_(block) || !state.hasBlockEntity())) removeBlockEntity(pos);
        if (!m_8055_(pos).m_60713_(block)) return false;
        if (!f_46443_) block.m_6807_(state, this, pos, old, moving);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) block).m_142194_(pos, state);
                if (be != null) addBlockEntity(be);
            } else {
                be.setBlockState(state);
                updateTicker(be);
            }
        }
        // The game's flag 1 sends neighbour notifications through neighborChanged, but this stub
        // never makes them. Only the client change and the shape updates below happen.
        if ((flags & 2) != 0) blockChanged(pos);
        if ((flags & 16) == 0 && recursionLeft > 0) updateNeighbourShapes(pos, state, flags & ~33, recursionLeft - 1);
        return true;
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction d : Direction.values()) {
            BlockPos np = pos.m_121945_(d);
            BlockState ns = m_8055_(np);
            BlockState updated = ns.m_60734_().m_7417_(ns, d.opposite(), state, this, np, pos);
            // The game destroys a neighbour whose updated state is air, dropping items unless flag
            // 32 is set. This stub sets the new state either way.
            if (updated != ns) setBlock(np, updated, flags & ~32, recursionLeft);
        }
    }

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // The game puts the position's fluid block there, so a waterlogged block leaves water
        // behind, but this stub always sets air.
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3 | (isMoving ? 64 : 0));
    }

    public void addBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.m_7651_();
        updateTicker(be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.m_7651_();
    }

    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity be) {
        BlockState state = be.m_58900_();
        BlockEntityTicker<BlockEntity> t = state.m_60734_() instanceof EntityBlock eb
                ? (BlockEntityTicker<BlockEntity>) eb.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_())
                : null;
        if (t != null) tickers.put(be.m_58899_(), t); else tickers.remove(be.m_58899_());
    }

    /** Runs each block entity's ticker, only while its type is valid for the block there, as the game does. */
    protected void tickBlockEntities() {
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(tickers.entrySet())) {
            BlockPos pos = e.getKey();
            BlockEntity be = blockEntities.get(pos);
            if (be == null || be.m_58901_() || tickers.get(pos) != e.getValue()) continue;
            BlockState state = m_8055_(pos);
            if (be.m_58903_().isValid(state)) {
                e.getValue().tick(this, pos, state, be);
                invalidLogged.remove(pos);
            } else if (invalidLogged.add(pos)) {
                LOGGER.warn("Block entity {} @ {} state {} invalid for ticking", be.m_58903_(), pos, state);
            }
        }
    }

    /** Called when a block entity marks itself changed. */
    public void blockEntityChanged(BlockPos pos) {}

    /** Called for a block change that clients must see. */
    protected void blockChanged(BlockPos pos) {}

    /** sendBlockUpdated: on the server, clients get the block and its block entity's update packet after the tick */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { blockChanged(pos); }

    /** canSeeSky: nothing that blocks light stands at or above the position */
    public boolean m_45527_(BlockPos pos) {
        // The game tests for full sky light, but this stub only looks for a stored block with
        // canOcclude in the same column, at or above the position.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() >= pos.m_123342_()
                    && e.getValue().m_60734_().properties().canOcclude) return false;
        }
        return true;
    }

    /** hasNeighborSignal: a neighbour gives redstone power */
    public boolean m_276867_(BlockPos pos) {
        // The game asks each neighbour for a signal above zero, including power passed through
        // solid blocks, but this stub counts any neighbour whose block answers isSignalSource.
        for (Direction d : Direction.values()) {
            BlockState s = m_8055_(pos.m_121945_(d));
            if (s.m_60734_().isSignalSource(s)) return true;
        }
        return false;
    }

    public abstract List<? extends Player> players();

    /** getNearestPlayer (true skips creative players); a negative distance means no limit */
    public Player m_45924_(double x, double y, double z, double maxDist, boolean excludeCreative) {
        // The game also skips spectators here, but this stub filters only creative players, and
        // only when asked.
        return players().stream()
                .filter(p -> !(excludeCreative && p.m_7500_()))
                .filter(p -> maxDist < 0 || p.m_20275_(x, y, z) < maxDist * maxDist)
                .min(Comparator.comparingDouble(p -> p.m_20275_(x, y, z)))
                .orElse(null);
    }

    /** getPlayerByUUID */
    public Player m_46003_(UUID id) {
        for (Player p : players()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** getServer */
    public abstract MinecraftServer m_7654_();

    /** addParticle: only the client shows particles */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    /** playSound for players near the position, except one */
    public abstract void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** playLocalSound: only the client plays it */
    public void m_245747_(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    /**
     * Does nothing in this stub, unlike the game, which adds the entity to the level and returns
     * whether it did.
     */
    public void addFreshEntity(Entity e) {}
}
