/*
 * Sells a SIM plan for emeralds. handle finds the plan by id in the chosen operator's plan list
 * and checks the player's total emeralds against its price. It then looks for the first phone in
 * the inventory list that has no SIM. For that phone it takes the emeralds, creates the SIM from
 * the plan's allowances, stores it in the phone, and registers the new number with MessageStore
 * (under the player's name) and VoLTEManager (under the player's UUID). Emeralds are taken only
 * once a phone is found, so a failed purchase costs nothing.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.data.MessageStore;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.Plan;
import com.elmetra.telecom.telecom.PlanRegistry;
import com.elmetra.telecom.telecom.SimCard;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Client → Server: buy a SIM plan from a store. */
public class C2SBuySimPacket {
    public final BlockPos storePos;
    public final String   planId;
    public final String   operatorId;  // which operator we're buying from

    public C2SBuySimPacket(BlockPos p, String pl, String op) {
        storePos = p; planId = pl; operatorId = op;
    }

    public static void encode(C2SBuySimPacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.storePos); buf.m_130072_(p.planId, 32); buf.m_130072_(p.operatorId, 32);
    }
    public static C2SBuySimPacket decode(FriendlyByteBuf buf) {
        return new C2SBuySimPacket(buf.m_130135_(), buf.m_130136_(32), buf.m_130136_(32));
    }
    public static void handle(C2SBuySimPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            var plans = PlanRegistry.get(player.m_284548_()).allForOperator(player.m_284548_(), pkt.operatorId);
            // If two plans share an id, the first one in the operator's list is sold.
            Plan plan = plans.stream().filter(p -> p.id.equals(pkt.planId)).findFirst().orElse(null);
            if (plan == null) return;
            int emeralds = countEmeralds(player);
            // The price is compared with the sum over all stacks, so emeralds spread across
            // several slots count together.
            if (emeralds < plan.priceEmeralds) {
                player.m_5661_(Component.m_237113_("Not enough emeralds! Need " + plan.priceEmeralds), true);
                return;
            }
            // Find a phone without a SIM in inventory
            for (ItemStack s : player.m_150109_().f_35974_) {
                // Only the first phone without a SIM gets the card; phones that already have a SIM
                // are passed over.
                if (s.m_41720_() instanceof PhoneItem && PhoneItem.getSim(s) == null) {
                    // The emeralds are removed before the SIM is built. The count check above
                    // guarantees there are enough to cover the price.
                    removeEmeralds(player, plan.priceEmeralds);
                    SimCard sim = SimCard.createNew(pkt.operatorId, plan.id,
                        plan.billing, plan.dataMb(), plan.minutes, plan.sms, 0, plan.unlimited);
                    // Roaming is not passed to createNew, so it is copied onto the SIM separately
                    // here.
                    sim.roamingEnabled = plan.roaming;
                    PhoneItem.setSim(s, sim);
                    player.m_5661_(Component.m_237113_("SIM activated: " + plan.name + " | " + sim.phoneNumber), true);
                    MessageStore.get(player.m_284548_()).registerNumber(sim.phoneNumber, player.m_7755_().getString());
                    com.elmetra.telecom.telecom.VoLTEManager.registerNumber(player.m_20148_(), sim.phoneNumber);
                    return;
                }
            }
            player.m_5661_(Component.m_237113_("No empty phone slot found!"), true);
        });
        ctx.get().setPacketHandled(true);
    }
    private static int countEmeralds(ServerPlayer p) {
        // Adds up the counts of every emerald stack in the scanned list; for example, stacks of 40
        // and 30 give 70.
        int c = 0; for (ItemStack s : p.m_150109_().f_35974_) if (s.m_150930_(net.minecraft.world.item.Items.f_42616_)) c += s.m_41613_(); return c;
    }
    /**
     * Shrinks emerald stacks in inventory order until the amount is covered. For example, with 50
     * to take and stacks of 40 and 30, it takes 40, then 10, leaving 20. If there are too few
     * emeralds, it simply stops once the list ends.
     */
    private static void removeEmeralds(ServerPlayer p, int amount) {
        for (ItemStack s : p.m_150109_().f_35974_) {
            if (amount <= 0) break;
            if (s.m_150930_(net.minecraft.world.item.Items.f_42616_)) {
                int t = Math.min(amount, s.m_41613_()); s.m_41774_(t); amount -= t;
            }
        }
    }
}
