// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public record ItemStack(Item item, int count) {
    public static final ItemStack EMPTY =
            new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.tryParse("air")).orElseThrow(), 0);

    /**
     * Unlike the game, EMPTY.copy() is not EMPTY itself.
     */
    public ItemStack copy() {
        return new ItemStack(item, count);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
