/*
 * Handles a User Shop button press sent from the client. encode and decode carry the block
 * position and a button name. handle does its work on the server thread, and only when there is a
 * sender and a UserShopBlockEntity at that position. "emeralds" credits the first emerald stack in
 * the inventory to the shop, and "sim" uses up one empty SIM card to create a new prepaid onedot
 * SIM. Each outcome is reported on the player's action bar.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.blockentity.UserShopBlockEntity;
import com.elmetra.telecom.item.EmptySimCardItem;
import com.elmetra.telecom.telecom.SimCard;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

/** Client → Server: a User Shop button, "emeralds" (Insert Emeralds) or "sim" (Insert Empty SIM). */
public class C2SUserShopPacket {
    public final BlockPos pos;
    public final String   button;

    public C2SUserShopPacket(BlockPos pos, String button) {
        this.pos = pos; this.button = button;
    }

    public static void encode(C2SUserShopPacket p, FriendlyByteBuf buf) {
        // Keep this order in step with decode: position first, then the button name, with the same
        // 16 bound on both sides.
        buf.m_130064_(p.pos); buf.m_130072_(p.button, 16);
    }

    public static C2SUserShopPacket decode(FriendlyByteBuf buf) {
        return new C2SUserShopPacket(buf.m_130135_(), buf.m_130136_(16));
    }

    public static void handle(C2SUserShopPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The world and inventory are touched only inside enqueueWork, on the server thread;
        // setPacketHandled below runs at once, before that work.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // A position with no block entity, or a block entity of another type, makes the press
            // do nothing.
            if (!(player.m_284548_().m_7702_(pkt.pos) instanceof UserShopBlockEntity shop)) return;
            if (pkt.button.equals("emeralds")) insertEmeralds(player, shop);
            else if (pkt.button.equals("sim")) insertEmptySim(player);
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Only the first emerald stack in slot order is taken, and it is taken whole: with 64 in slot
     * 0 and 10 in slot 5, 64 are credited and slot 5 is left as it was.
     */
    private static void insertEmeralds(ServerPlayer player, UserShopBlockEntity shop) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() == Items.f_42616_) {
                int count = stack.m_41613_();
                shop.addEmeralds(count);
                stack.m_41774_(count);
                player.m_5661_(Component.m_237113_("Added " + count + " emeralds to shop"), true);
                return;
            }
        }
        player.m_5661_(Component.m_237113_("No emeralds in inventory"), true);
    }

    /**
     * The first empty SIM card found loses one item, and the new SIM's number is shown; with no
     * such card, only the failure message is sent.
     */
    private static void insertEmptySim(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof EmptySimCardItem) {
                SimCard sim = SimCard.createNew("onedot", "user_shop",
                    SimCard.BillingType.PREPAY, 1024, 60, 100, 0, false);
                player.m_5661_(Component.m_237113_("New SIM: " + sim.phoneNumber), true);
                stack.m_41774_(1);
                return;
            }
        }
        player.m_5661_(Component.m_237113_("No empty SIM card in inventory"), true);
    }
}
