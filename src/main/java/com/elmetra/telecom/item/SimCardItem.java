/*
 * SIM card item that installs a new prepaid basic SIM into the first phone in the inventory,
 * replacing any SIM already there. It then registers the new number with MessageStore and
 * VoLTEManager. The operator comes from the stack's operator tag when present, otherwise from the
 * item's own operatorId, and the tooltip shows the operator and whether the card is an eSIM.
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

public class SimCardItem extends Item {

    /**
     * Default operator, used when the stack has no operator tag; the tooltip also shows it.
     */
    private final String operatorId;
    /**
     * Only changes the tooltip's eSIM or Physical SIM line.
     */
    private final boolean eSim;

    public SimCardItem(Properties p, String opId, boolean eSim) {
        super(p);
        this.operatorId = opId;
        this.eSim       = eSim;
    }

    public String operatorId() { return operatorId; }

    // ── SIM install ───────────────────────────────────────────────────────
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level,
                                                   @NotNull Player player,
                                                   @NotNull InteractionHand hand) {
        ItemStack sim = player.m_21120_(hand);
        // A SIM from the SIM creator carries the typed operator in its tag
        String operatorId = sim.m_41782_() && sim.m_41783_().m_128441_("operator")
                ? sim.m_41783_().m_128461_("operator") : this.operatorId;
        // operatorId is read before this return but used only when f_46443_ is false, where the
        // phone search runs.
        if (level.f_46443_) return InteractionResultHolder.m_19092_(sim, true);

        // Find a phone
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack slotStack = player.m_150109_().m_8020_(i);
            if (!(slotStack.m_41720_() instanceof PhoneItem)) continue;

            SimCard existingSim = PhoneItem.getSim(slotStack);

            if (existingSim == null) {
                // No SIM in the phone → insert it
                SimCard sc = SimCard.createNew(
                        operatorId, "basic",
                        SimCard.BillingType.PREPAY,
                        1024.0, 60, 100, 5, true);
                PhoneItem.setSim(slotStack, sc);
                sim.m_41774_(1);
                player.m_5661_(
                        Component.m_237113_("SIM installed: " + operatorId + " | " + sc.phoneNumber)
                                .m_130940_(ChatFormatting.GREEN), true);

                // Register the number on the server side
                if (player instanceof ServerPlayer sp) {
                    MessageStore.get(sp.m_284548_()).registerNumber(sc.phoneNumber,
                            player.m_7755_().getString());
                    VoLTEManager.registerNumber(player.m_20148_(), sc.phoneNumber);
                }
            } else {
                // Take the old SIM out and put the new SIM in
                PhoneItem.setSim(slotStack, null);
                // The old card is cleared before the new one is written; its number is read only
                // for the chat message below.
                SimCard sc = SimCard.createNew(
                        operatorId, "basic",
                        SimCard.BillingType.PREPAY,
                        1024.0, 60, 100, 5, true);
                PhoneItem.setSim(slotStack, sc);
                sim.m_41774_(1);
                player.m_5661_(
                        Component.m_237113_("SIM swapped: " + existingSim.phoneNumber
                                        + " -> " + sc.phoneNumber)
                                .m_130940_(ChatFormatting.YELLOW), true);

                if (player instanceof ServerPlayer sp) {
                    // Registers the new number exactly as the insert branch does.
                    MessageStore.get(sp.m_284548_()).registerNumber(sc.phoneNumber,
                            player.m_7755_().getString());
                    VoLTEManager.registerNumber(player.m_20148_(), sc.phoneNumber);
                }
            }
            // Returns after the first phone, so one use consumes at most one SIM item.
            return InteractionResultHolder.m_19092_(sim, level.m_5776_());
        }

        // Reached only when no slot holds a PhoneItem; the SIM stack is left unchanged.
        player.m_5661_(
                Component.m_237113_("No phone found in inventory")
                        .m_130940_(ChatFormatting.RED), true);
        return InteractionResultHolder.m_19098_(sim);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level,
                                 @NotNull List<Component> lines,
                                 @NotNull TooltipFlag flag) {
        // Shows this item's operatorId field rather than any tag operator, followed by fixed plan
        // lines.
        lines.add(Component.m_237113_("Operator: " + operatorId.toUpperCase())
                .m_130940_(ChatFormatting.AQUA));
        lines.add(Component.m_237113_(eSim ? "eSIM" : "Physical SIM")
                .m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237113_("Premium Unlimited Plan")
                .m_130940_(ChatFormatting.GOLD));
        lines.add(Component.m_237113_("Unlimited Data, Minutes, SMS")
                .m_130940_(ChatFormatting.GREEN));
        lines.add(Component.m_237113_("Right-click with phone in inventory")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
