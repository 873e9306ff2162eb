// Stand-in for Minecraft's PreparableReloadListener.
package net.minecraft.server.packs.resources;

import java.io.IOException;

public interface PreparableReloadListener {
    /**
     * Synchronous here, while Minecraft's reload is asynchronous and returns a future.
     */
    void reload(ResourceManager resourceManager) throws IOException;
}
