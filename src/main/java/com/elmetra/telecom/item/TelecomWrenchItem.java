/*
 * Handles the wrench's use on a block inside a ServerLevel, branching on the block entity type
 * found at the clicked position. Each branch keeps state in the wrench stack's tag. Clicking a
 * router records its coordinates under LinkedRouterX/Y/Z, and later clicks on a mesh node or
 * Starlink read them back to link that device. A carrier chosen on a Starlink stays on the wrench
 * and is handed to any router clicked afterwards, so the order of clicks matters. Towers instead
 * cycle through the registered operators.
 */
package com.elmetra.telecom.item;

import com.elmetra.telecom.blockentity.MeshNodeBlockEntity;
import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.blockentity.StarlinkBlockEntity;
import com.elmetra.telecom.blockentity.TowerBlockEntity;
import com.elmetra.telecom.telecom.Operator;
import com.elmetra.telecom.telecom.OperatorRegistry;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class TelecomWrenchItem extends Item {

    public TelecomWrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        // When the level's f_46443_ flag is set, the call returns SUCCESS without reading any
        // block entity or tag, so every state change below happens only in a ServerLevel.
        if (ctx.m_43725_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        Level level = ctx.m_43725_();
        if (!(level instanceof ServerLevel sl)) return InteractionResult.PASS;
        BlockEntity be = sl.m_7702_(ctx.m_8083_());
        Player player = ctx.m_43723_();
        // A use with no player is passed on, so every branch below can send that player a status
        // message.
        if (player == null) return InteractionResult.PASS;

        ItemStack wrench = ctx.m_43722_();

        if (be instanceof RouterBlockEntity router) {
            // Copy router position to wrench for linking other devices
            CompoundTag nbt = wrench.m_41784_();
            // The position is stored as three separate ints. The mesh node and Starlink branches
            // rebuild a BlockPos from these three keys, but they test only for LinkedRouterX.
            nbt.m_128405_("LinkedRouterX", ctx.m_8083_().m_123341_());
            nbt.m_128405_("LinkedRouterY", ctx.m_8083_().m_123342_());
            nbt.m_128405_("LinkedRouterZ", ctx.m_8083_().m_123343_());

            // If wrench has carrier info, transfer it to router
            if (nbt.m_128441_("CarrierOperator")) {
                // The Starlink branch writes CarrierOperator and SpeedCap together, so a wrench
                // set there supplies both values. Nothing removes them afterwards, so every later
                // router click transfers the same carrier again.
                router.setCarrierOperator(nbt.m_128461_("CarrierOperator"));
                router.setSpeedCap(nbt.m_128451_("SpeedCap"));
                player.m_5661_(Component.m_237113_("§aCarrier " + nbt.m_128461_("CarrierOperator") + " transferred to Router§r"), true);
            }

            player.m_5661_(Component.m_237113_("§aRouter Position Copied to Wrench§r"), true);
            return InteractionResult.CONSUME;
        }
        
        if (be instanceof MeshNodeBlockEntity node) {
            // Link to router bound to this wrench
            CompoundTag nbt = wrench.m_41783_();
            // The null check covers a stack that has no tag at all. Both outcomes consume the
            // click, and the hint message tells the player to click a router first.
            if (nbt != null && nbt.m_128441_("LinkedRouterX")) {
                BlockPos routerPos = new BlockPos(
                    nbt.m_128451_("LinkedRouterX"),
                    nbt.m_128451_("LinkedRouterY"),
                    nbt.m_128451_("LinkedRouterZ")
                );
                node.setLinkedRouterPos(routerPos);
                
                // 5G Mesh always uses TM operator
                nbt.m_128359_("NetworkOperator", "TM");
                // These operator and type keys go into the wrench's tag, not into the node. The
                // node only receives the router position.
                nbt.m_128359_("NetworkType", "5G");
                player.m_5661_(Component.m_237113_("§aMesh Node linked to Router at " + routerPos + " (Carrier: TM)§r"), true);
                return InteractionResult.CONSUME;
            } else {
                player.m_5661_(Component.m_237113_("§cNo router position saved in wrench. Right-click a router first.§r"), true);
                return InteractionResult.CONSUME;
            }
        }

        if (be instanceof StarlinkBlockEntity starlink) {
            // Toggle between TM Star and Onedot Celestial
            CompoundTag nbt = wrench.m_41784_();
            // Toggle trace: an empty or any other stored carrier becomes TM Star with SpeedCap
            // 800, and TM Star becomes Onedot Celestial with 811. Repeated clicks therefore
            // alternate between the two.
            String currentCarrier = nbt.m_128461_("CarrierOperator");
            String newCarrier = "TM Star";
            
            if (currentCarrier.equals("TM Star")) {
                newCarrier = "Onedot Celestial";
            }
            
            nbt.m_128359_("CarrierOperator", newCarrier);
            nbt.m_128359_("NetworkOperator", newCarrier);
            nbt.m_128359_("NetworkType", "Satellite");
            nbt.m_128405_("SpeedCap", newCarrier.equals("TM Star") ? 800 : 811);
            
            // If wrench has linked router, also link starlink to that router
            if (nbt.m_128441_("LinkedRouterX")) {
                // Linking needs a router clicked earlier. Without one, the new carrier stays on
                // the wrench until a router click transfers it.
                BlockPos routerPos = new BlockPos(
                    nbt.m_128451_("LinkedRouterX"),
                    nbt.m_128451_("LinkedRouterY"),
                    nbt.m_128451_("LinkedRouterZ")
                );
                starlink.setLinkedRouterPos(routerPos);
                starlink.setCarrierOperator(newCarrier);
                // The displayed speed repeats the 800/811 choice written to SpeedCap above, so the
                // two must be changed together.
                player.m_5661_(Component.m_237113_("§aStarlink linked to Router at " + routerPos + " (Carrier: " + newCarrier + " - " + (newCarrier.equals("TM Star") ? "800" : "811") + " Mbps)§r"), true);
                player.m_5661_(Component.m_237113_("§7Wrench on Starlink cycles carrier: §fTM Star §7↔ §fOnedot Celestial§r"), true);
                return InteractionResult.CONSUME;
            }
            
            // No linked router yet: just report the chosen carrier
            player.m_5661_(Component.m_237113_("§aCarrier set to " + newCarrier + " - Right-click a router to link§r"), true);
            player.m_5661_(Component.m_237113_("§7Wrench on Starlink cycles carrier: §fTM Star §7↔ §fOnedot Celestial§r"), true);
            return InteractionResult.CONSUME;
        }

        if (be instanceof TowerBlockEntity tower) {
            // The registry's operators are copied into a list so they can be indexed. With none
            // registered, the click is passed on.
            java.util.List<Operator> ops =
                    new ArrayList<>(OperatorRegistry.get(sl).all());
            if (ops.isEmpty()) return InteractionResult.PASS;

            int idx = 0;
            // This finds the tower's current operator by case-insensitive id and picks the next
            // one, wrapping with modulo: with three operators and the current one at index 2, the
            // result is 0. If the current id is not found, idx stays 0 and the first operator is
            // chosen.
            for (int i = 0; i < ops.size(); i++) {
                if (ops.get(i).id.equalsIgnoreCase(tower.operatorId())) {
                    idx = (i + 1) % ops.size();
                    break;
                }
            }
            tower.setOperatorId(ops.get(idx).id);
            player.m_5661_(
                    Component.m_237113_("Operator → " + ops.get(idx).name)
                            .m_130940_(ChatFormatting.AQUA), true);
            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }

    /**
     * Returns the meshId string, or null when the stack has no tag or no meshId key.
     */
    private static String getMeshId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("meshId") ? tag.m_128461_("meshId") : null;
    }

    /**
     * Writes through the accessor that the router and Starlink branches also use for writing, so
     * the tag exists for the write.
     */
    private static void setMeshId(ItemStack stack, String id) {
        stack.m_41784_().m_128359_("meshId", id);
    }
}
