/*
 * Reads every JSON file in each namespace's trades data folder on each data reload, turns its
 * entries into CustomTrade records and keeps them for TradeEventHandler to query. apply sends each
 * file through parseTrades, parseTrade and parseItemStack. It files the results by lowercased
 * resource path, either into the wandering list or into a per-profession map, then publishes
 * immutable copies to volatile fields. Callers check hasVillagerTrades or hasWanderingTrades
 * before using the matching getter; before the first reload both report nothing and the getters
 * return empty collections.
 */
package com.eldevex.villagertrades;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads all datapack JSON files from /data/<namespace>/trades/ and converts raw JSON into
 * ready-to-use CustomTrade objects.
 *
 * Every valid trade file except wandering.json is treated as a villager profession using
 * the JSON filename as the profession name. For example, librarian.json targets the
 * librarian profession. Invalid files are skipped without crashing reload.
 */
public final class TradeDataLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().create();
    private static final Logger LOGGER = LoggerFactory.getLogger(VillagerTradesMod.MOD_ID);

    private static final String WANDERING_FILE = "wandering";

    /**
     * Replaced as a whole on each reload rather than changed in place; volatile so event handlers
     * running after a reload read the newest immutable collections.
     */
    private volatile Map<String, List<CustomTrade>> villagerTrades = Map.of();
    private volatile List<CustomTrade> wanderingTrades = List.of();
    /**
     * Kept apart from the list so that a wandering.json holding an empty array still counts as
     * present, which lets the event handler clear the vanilla wandering offers and add nothing.
     */
    private volatile boolean hasWanderingTrades;

    public TradeDataLoader() {
        super(GSON, "trades");
    }

    @Override
    protected void apply(
            Map<ResourceLocation, JsonElement> files,
            ResourceManager resourceManager,
            ProfilerFiller profiler
    ) {
        // Results collect in locals and go into the fields only after every file is read, so
        // readers never see a partly filled map.
        Map<String, List<CustomTrade>> parsedVillagerTrades = new HashMap<>();
        List<CustomTrade> parsedWanderingTrades = new ArrayList<>();
        boolean parsedWanderingFile = false;

        for (Map.Entry<ResourceLocation, JsonElement> entry : files.entrySet()) {
            String tradeFile = entry.getKey().getPath().toLowerCase(Locale.ROOT);
            // Any failure inside a file drops the whole file, its valid entries included, because
            // parsed is only added after parseTrades returns without throwing.
            try {
                List<CustomTrade> parsed = parseTrades(tradeFile, entry.getValue());
                if (tradeFile.equals(WANDERING_FILE)) {
                    parsedWanderingFile = true;
                    parsedWanderingTrades.addAll(parsed);
                } else {
                    // The key is the path alone, without its namespace, so librarian.json from two
                    // different namespaces adds both sets of trades to the one librarian list.
                    parsedVillagerTrades.computeIfAbsent(tradeFile, ignored -> new ArrayList<>()).addAll(parsed);
                }
            } catch (RuntimeException exception) {
                LOGGER.warn("Skipping custom trade file {}: {}", entry.getKey(), exception.getMessage());
            }
        }

        villagerTrades = freeze(parsedVillagerTrades);
        wanderingTrades = List.copyOf(parsedWanderingTrades);
        hasWanderingTrades = parsedWanderingFile;

        LOGGER.info("Loaded {} villager trade files and {} wandering trader trades", villagerTrades.size(), wanderingTrades.size());
    }

    public boolean hasVillagerTrades(String professionName) {
        // Lowercased because the keys were lowercased in apply, so "Librarian" and "librarian"
        // find the same entry.
        return villagerTrades.containsKey(professionName.toLowerCase(Locale.ROOT));
    }

    public List<CustomTrade> getVillagerTrades(String professionName) {
        return villagerTrades.getOrDefault(professionName.toLowerCase(Locale.ROOT), List.of());
    }

    public boolean hasWanderingTrades() {
        return hasWanderingTrades;
    }

    public List<CustomTrade> getWanderingTrades() {
        return wanderingTrades;
    }

    private static Map<String, List<CustomTrade>> freeze(Map<String, List<CustomTrade>> source) {
        Map<String, List<CustomTrade>> frozen = new HashMap<>();
        // Each list is copied, so callers get lists they cannot change and the loader's own lists
        // stay private.
        source.forEach((profession, trades) -> frozen.put(profession, List.copyOf(trades)));
        return Collections.unmodifiableMap(frozen);
    }

    /**
     * Supports both the object format and the top-level array format:
     * {"trades":[...]} or [...]
     */
    private static List<CustomTrade> parseTrades(String tradeFile, JsonElement root) {
        JsonArray trades;
        if (root.isJsonArray()) {
            trades = root.getAsJsonArray();
        } else if (root.isJsonObject() && root.getAsJsonObject().has("trades")) {
            trades = GsonHelper.getAsJsonArray(root.getAsJsonObject(), "trades");
        } else {
            throw new JsonParseException("expected an array or an object with a trades array");
        }

        List<CustomTrade> parsed = new ArrayList<>();
        for (JsonElement element : trades) {
            if (!element.isJsonObject()) {
                throw new JsonParseException("each trade entry must be an object");
            }
            parsed.add(parseTrade(tradeFile, element.getAsJsonObject()));
        }
        return parsed;
    }

    private static CustomTrade parseTrade(String tradeFile, JsonObject json) {
        // Missing fields take defaults: level 1 and the generic pool. Any pool name other than
        // "rare" also counts as generic.
        int level = GsonHelper.getAsInt(json, "level", 1);
        WanderingPool pool = WanderingPool.byName(GsonHelper.getAsString(json, "pool", "generic"));

        ItemStack buy = parseItemStack(GsonHelper.getAsJsonObject(json, "buy"));
        Optional<ItemStack> buyB = json.has("buy_b")
                ? Optional.of(parseItemStack(GsonHelper.getAsJsonObject(json, "buy_b")))
                : Optional.empty();
        ItemStack sell = parseItemStack(GsonHelper.getAsJsonObject(json, "sell"));

        // Out-of-range numbers are pulled into range instead of rejected: max_uses 0 becomes 1,
        // and xp -3 or price_multiplier -0.5 become 0. A trade in the wandering file defaults to 1
        // xp and any other trade to 2.
        int maxUses = Math.max(1, GsonHelper.getAsInt(json, "max_uses", 16));
        int xp = Math.max(0, GsonHelper.getAsInt(json, "xp", tradeFile.equals(WANDERING_FILE) ? 1 : 2));
        float priceMultiplier = Math.max(0.0F, GsonHelper.getAsFloat(json, "price_multiplier", 0.05F));

        return new CustomTrade(level, pool, buy, buyB, sell, maxUses, xp, priceMultiplier);
    }

    private static ItemStack parseItemStack(JsonObject json) {
        String itemName = GsonHelper.getAsString(json, "item");
        // tryParse returns null for a malformed id; a well-formed id that names no item fails at
        // the registry lookup below instead.
        ResourceLocation itemId = ResourceLocation.tryParse(itemName);
        if (itemId == null) {
            throw new JsonParseException("invalid item id: " + itemName);
        }

        Item item = BuiltInRegistries.ITEM.getOptional(itemId)
                .orElseThrow(() -> new JsonParseException("unknown item id: " + itemName));
        // The count is kept between 1 and the item's stack size: 0 becomes 1, and 100 of an item
        // that stacks to 64 becomes 64.
        int count = Math.clamp(GsonHelper.getAsInt(json, "count", 1), 1, item.getDefaultMaxStackSize());
        return new ItemStack(item, count);
    }
}
