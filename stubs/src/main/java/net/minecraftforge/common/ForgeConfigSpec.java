// Stand-in for Forge's ForgeConfigSpec: int options with ranges, read from and written to a TOML
// file through night-config (loader stand-in, not part of the mod).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<IntValue> values;
    private boolean loaded;

    private ForgeConfigSpec(List<IntValue> values) {
        this.values = values;
        for (IntValue v : values) v.spec = this;
    }

    @Override public void acceptConfig(CommentedFileConfig data) {
        for (IntValue v : values) {
            Object raw = data.get(v.path);
            int value;
            if (raw instanceof Number n && n.doubleValue() == n.intValue() && n.intValue() >= v.min && n.intValue() <= v.max) {
                value = n.intValue();
            } else {
                // An out-of-range number is replaced by the default here, while Forge clamps it to
                // the nearer bound.
                value = v.defaultValue;
                data.set(v.path, value);
            }
            data.setComment(v.path, " Range: " + v.min + " ~ " + v.max);
            v.value = value;
        }
        loaded = true;
    }

    public static class Builder {
        private final List<IntValue> values = new ArrayList<>();

        public Builder() {}

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue v = new IntValue(path, defaultValue, min, max);
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(new ArrayList<>(values)); }
    }

    public static class IntValue {
        private final String path;
        private final int defaultValue, min, max;
        private ForgeConfigSpec spec;
        private volatile int value;

        IntValue(String path, int defaultValue, int min, int max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        public Integer get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }
    }
}
