// Stand-in for the game's BlockEntity, with Forge's update-packet hooks (host stand-in, not part
// of the mod).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BlockEntity {
    private static final Logger LOGGER = LoggerFactory.getLogger(BlockEntity.class);
    private final BlockEntityType<?> type;
    /** level */
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private boolean remove;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState */
    public BlockState m_58900_() { return blockState; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    /** getType */
    public BlockEntityType<?> m_58903_() { return type; }

    /** getLevel */
    public Level m_58904_() { return f_58857_; }

    public void setLevel(Level level) { this.f_58857_ = level; }

    /** isRemoved */
    public boolean m_58901_() { return remove; }

    /** setRemoved */
    public void m_7651_() { this.remove = true; }

    public void clearRemoved() { this.remove = false; }

    /** setChanged: marks the block entity for saving */
    public void m_6596_() {
        if (f_58857_ != null) f_58857_.blockEntityChanged(f_58858_);
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}

    /** load */
    public void m_142466_(CompoundTag tag) {}

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** saveWithFullMetadata: the saved data plus id and position */
    public CompoundTag m_187480_() {
        CompoundTag tag = saveWithoutMetadata();
        ResourceLocation id = type.id();
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }

    /** getUpdateTag: the data a client gets when it first sees this block entity */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** getUpdatePacket: what clients get when this block is updated; nothing unless overridden */
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() { return null; }

    /** Forge: the client takes an update packet */
    public void onDataPacket(net.minecraft.network.Connection net, net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    /** Forge: the client takes the update tag */
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }

    /** Rebuilds a block entity from its saved tag, by the type id it saved. */
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        String id = tag.m_128461_("id");
        BlockEntityType<?> type = ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(ResourceLocation.parse(id));
        if (type == null) {
            LOGGER.warn("Skipping BlockEntity with id {}", id);
            return null;
        }
        BlockEntity be = type.create(pos, state);
        be.m_142466_(tag);
        return be;
    }
}
