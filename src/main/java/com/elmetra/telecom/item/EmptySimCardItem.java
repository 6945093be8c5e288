/*
 * Turns a held empty SIM into a new SIM record, writes it into the first phone in the inventory
 * that has none, and uses up one item. On success the new number is registered with MessageStore
 * and VoLTEManager so messages can reach the player. The tooltip describes the resulting card.
 */
package com.elmetra.telecom.item;

import com.elmetra.telecom.data.MessageStore;
import com.elmetra.telecom.telecom.SimCard;
import com.elmetra.telecom.telecom.VoLTEManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns an empty SIM into a Delta Mobile MVNO SIM and installs it in the first phone without a SIM
 * found in the inventory.
 */
public class EmptySimCardItem extends Item {

    public EmptySimCardItem(Properties p) { super(p); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player,
                                                   @NotNull InteractionHand hand) {
        ItemStack emptySim = player.m_21120_(hand);
        // When f_46443_ is set the method returns at once, so the search, SIM creation and
        // registration below run only when it is false.
        if (level.f_46443_) return InteractionResultHolder.m_19092_(emptySim, true);

        // Find a phone
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack slotStack = player.m_150109_().m_8020_(i);
            if (!(slotStack.m_41720_() instanceof PhoneItem)) continue;

            // A phone that already holds a SIM is skipped, so its card is never overwritten.
            if (PhoneItem.getSim(slotStack) != null) continue;

            // Create a Delta Mobile MVNO SIM and put it in the phone
            String mvnoId   = "delta";
            String mvnoName = "Delta Mobile";

            // The operator is always delta on an mvno plan, prepaid, with the fixed values shown
            // and a false final flag; the phone number comes from SimCard.createNew.
            SimCard sc = SimCard.createNew(
                    mvnoId, "mvno",
                    SimCard.BillingType.PREPAY,
                    1024.0, 60, 100, 5, false);

            PhoneItem.setSim(slotStack, sc);
            // One empty SIM is used up only after the new card has been written to the phone.
            emptySim.m_41774_(1);

            player.m_5661_(
                    Component.m_237113_(
                            "MVNO SIM created: " + mvnoName + " | " + sc.phoneNumber
                    ).m_130940_(ChatFormatting.AQUA), true);

            if (player instanceof ServerPlayer sp) {
                // Links the new number to the player's name for SMS lookup, and to the player
                // through VoLTEManager.registerNumber.
                MessageStore.get(sp.m_284548_())
                        .registerNumber(sc.phoneNumber, player.m_7755_().getString());
                VoLTEManager.registerNumber(
                        player.m_20148_(), sc.phoneNumber);
            }
            return InteractionResultHolder.m_19092_(emptySim, level.m_5776_());
        }

        // Reached when there is no phone or every phone already holds a SIM, so no item is used
        // up.
        player.m_5661_(
                Component.m_237113_("No phone found in inventory")
                        .m_130940_(ChatFormatting.RED), true);
        return InteractionResultHolder.m_19098_(emptySim);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level,
                                 @NotNull List<Component> lines,
                                 @NotNull TooltipFlag flag) {
        lines.add(Component.m_237113_("Empty SIM Card")
                .m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237113_("Right-click with phone to create MVNO SIM")
                .m_130940_(ChatFormatting.DARK_GRAY));
        lines.add(Component.m_237113_("Creates: Delta Mobile")
                .m_130940_(ChatFormatting.AQUA));
    }
}
