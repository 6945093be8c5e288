/*
 * Handles client-only game events with three jobs. It runs a three-step photo sequence, driven by
 * ClientState.photoStage across end-of-tick callbacks. It draws a signal text after GUI overlays
 * from the last signal packet kept in ClientState. It also suppresses the E key on this mod's
 * screens.
 */
package com.elmetra.telecom.client;

import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elmetra", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
class ClientForgeEvents
{
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without a local player nothing can be captured, so any pending photo sequence is
        // dropped.
        if (mc.f_91074_ == null) { ClientState.photoStage = 0; return; }
        // Stage 1 hides the GUI and waits a tick so the next frame renders without it, stage 2
        // captures, and stage 3 shows the GUI again; 0 is idle.
        switch (ClientState.photoStage)
        {
            case 1 -> { mc.f_91066_.f_92062_ = true; ClientState.photoStage = 2; }
            case 2 -> {
                // Set before capturing so that a failed save still restores the GUI on the next
                // tick.
                ClientState.photoStage = 3;
                try {
                    NativeImage img = Screenshot.m_92279_(mc.m_91385_());
                    File dir = new File(mc.f_91069_, "screenshots/elmetra");
                    dir.mkdirs();
                    File out = new File(dir, "elmetra_cam_" + System.currentTimeMillis() + ".png");
                    img.m_85056_(out);
                    img.close();
                    mc.f_91074_.m_5661_(Component.m_237113_("Photo saved: " + out.getName()), true);
                } catch (Throwable t) {
                    mc.f_91074_.m_5661_(Component.m_237113_("Photo failed: " + t.getMessage()), true);
                }
            }
            case 3 -> { mc.f_91066_.f_92062_ = false; ClientState.photoStage = 0; }
            default -> {}
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event)
    {
        renderSignalIndicator(event.getGuiGraphics());
    }

    @SubscribeEvent
    public static void onScreenKeyPressed(ScreenEvent.KeyPressed.Pre event)
    {
        // Cancelled before the screen handles it, so E never reaches the key handling of any
        // screen whose class is in the client.screen package.
        if (event.getKeyCode() == org.lwjgl.glfw.GLFW.GLFW_KEY_E
                && event.getScreen() != null
                && event.getScreen().getClass().getName().startsWith("com.elmetra.telecom.client.screen"))
        {
            event.setCanceled(true);
        }
    }

    private static void renderSignalIndicator(GuiGraphics g)
    {
        S2CSignalUpdatePacket sig = ClientState.currentSignal;
        if (sig == null || !sig.connected) return;
        Minecraft mc = Minecraft.m_91087_();
        int x = mc.m_91268_().m_85445_() / 2;
        int y = mc.m_91268_().m_85446_() - 30;
        // 4–5 bars draw green, 2–3 yellow and 0–1 red; 3 bars, for example, give yellow text
        // ending in "3/5".
        int barColor = sig.bars >= 4 ? 0xFF44FF44 : sig.bars >= 2 ? 0xFFFFFF44 : 0xFFFF4444;
        g.m_280056_(mc.f_91062_, sig.techShort + " " + sig.bars + "/5", x - 40, y, barColor, false);
        if (sig.wifiConnected)
            g.m_280056_(mc.f_91062_, "WiFi", x + 20, y, 0xFF4444FF, false);
    }
}
