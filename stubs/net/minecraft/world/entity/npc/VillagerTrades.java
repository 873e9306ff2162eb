// Stand-in for Minecraft's VillagerTrades.
package net.minecraft.world.entity.npc;

public final class VillagerTrades {
    public interface ItemListing {
    }
}
