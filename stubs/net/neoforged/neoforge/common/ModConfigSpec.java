// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public final class ModConfigSpec {
    private final Config values;
    private boolean loaded;

    private ModConfigSpec(Config values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A value that the loaded config lacks, or holds as another type, keeps its default. */
    public void load(UnmodifiableConfig config) {
        for (Config.Entry entry : values.entrySet()) {
            if (config.get(entry.getKey()) instanceof Boolean configured) {
                entry.setValue(configured);
            }
        }
        loaded = true;
    }

    public static final class Builder {
        private final Config values = Config.inMemory();

        public BooleanValue define(String path, boolean defaultValue) {
            values.set(path, defaultValue);
            return new BooleanValue(values, path);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public record BooleanValue(Config values, String path) {
        /**
         * Works before load here, giving the default; NeoForge throws while the config isn't
         * loaded.
         */
        public boolean get() {
            return values.<Boolean>get(path);
        }

        public void set(boolean value) {
            values.set(path, value);
        }
    }
}
