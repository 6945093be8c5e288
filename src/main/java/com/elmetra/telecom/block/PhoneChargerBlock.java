/*
 * Handles use of a charger block on the server by sending an action-bar message: with a phone in
 * hand it shows the phone's battery or an offline notice, otherwise whether the block is receiving
 * redstone power.
 */
package com.elmetra.telecom.block;

import com.elmetra.telecom.item.PhoneItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class PhoneChargerBlock extends Block {

    public PhoneChargerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client just reports success; all checks and messages happen on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        ItemStack held = player.m_21120_(hand);
        if (held.m_41720_() instanceof PhoneItem) {
            if (level.m_276867_(pos)) {
                // The battery is rounded to a whole number, so a value of 87.6 shows as "88%
                // battery".
                player.m_5661_(Component.m_237113_("Phone charging - " + String.format("%.0f", PhoneItem.getBattery(held)) + "% battery"), true);
            } else {
                player.m_5661_(Component.m_237113_("Charger offline - power it with redstone"), true);
            }
        } else {
            player.m_5661_(Component.m_237113_(level.m_276867_(pos) ? "Charger active (redstone)" : "Charger needs redstone power"), true);
        }
        // CONSUME ends the interaction on the server in every branch.
        return InteractionResult.CONSUME;
    }
}
