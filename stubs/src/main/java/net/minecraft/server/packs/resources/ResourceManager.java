// Stand-in for the game's ResourceManager: assets read from the mod's resources (host stand-in,
// not part of the mod).
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    /** getResource */
    public Optional<Resource> m_213713_(ResourceLocation location) {
        URL url = ResourceManager.class.getResource("/assets/" + location.namespace() + "/" + location.path());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
