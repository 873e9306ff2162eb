// Stand-in for Minecraft's SimpleJsonResourceReloadListener.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);

    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    /** Applies each data/namespace/directory/**.json, keyed namespace:path-below-directory. */
    @Override
    public void reload(ResourceManager resourceManager) throws IOException {
        Path data = resourceManager.root().resolve("data");
        Map<ResourceLocation, JsonElement> files = new HashMap<>();
        // Without a data folder Files.walk throws here; the game would find no files.
        try (Stream<Path> paths = Files.walk(data)) {
            for (Path file : paths.map(data::relativize).filter(path -> path.getNameCount() > 2
                    && path.getName(1).toString().equals(directory) && path.toString().endsWith(".json")).toList()) {
                String name = file.getName(0) + ":" + file.subpath(2, file.getNameCount()).toString().replaceFirst("\\.json$", "");
                try (Reader reader = Files.newBufferedReader(data.resolve(file))) {
                    files.put(Objects.requireNonNull(ResourceLocation.tryParse(name), "invalid id"), gson.fromJson(reader, JsonElement.class));
                } catch (RuntimeException exception) {
                    LOGGER.error("Couldn't parse data file {}: {}", file, exception.getMessage());
                }
            }
        }
        // Parsing and apply run at once on the calling thread, not as the game's separate prepare
        // and apply stages.
        apply(files, resourceManager, ProfilerFiller.INACTIVE);
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
            ProfilerFiller profiler);
}
