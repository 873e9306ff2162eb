package com.eldevex.villagertrades;

import java.util.Optional;

import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.BasicItemListing;

/**
 * A fully validated trade ready to become a real Minecraft trade listing.
 *
 * Item stacks are parsed during reload, so a file with an invalid item ID is skipped
 * with a warning.
 */
public record CustomTrade(
        int level,
        WanderingPool wanderingPool,
        ItemStack buy,
        Optional<ItemStack> buyB,
        ItemStack sell,
        int maxUses,
        int xp,
        float priceMultiplier
) {
    /**
     * Each listing gets fresh copies of the stacks, so the stacks held by this record are never
     * handed out directly. A missing second cost becomes ItemStack.EMPTY.
     */
    public VillagerTrades.ItemListing toListing() {
        return new BasicItemListing(
                buy.copy(),
                buyB.map(ItemStack::copy).orElse(ItemStack.EMPTY),
                sell.copy(),
                maxUses,
                xp,
                priceMultiplier
        );
    }
}
