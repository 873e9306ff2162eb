// Stand-in for FML's ModContainer: loads config/<modid>-<type>.toml, if any, from the working folder.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        String file = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
        // Loads at once here; FML loads registered configs later itself.
        spec.load(new TomlParser().parse(Path.of("config", file), FileNotFoundAction.READ_NOTHING));
    }
}
