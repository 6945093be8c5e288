// Stand-in for Forge's NetworkRegistry (loader stand-in, not part of the mod).
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    /** A channel both sides accept only when each side's predicate takes the other's version. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        String v = version.get();
        if (!clientAccepts.test(v) || !serverAccepts.test(v))
            throw new IllegalStateException("Channel " + name + " refuses its own version " + v);
        SimpleChannel ch = new SimpleChannel(name);
        CHANNELS.put(name, ch);
        return ch;
    }
}
