// Stand-in for Forge's FMLJavaModLoadingContext (loader stand-in, not part of the mod).
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus;

    public FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    /** Set by the loader while it constructs a mod. */
    public static void setCurrent(FMLJavaModLoadingContext ctx) { current = ctx; }

    public static FMLJavaModLoadingContext get() { return current; }

    public IEventBus getModEventBus() { return modBus; }
}
