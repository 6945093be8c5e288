/*
 * Using the phone opens PhoneScreen unless its stored battery is 0.5 or below. Using it on a
 * router block writes that router's position and a connected Wi-Fi state into the player's
 * persistent data. Static helpers read and write the SIM (a SimCard saved under the sim key) and
 * the battery (batt, 0 to 100) on any stack. They also find SIMs in the hands or anywhere in the
 * inventory, and the SIM items use getSim and setSim to install cards.
 */
package com.elmetra.telecom.item;

import com.elmetra.telecom.block.RouterBlock;
import com.elmetra.telecom.client.screen.PhoneScreen;
import com.elmetra.telecom.telecom.SimCard;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Phone item that keeps its SIM and battery level in the stack's tag; its Wi-Fi link is in the
 * player's data.
 */
public class PhoneItem extends Item {

    private final String modelName;

    /**
     * Defaults the model name, which is also the stack's display name.
     */
    public PhoneItem(Properties p) { this(p, "Pixel 10a"); }

    public PhoneItem(Properties p, String modelName) {
        super(p);
        this.modelName = modelName;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_(modelName);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // At a charge of 0.5 or less PhoneScreen does not open: the battery counts as empty.
        if (getBattery(stack) <= 0.5f) {
            // A stack with no batt value counts as 100, so a new phone never hits this branch.
            player.m_5661_(
                    Component.m_237113_(
                            "§cPhone battery is dead - charge it near a powered Phone Charger"),
                    true);
            return InteractionResultHolder.m_19096_(stack);
        }

        // The screen opens only when f_46443_ is set and only on the client distribution; the
        // hand's stack comes back unchanged either way.
        if (level.f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    Minecraft.m_91087_().m_91152_(new PhoneScreen(modelName)));
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    // ── NFC 1-Click Auto-Connect (right-click on a block) ─────────────────
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);

        // If the clicked block is a router
        if (state.m_60734_() instanceof RouterBlock || state.m_60734_().m_7705_().contains("router")) {
            if (!level.f_46443_ && context.m_43723_() != null) {
                // Store the access point's details straight in NBT and turn Wi-Fi on
                CompoundTag nbt = context.m_43723_().getPersistentData();
                // The SSID uses X and Z only: a router at 12, 70, -40 gives Router_12_-40, so
                // routers stacked in one column share a name.
                nbt.m_128359_("elmetra_wifi_ssid", "Router_" + pos.m_123341_() + "_" + pos.m_123343_());
                nbt.m_128405_("elmetra_wifi_x", pos.m_123341_());
                nbt.m_128405_("elmetra_wifi_y", pos.m_123342_());
                nbt.m_128405_("elmetra_wifi_z", pos.m_123343_());
                nbt.m_128379_("elmetra_wifi_connected", true);
                // Signal is always written as 4, whatever the distance; the stored coordinates are
                // those of the clicked block.
                nbt.m_128405_("elmetra_wifi_signal", 4);
                
                context.m_43723_().m_5661_(Component.m_237113_("§a[NFC] Connected to Wi-Fi safely via Tap!§r"), true);
            }
            // Clicking a router-like block returns here, whatever f_46443_ is; any other block
            // gets PASS.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    // ── Hover tooltip ─────────────────────────────────────────────────────────
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                 List<Component> lines, TooltipFlag flag) {
        // Shows operator, number, plan and billing from the stack's SIM, or the no-SIM line when
        // getSim returns null, which also happens when the tag fails to load.
        SimCard sim = getSim(stack);
        if (sim != null) {
            lines.add(Component.m_237113_(sim.operatorId.toUpperCase() + " | " + sim.phoneNumber)
                    .m_130940_(ChatFormatting.AQUA));
            lines.add(Component.m_237113_("Plan: " + sim.planId + " | " +
                            (sim.billingType == SimCard.BillingType.POSTPAY ? "Postpay" : "Prepay"))
                    .m_130940_(ChatFormatting.GRAY));
            if (sim.roamingEnabled) {
                lines.add(Component.m_237113_("Roaming: ON").m_130940_(ChatFormatting.GREEN));
            }
        } else {
            lines.add(Component.m_237113_("No SIM - insert SimCard").m_130940_(ChatFormatting.RED));
        }
    }

    // ── SIM operations ───────────────────────────────────────────────────────────
    @Nullable
    public static SimCard getSim(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag or no sim key has no SIM; any exception while loading also yields
        // null instead of propagating.
        if (tag == null || !tag.m_128441_("sim")) return null;
        try {
            return SimCard.load(tag.m_128469_("sim"));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static SimCard getSim(Player player) {
        if (player == null) return null;
        // The main hand is checked first, so with a phone in each hand the main-hand SIM is
        // returned.
        ItemStack mainHand = player.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack offHand = player.m_21120_(InteractionHand.OFF_HAND);

        SimCard sim = getSim(mainHand);
        if (sim != null) return sim;

        return getSim(offHand);
    }

    /**
     * Returns any SIM in the inventory, whether held in hand or not.
     */
    @Nullable
    public static SimCard getAnySim(Player player) {
        if (player == null) return null;
        // Scans slots in index order and returns the first readable SIM, so with several phones
        // the lowest slot wins.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            SimCard sim = getSim(player.m_150109_().m_8020_(i));
            if (sim != null) return sim;
        }
        return null;
    }

    /**
     * Writes a SIM read with getAnySim back to the stack it came from, the first holding a SIM.
     */
    public static void saveAnySim(Player player, SimCard sim) {
        // Uses the same scan order as getAnySim, so it writes to the stack that supplied the SIM
        // if the inventory has not changed in between; with no SIM anywhere nothing is written.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (getSim(s) != null) { setSim(s, sim); return; }
        }
    }

    public static void setSim(ItemStack stack, @Nullable SimCard sim) {
        // Creates the tag if needed; a null sim removes the sim key, leaving the phone empty.
        CompoundTag tag = stack.m_41784_();
        if (sim == null) {
            tag.m_128473_("sim");
        } else {
            tag.m_128365_("sim", sim.save());
        }
    }

    public static float getBattery(ItemStack stack) {
        // An empty stack, or one with no batt value, reports a full 100.
        if (stack == null || stack.m_41619_()) return 100f;
        CompoundTag tag = stack.m_41783_();
        return (tag != null && tag.m_128441_("batt"))
                ? tag.m_128457_("batt") : 100f;
    }

    public static void addBattery(ItemStack stack, float delta) {
        if (stack == null || stack.m_41619_()) return;
        // A zero change returns before any tag is created on the stack.
        if (delta == 0f) return;
        CompoundTag tag = stack.m_41784_();
        float current = tag.m_128441_("batt") ? tag.m_128457_("batt") : 100f;
        // Clamps to 0 to 100: at 98 with delta 5 the stored value is 100, and at 2 with delta -5
        // it is 0.
        tag.m_128350_("batt", Math.max(0f, Math.min(100f, current + delta)));
    }
}
