package com.elmetra.telecom.block;

import com.elmetra.telecom.blockentity.ISPServerBlockEntity;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Fiber optic cable block with directional connections
 */
public class FiberCableBlock extends Block {

    // Directional properties for cable connections
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    public static final BooleanProperty UP = BooleanProperty.m_61465_("up");
    public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");
    
    // Cable shape - thin center cube
    private static final VoxelShape CABLE_SHAPE = Shapes.m_83048_(
            0.375, 0.375, 0.375,  // min
            0.625, 0.625, 0.625   // max
    );
    
    /**
     * All six flags start false, so a default state never reports a link that was not checked.
     * m_5573_ then sets every flag from the neighbours.
     */
    public FiberCableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(NORTH, false)
                .m_61124_(SOUTH, false)
                .m_61124_(EAST, false)
                .m_61124_(WEST, false)
                .m_61124_(UP, false)
                .m_61124_(DOWN, false));
    }
    
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All six flags must be registered here, because getPropertyForDirection can return any of
        // them for a state lookup.
        builder.m_61104_(NORTH, SOUTH, EAST, WEST, UP, DOWN);
    }
    
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One shape serves every state, so connection flags never widen it. The bounds 0.375 to
        // 0.625 give a centred cube 0.25 wide, which is 4 of a block's 16 pixels.
        return CABLE_SHAPE; // Return our cable shape
    }
    
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        
        // Each flag depends only on the neighbour's block type at placement time. Towers count as
        // links here, although the bandwidth search below does not walk through them.
        return this.m_49966_()
                .m_61124_(NORTH, shouldConnect(level, pos, Direction.NORTH))
                .m_61124_(SOUTH, shouldConnect(level, pos, Direction.SOUTH))
                .m_61124_(EAST, shouldConnect(level, pos, Direction.EAST))
                .m_61124_(WEST, shouldConnect(level, pos, Direction.WEST))
                .m_61124_(UP, shouldConnect(level, pos, Direction.UP))
                .m_61124_(DOWN, shouldConnect(level, pos, Direction.DOWN));
    }
    
    /**
     * Called when the block next to it on that side changes: the flag on that side follows it
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state.m_61124_(getPropertyForDirection(dir), shouldConnect(level, pos, dir));
    }

    /**
     * Called when the block is placed
     */
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        // Neighbour cables are refreshed whatever f_46443_ is. The network recompute runs only
        // when it is false.
        updateConnections(level, pos);
        // Recalculate network when cable is placed
        if (!level.f_46443_) {
            recalculateNetworkBandwidth(level, pos);
        }
    }
    
    /**
     * Called when the block is removed
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        super.m_6810_(state, level, pos, newState, isMoving);
        // Update all neighbors when a cable is removed
        if (!state.m_60713_(newState.m_60734_())) {
            updateConnections(level, pos);
            // Recalculate network when cable is removed
            if (!level.f_46443_) {
                // The search starts at the vacated position and expands into its remaining
                // neighbours. Only the first server reached is notified, even if the removal
                // leaves separate parts that each reach a different server.
                recalculateNetworkBandwidth(level, pos);
            }
        }
    }
    
    /**
     * Update all neighbor cables
     */
    private void updateConnections(Level level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(dir);
            BlockState neighborState = level.m_8055_(neighborPos);
            if (neighborState.m_60734_() instanceof FiberCableBlock) {
                // Flag 3 combines a neighbour update with a client sync. The neighbour's existing
                // state is written back unchanged.
                level.m_7731_(neighborPos, neighborState, 3); // Force update
            }
        }
    }
    
    /**
     * Recalculate bandwidth for the first server found in this network
     */
    private void recalculateNetworkBandwidth(Level level, BlockPos pos) {
        // Search the network for an ISP server
        Queue<BlockPos> queue = new LinkedList<>();
        // Positions are marked when they are queued, not when they are polled. Each position
        // therefore enters the queue at most once, even when several neighbours lead to it.
        Set<BlockPos> visited = new HashSet<>();
        
        queue.add(pos);
        visited.add(pos);
        
        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockState currentState = level.m_8055_(current);
            
            // If we find a server, recalculate its bandwidth
            if (currentState.m_60734_() instanceof ISPServerBlock) {
                // A server block must hold an ISPServerBlockEntity or nothing. Any other block
                // entity type makes this cast throw.
                ISPServerBlockEntity serverBE = 
                    (ISPServerBlockEntity) level.m_7702_(current);
                if (serverBE != null) {
                    serverBE.onNetworkChanged();
                }
                // The search is breadth-first, so the server notified is the one nearest by hop
                // count. When no server is reachable, the loop ends once the queue empties, and
                // network size has no cap.
                return; // Found a server, stop searching
            }
            
            // Add all connected cables, splitters, modems and servers
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = current.m_121945_(dir);
                if (!visited.contains(neighbor)) {
                    BlockState neighborState = level.m_8055_(neighbor);
                    // Towers are left out here, although shouldConnect links cables to them.
                    if (neighborState.m_60734_() instanceof FiberCableBlock ||
                        neighborState.m_60734_() instanceof FiberSplitterNodeBlock ||
                        neighborState.m_60734_() instanceof FiberONTModemBlock ||
                        neighborState.m_60734_() instanceof ISPServerBlock) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
        }
    }
    
    /**
     * Check if this cable should connect to a neighbor
     */
    private boolean shouldConnect(BlockGetter level, BlockPos pos, Direction dir) {
        // Only the neighbour's block type is checked. The neighbour's own connection flags do not
        // matter.
        BlockPos neighborPos = pos.m_121945_(dir);
        BlockState neighborState = level.m_8055_(neighborPos);
        
        // Connect to other fiber cables
        if (neighborState.m_60734_() instanceof FiberCableBlock) {
            return true;
        }
        
        // Connect to ISP server
        if (neighborState.m_60734_() instanceof ISPServerBlock) {
            return true;
        }
        
        // Connect to fiber splitter nodes
        if (neighborState.m_60734_() instanceof FiberSplitterNodeBlock) {
            return true;
        }
        
        // Connect to fiber ONT modems
        if (neighborState.m_60734_() instanceof FiberONTModemBlock) {
            return true;
        }
        
        // Connect to towers
        if (neighborState.m_60734_() instanceof TowerBlock ||
            neighborState.m_60734_() instanceof Tower5GULR9Block ||
            neighborState.m_60734_() instanceof Tower5GUCBlock ||
            neighborState.m_60734_() instanceof TowerEBlock) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Find connected ISP server by traversing the cable network
     * Returns the server pos, or null if none is reachable
     */
    public static BlockPos findISPServer(Level level, BlockPos startPos) {
        // The cap of 200 means a server up to 200 hops away can still be returned. One visited set
        // is shared by every branch of the search.
        return traceToServer(level, startPos, 0, 200, new HashSet<>());
    }
    
    /**
     * Recursively trace cable network to find ISP server
     */
    private static BlockPos traceToServer(Level level, BlockPos pos, int depth, int maxDepth, Set<BlockPos> visited) {
        // The depth check runs before the visited mark, so a position cut off by the cap stays
        // unmarked and can still be reached along a shorter path.
        if (depth > maxDepth) return null;
        if (!visited.add(pos)) return null; // Already visited
        
        BlockState state = level.m_8055_(pos);
        boolean isCable = state.m_60734_() instanceof FiberCableBlock;
        boolean isSplitter = state.m_60734_() instanceof FiberSplitterNodeBlock;
        
        // If it's a server, we found it!
        if (state.m_60734_() instanceof ISPServerBlock) {
            return pos;
        }
        
        // If it's not a cable or splitter, check all neighbors
        if (!isCable && !isSplitter) {
            // Check all neighbors
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = pos.m_121945_(dir);
                BlockState neighborState = level.m_8055_(neighborPos);
                
                if (neighborState.m_60734_() instanceof FiberCableBlock ||
                    neighborState.m_60734_() instanceof FiberSplitterNodeBlock ||
                    neighborState.m_60734_() instanceof ISPServerBlock) {
                    BlockPos result = traceToServer(level, neighborPos, depth + 1, maxDepth, visited);
                    if (result != null) return result;
                }
            }
            return null;
        }
        
        // Trace in directions where cable/splitter is connected
        for (Direction dir : Direction.values()) {
            // A splitter follows all six directions, and a cable only those whose flag is true. A
            // neighbour of any other type then scans its own neighbours through the branch above.
            if (!isCable || state.m_61143_(getPropertyForDirection(dir))) {
                BlockPos neighborPos = pos.m_121945_(dir);
                BlockPos result = traceToServer(level, neighborPos, depth + 1, maxDepth, visited);
                if (result != null) return result;
            }
        }
        
        return null;
    }
    
    /**
     * Get the BooleanProperty for a given direction
     */
    public static BooleanProperty getPropertyForDirection(Direction dir) {
        // The switch covers all six Direction constants, so no default branch is needed.
        return switch (dir) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case EAST -> EAST;
            case WEST -> WEST;
            case UP -> UP;
            case DOWN -> DOWN;
        };
    }
}
