/*
 * Pushes an emergency message to the client, which plays the EMERGENCY_EAS sound and shows the
 * text with a red bold prefix.
 */
package com.elmetra.telecom.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** S2C: push an emergency alert message + sound broadcast. */
public class S2CEmergencyAlertPacket {
    public final String message;

    public S2CEmergencyAlertPacket(String m) { this.message = m; }

    /**
     * The message is capped at 256 characters on both sides.
     */
    public static void encode(S2CEmergencyAlertPacket p, FriendlyByteBuf b) {
        b.m_130072_(p.message, 256);
    }
    public static S2CEmergencyAlertPacket decode(FriendlyByteBuf b) {
        return new S2CEmergencyAlertPacket(b.m_130136_(256));
    }
    public static void handle(S2CEmergencyAlertPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                net.minecraftforge.api.distmarker.Dist.CLIENT,
                () -> () -> {
                    net.minecraft.client.Minecraft mc =
                        net.minecraft.client.Minecraft.m_91087_();
                    // The sound needs both mc.f_91074_ and mc.f_91073_ to be non-null, while the
                    // text line below needs only f_91074_, so the text can still appear when the
                    // sound is skipped.
                    if (mc.f_91074_ != null && mc.f_91073_ != null) {
                        mc.f_91074_.m_5496_(
                            com.elmetra.telecom.ElmeTraSounds.EMERGENCY_EAS.get(),
                            1f, 1f);
                    }
                    if (mc.f_91074_ != null) mc.f_91074_.m_213846_(
                        net.minecraft.network.chat.Component.m_237113_(
                            "§c§lEMERGENCY ALERT: §f" + pkt.message));
                });
        });
        ctx.get().setPacketHandled(true);
    }
}
