package com.eldevex.villagertrades;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

/**
 * Bridges Minecraft/NeoForge events to the reloadable JSON data.
 *
 * Villager offers are fully replaced for every profession that has a datapack JSON file.
 */
public final class TradeEventHandler {
    /**
     * A single instance is shared, so the reload listener fills the same data the trade events
     * read.
     */
    private static final TradeDataLoader TRADE_DATA_LOADER = new TradeDataLoader();

    private TradeEventHandler() {
    }

    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(TRADE_DATA_LOADER);
    }

    /**
     * Replaces the profession's event-provided offers.
     *
     * Every level 1..5 listing present in the event is removed, and then only the listings
     * from the datapack JSON file are added.
     */
    public static void onVillagerTrades(VillagerTradesEvent event) {
        // The config is read on every event, so disabling it leaves vanilla offers untouched.
        if (!VillagerTradesConfig.ENABLED.get()) {
            return;
        }

        ResourceLocation professionId = BuiltInRegistries.VILLAGER_PROFESSION.getKey(event.getType());
        String professionName = professionId.getPath();
        // Professions without a JSON file keep their vanilla offers.
        if (!TRADE_DATA_LOADER.hasVillagerTrades(professionName)) {
            return;
        }

        Int2ObjectMap<List<VillagerTrades.ItemListing>> eventTrades = event.getTrades();
        for (int level = 1; level <= 5; level++) {
            // Missing levels are created as empty lists. Levels outside 1..5 are left as they are.
            eventTrades.computeIfAbsent(level, ignored -> new ArrayList<>()).clear();
        }

        List<CustomTrade> trades = TRADE_DATA_LOADER.getVillagerTrades(professionName);
        for (CustomTrade trade : trades) {
            // For example, level 0 becomes 1 and level 9 becomes 5.
            int level = Math.clamp(trade.level(), 1, 5);
            eventTrades.computeIfAbsent(level, ignored -> new ArrayList<>()).add(trade.toListing());
        }
    }

    /**
     * Clears vanilla wandering offers and replaces them with the datapack offers.
     *
     * Each trade's pool field chooses whether it goes into the generic or the rare
     * wandering trader pool.
     */
    public static void onWandererTrades(WandererTradesEvent event) {
        if (!VillagerTradesConfig.ENABLED.get()) {
            return;
        }

        // With no wandering.json, vanilla offers stay. An empty file still clears them.
        if (!TRADE_DATA_LOADER.hasWanderingTrades()) {
            return;
        }

        event.getGenericTrades().clear();
        event.getRareTrades().clear();

        for (CustomTrade trade : TRADE_DATA_LOADER.getWanderingTrades()) {
            // Anything other than RARE goes to the generic list.
            if (trade.wanderingPool() == WanderingPool.RARE) {
                event.getRareTrades().add(trade.toListing());
            } else {
                event.getGenericTrades().add(trade.toListing());
            }
        }
    }
}
