// Stand-in for Forge's ModConfig: one registered config file and its spec (loader stand-in, not
// part of the mod).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String modId;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public String fileName() { return modId + "-" + type.name().toLowerCase(java.util.Locale.ROOT) + ".toml"; }

    /** Reads config/&lt;modid&gt;-&lt;type&gt;.toml, writes the defaults and corrections back, and hands the values to the spec. */
    public void load(Path configDir) throws java.io.IOException {
        Files.createDirectories(configDir);
        try (CommentedFileConfig cfg = CommentedFileConfig.builder(configDir.resolve(fileName())).sync().preserveInsertionOrder().build()) {
            cfg.load();
            spec.acceptConfig(cfg);
            cfg.save();
        }
    }
}
