/*
 * Runs the mod end to end: start builds it once and keeps the reload listeners it adds, reload
 * feeds throwaway datapacks to the first of them, and villager and wanderer post trade events over
 * placeholder lists and return what the mod left. Tests share one mod, its config and its last
 * loaded data, so each test that checks offers reloads its files first. Offers are compared as
 * text against OFFER.
 */
package com.eldevex.villagertrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VillagerTradesModTest {
    /**
     * One anonymous listing, compared by identity in List equality, so a level equals VANILLA only
     * while the mod left the placeholder there.
     */
    private static final List<ItemListing> VANILLA = List.of(new ItemListing() {
    });
    private static final String TRADE = "{'buy':{'item':'emerald'},'sell':{'item':'minecraft:book'}}";
    private static final String OFFER = "[BasicItemListing[price=%s, price2=%s, forSale=%s, maxTrades=%d, xp=%d, priceMult=%s]]";
    private static List<PreparableReloadListener> listeners;

    @BeforeAll
    static void start() {
        new VillagerTradesMod(BusBuilder.builder().build(), new ModContainer(VillagerTradesMod.MOD_ID));
        listeners = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners();
    }

    /**
     * Takes id and JSON pairs; 'a/farmer' is written to data/a/trades/farmer.json with single
     * quotes made double. A new temp folder per call leaves earlier files out.
     */
    private static void reload(String... files) throws IOException {
        Path pack = Files.createTempDirectory("pack");
        for (int i = 0; i < files.length; i += 2) {
            Path file = pack.resolve("data/" + files[i].replace("/", "/trades/") + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1].replace('\'', '"'));
        }
        listeners.get(0).reload(new ResourceManager(pack));
    }

    /**
     * Levels 0 and 6 lie outside 1 to 5 and show what the mod leaves alone; each level gets its
     * own mutable copy of VANILLA.
     */
    private static Int2ObjectOpenHashMap<List<ItemListing>> villager(String profession) {
        var trades = new Int2ObjectOpenHashMap<List<ItemListing>>();
        for (int level = 0; level <= 6; level++) {
            trades.put(level, new ArrayList<>(VANILLA));
        }
        NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades,
                BuiltInRegistries.VILLAGER_PROFESSION.getOptional(ResourceLocation.tryParse(profession)).orElseThrow()));
        return trades;
    }

    private static WandererTradesEvent wanderer() {
        return NeoForge.EVENT_BUS.post(new WandererTradesEvent(new ArrayList<>(VANILLA), new ArrayList<>(VANILLA)));
    }

    @Test
    void startRegistersConfigAndLoader() {
        assertTrue(VillagerTradesConfig.SPEC.isLoaded());
        assertInstanceOf(TradeDataLoader.class, listeners.get(0));
    }

    @Test
    void reloadBringsTheSampleTradesToTheEvents() throws IOException {
        listeners.get(0).reload(new ResourceManager(Path.of("stubs/datapack")));
        assertEquals(OFFER.formatted("20 emerald", "1 book", "1 enchanted_book", 4, 10, 0.05),
                villager("librarian").get(3).toString());
    }

    @Test
    void professionFileReplacesLevelsOneToFive() throws IOException {
        reload("a/farmer", "[" + TRADE + "]");
        var farmer = villager("farmer");
        // TRADE sets no level, pool or counts, so it lands on level 1 with 1 of each item, no
        // second price, 16 uses, 2 xp and 0.05.
        assertEquals(OFFER.formatted("1 emerald", "0 air", "1 book", 16, 2, 0.05), farmer.get(1).toString());
        for (int level = 2; level <= 5; level++) {
            assertEquals(List.of(), farmer.get(level));
        }
        assertEquals(VANILLA, farmer.get(0));
        assertEquals(VANILLA, farmer.get(6));
        villager("mason").values().forEach(offers -> assertEquals(VANILLA, offers));
    }

    @Test
    void wanderingFileReplacesOffersByPool() throws IOException {
        // The entry without pool goes to generic and pool RARE to rare; wandering offers default
        // to 1 xp, villager ones to 2.
        reload("a/wandering", "[" + TRADE + ",{'pool':'RARE','buy':{'item':'book'},'sell':{'item':'egg'}}]");
        var event = wanderer();
        assertEquals(OFFER.formatted("1 emerald", "0 air", "1 book", 16, 1, 0.05), event.getGenericTrades().toString());
        assertEquals(OFFER.formatted("1 book", "0 air", "1 egg", 16, 1, 0.05), event.getRareTrades().toString());

        reload("a/wandering", "[]");
        event = wanderer();
        assertEquals(List.of(), event.getGenericTrades());
        assertEquals(List.of(), event.getRareTrades());

        // A pack with no wandering file gives vanilla offers back, so each reload drops what the
        // one before loaded.
        reload("a/farmer", "[]");
        assertEquals(VANILLA, wanderer().getGenericTrades());
    }

    @Test
    void disabledLeavesOffersUntouched() throws IOException {
        reload("a/farmer", "[" + TRADE + "]", "a/wandering", "[]");
        // ENABLED is static and shared, so finally restores it or later tests would run with the
        // mod off.
        VillagerTradesConfig.ENABLED.set(false);
        try {
            assertEquals(VANILLA, villager("farmer").get(1));
            assertEquals(VANILLA, wanderer().getGenericTrades());
        } finally {
            VillagerTradesConfig.ENABLED.set(true);
        }
    }

    @Test
    void badFileIsSkippedWholeWhileBothFormatsLoadAndMerge() throws IOException {
        // One bad entry drops its whole file, valid TRADE included: armorer lacks sell, butcher's
        // id has capitals and a space, cleric holds a number, farmer lacks buy, fletcher's buy is
        // a string, mason's JSON is cut off.
        reload("a/armorer", "[" + TRADE + ",{'buy':{'item':'stone'}}]", "a/butcher", "[{'buy':{'item':'Bad Id'}}]",
                "a/cleric", "[1]", "a/farmer", "[{'sell':{'item':'book'}}]", "a/fletcher", "[{'buy':'book'}]",
                "a/mason", "[" + TRADE,
                "a/librarian", "{'trades':[" + TRADE + "]}", "b/librarian", "[" + TRADE + "]");
        for (String profession : List.of("armorer", "butcher", "cleric", "farmer", "fletcher", "mason")) {
            assertEquals(VANILLA, villager(profession).get(1), profession);
        }
        // The a/librarian object with a trades array and the b/librarian bare array both load, and
        // their offers add up on level 1.
        assertEquals(2, villager("librarian").get(1).size());
    }

    @Test
    void levelAndValuesAreClamped() throws IOException {
        // Level 0 goes to 1 and 9 to 5; counts stay between 1 and the item's stack size, so 0
        // emeralds become 1, 100 ender pearls 16, 100 emeralds 64 and 2 swords 1; max_uses 0
        // becomes 1, xp -1 becomes 0 and price_multiplier -1 becomes 0.0.
        reload("a/farmer", "[{'level':0,'buy':{'item':'emerald','count':0},'sell':{'item':'ender_pearl','count':100},"
                + "'max_uses':0,'xp':-1,'price_multiplier':-1},"
                + "{'level':9,'buy':{'item':'emerald','count':100},'sell':{'item':'diamond_sword','count':2}}]");
        var farmer = villager("farmer");
        assertEquals(OFFER.formatted("1 emerald", "0 air", "16 ender_pearl", 1, 0, 0.0), farmer.get(1).toString());
        assertEquals(OFFER.formatted("64 emerald", "0 air", "1 diamond_sword", 16, 2, 0.05), farmer.get(5).toString());
    }
}
