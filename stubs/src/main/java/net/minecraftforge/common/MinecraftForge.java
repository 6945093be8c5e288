// Stand-in for Forge's MinecraftForge (loader stand-in, not part of the mod).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    private MinecraftForge() {}

    public static final IEventBus EVENT_BUS = new EventBus();
}
