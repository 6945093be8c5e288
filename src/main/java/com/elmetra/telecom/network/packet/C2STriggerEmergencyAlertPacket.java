/*
 * Broadcasts an emergency alert from a player in two ways. Players in the sender's level within
 * 200 blocks get an S2CEmergencyAlertPacket naming the sender, their coordinates and dimension,
 * and the receiver's own rounded-down distance. Then every online player holding a phone with a
 * SIM gets an SMS from 311 through MessageStore, wherever they are. Text is accepted only from the
 * alert block's menu, or when it is the fixed SOS string.
 */
package com.elmetra.telecom.network.packet;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.data.MessageStore;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.menu.EmergencyAlertMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class C2STriggerEmergencyAlertPacket {
    private final String operator;
    private final String message;

    public C2STriggerEmergencyAlertPacket(String operator, String message) {
        this.operator = operator;
        this.message = message;
    }

    /**
     * Reads the two strings in the order encode writes them: operator first, then message.
     */
    public C2STriggerEmergencyAlertPacket(FriendlyByteBuf buf) {
        this.operator = buf.m_130277_();
        this.message = buf.m_130277_();
    }

    public static void encode(C2STriggerEmergencyAlertPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.operator);
        buf.m_130070_(pkt.message);
    }

    public static C2STriggerEmergencyAlertPacket decode(FriendlyByteBuf buf) {
        return new C2STriggerEmergencyAlertPacket(buf);
    }

    public static void handle(C2STriggerEmergencyAlertPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // Only the alert block's screen, whose menu the sender has open, sends its own text;
            // anywhere else (the phone's SOS button) only the SOS text is sent
            if (!(sender.f_36095_ instanceof EmergencyAlertMenu)
                    && !"EMERGENCY SOS - Player needs help!".equals(pkt.message)) return;
            Level level = sender.m_9236_();
            MessageStore msgStore = MessageStore.get(sender.m_284548_());
            int radius = 200; // blocks
            // Send alert to all players in radius
            BlockPos cpos = sender.m_20183_();
            // Build coordinate + dimension string
            String dim = level.m_46472_().m_135782_().toString();
            // The checks run in order and the first match wins, so minecraft:overworld becomes
            // Overworld. Any dimension matching none of them keeps its full id.
            String dimShort = dim.contains("overworld") ? "Overworld"
                            : dim.contains("nether")    ? "Nether"
                            : dim.contains("the_end")   ? "The End" : dim;
            String coords = cpos.m_123341_() + ", " + cpos.m_123342_() + ", " + cpos.m_123343_();
            String callerName = sender.m_36316_().getName();
            // For the SOS text sent from 10, 64, -3 in the Nether, this gives: EMERGENCY SOS -
            // Player needs help! - NAME @ 10, 64, -3 [Nether].
            String alertBase = pkt.message + " - " + callerName
                + " @ " + coords + " [" + dimShort + "]";
            String smsBody = "🚨 EMERGENCY ALERT: " + alertBase;

            for (ServerPlayer p : sender.f_8924_.m_6846_().m_11314_()) {
                if (p.m_284548_() != level) continue;
                // Squared distances are compared so no square root is needed. The limit is 200 *
                // 200 = 40000, so a player 150 blocks away (22500) is included and one 201 away
                // (40401) is not.
                if (p.m_20183_().m_123331_(cpos) > radius * radius) continue;
                // The cast truncates, so a squared distance of 22900 gives about 151.3 and is
                // shown as 151m.
                int dist = (int) Math.sqrt(p.m_20183_().m_123331_(cpos));
                ElmeTraNetwork.sendToClient(p, new S2CEmergencyAlertPacket(
                    alertBase + " - you are ~" + dist + "m away"));
            }

            // Send emergency SMS from 311 to every online player's phone
            String emergencyNumber = "311";
            // Unlike the alert loop, this loop has no level or radius check.
            for (ServerPlayer p : sender.f_8924_.m_6846_().m_11314_()) {
                // Use the first phone with a SIM
                for (ItemStack stack : p.m_150109_().f_35974_) {
                    if (stack.m_41720_() instanceof PhoneItem
                            && PhoneItem.getSim(stack) != null) {
                        String phoneNumber = PhoneItem.getSim(stack).phoneNumber;
                        msgStore.sendSms(sender, emergencyNumber, phoneNumber,
                            smsBody, level.m_46467_(), false);
                        // Later phones are skipped, and a player with no SIM phone gets no SMS.
                        break; // one SMS per player
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
