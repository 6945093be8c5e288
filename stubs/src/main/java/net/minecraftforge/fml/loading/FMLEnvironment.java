// Stand-in for Forge's FMLEnvironment: the physical side this process is (loader stand-in, not
// part of the mod). The stand-in is a client with its integrated server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static final Dist dist = Dist.CLIENT;
}
