package com.elmetra.telecom;

import com.elmetra.telecom.client.ClientHooks;
import com.elmetra.telecom.config.ElmeTraConfig;
import com.elmetra.telecom.telecom.ElmeTraRingtones;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Main mod entry point for ElmeTra.
 *
 * <p>Hooks every DeferredRegister into the mod event bus, registers the network listener,
 * the client setup listener and the config spec.</p>
 *
 * <p>Public constants exposed here are consumed by all other classes.</p>
 */
@Mod(ElmeTra.MODID)
public class ElmeTra {

    /** Mod ID - must match {@code modId} in {@code mods.toml} and all registry namespaces. */
    public static final String MODID = "elmetra";

    /** Logger shared across the entire mod. */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Forge constructs this once while loading the mod. Every DeferredRegister must be attached to
     * the mod bus here, before registry events fire. Otherwise its entries are never registered
     * and later get() calls fail.
     */
    public ElmeTra() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Deferred registers — each hooks into the mod event bus
        ElmeTraBlocks.BLOCKS.register(modBus);
        ElmeTraItems.ITEMS.register(modBus);
        ElmeTraBlockEntities.BLOCK_ENTITIES.register(modBus);
        ElmeTraMenus.MENUS.register(modBus);
        ElmeTraCreativeTabs.TABS.register(modBus);
        ElmeTraParticles.PARTICLES.register(modBus);
        ElmeTraSounds.SOUNDS.register(modBus);
        // Ringtones have their own sound register, separate from ElmeTraSounds. Both must be
        // attached to the same mod bus for their sounds to exist.
        ElmeTraRingtones.SOUNDS.register(modBus);

        // Network message registration
        modBus.addListener(ElmeTraNetwork::register);

        // Client-only setup listener, only added when running on a client.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> modBus.addListener(ClientHooks::onClientSetup));

        // Config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ElmeTraConfig.SPEC);

        // Server event handlers, registered on Forge's main event bus.
        MinecraftForge.EVENT_BUS.register(ElmeTraServerEvents.class);
    }
}
