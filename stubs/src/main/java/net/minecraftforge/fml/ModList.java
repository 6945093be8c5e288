// Stand-in for Forge's ModList (loader stand-in, not part of the mod).
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>(Set.of("minecraft", "forge"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Called by the loader for every mod it loads. */
    public void add(String modId) { loaded.add(modId); }

    public void remove(String modId) { loaded.remove(modId); }
}
