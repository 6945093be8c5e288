/*
 * Wires up how the mod looks on the client. On client setup it binds each menu type listed here
 * from ElmeTraMenus to the screen class that draws it. On the mod event bus it gives the tower
 * range particle type a sprite-based provider. The menu bindings are what let an opened menu, such
 * as the TowerMenu a tower creates, show its screen on the client.
 */
package com.elmetra.telecom.client;

import com.elmetra.telecom.ElmeTraMenus;
import com.elmetra.telecom.ElmeTraParticles;
import com.elmetra.telecom.client.particle.TowerRangeParticle;
import com.elmetra.telecom.client.screen.BrowserScreen_MCEF;
import com.elmetra.telecom.client.screen.EmergencyAlertScreen;
import com.elmetra.telecom.client.screen.EmergencyDialerScreen;
import com.elmetra.telecom.client.screen.GenericInfoScreen;
import com.elmetra.telecom.client.screen.LaptopScreen;
import com.elmetra.telecom.client.screen.MVNOCreatorScreen;
import com.elmetra.telecom.client.screen.MeshNodeScreen;
import com.elmetra.telecom.client.screen.PhoneSettingsScreen;
import com.elmetra.telecom.client.screen.RouterScreen;
import com.elmetra.telecom.client.screen.SIMCreatorScreen;
import com.elmetra.telecom.client.screen.SimStoreScreen;
import com.elmetra.telecom.client.screen.StarlinkScreen;
import com.elmetra.telecom.client.screen.TowerScreen;
import com.elmetra.telecom.client.screen.UserShopScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "elmetra", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class ClientHooks
{
    private ClientHooks() {}

    public static void onClientSetup(FMLClientSetupEvent event)
    {
        // enqueueWork defers the bindings to the main thread after the setup event, so the screen
        // registry is not written from parallel setup workers.
        event.enqueueWork(() ->
        {
            // Each lambda receives the menu, the player inventory and the title, and passes them
            // unchanged to the screen's constructor; a menu type with no binding here gets no
            // screen on the client.
            MenuScreens.m_96206_(ElmeTraMenus.TOWER.get(), (m,i,t) -> new TowerScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.ROUTER.get(), (m,i,t) -> new RouterScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.MESH_NODE.get(), (m,i,t) -> new MeshNodeScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.STARLINK.get(), (m,i,t) -> new StarlinkScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.MVNO_CREATOR.get(), (m,i,t) -> new MVNOCreatorScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.SIM_CREATOR.get(), (m,i,t) -> new SIMCreatorScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.EMERGENCY_ALERT.get(), (m,i,t) -> new EmergencyAlertScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.SIM_STORE.get(), (m,i,t) -> new SimStoreScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.LAPTOP.get(), (m,i,t) -> new LaptopScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.PHONE_SETTINGS.get(), (m,i,t) -> new PhoneSettingsScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.EMERGENCY_DIALER.get(), (m,i,t) -> new EmergencyDialerScreen(m,i,t));
            // MCEF browser
            MenuScreens.m_96206_(ElmeTraMenus.BROWSER.get(), (m,i,t) -> new BrowserScreen_MCEF(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.USER_SHOP.get(), (m,i,t) -> new UserShopScreen(m,i,t));
            MenuScreens.m_96206_(ElmeTraMenus.GENERIC_INFO.get(), (m,i,t) -> new GenericInfoScreen(m,i,t));
        });
    }

    // ── Particle registry ─────────────────────────────────────────────────────

    @SubscribeEvent
    public static void registerParticles(@NotNull RegisterParticleProvidersEvent event)
    {
        // Without this provider the TOWER_RANGE particles spawned by the emergency tower's client
        // tick would have nothing to render them; Provider::new receives the sprite set loaded for
        // this particle type.
        event.registerSpriteSet(ElmeTraParticles.TOWER_RANGE.get(),
                TowerRangeParticle.Provider::new);
    }
}
