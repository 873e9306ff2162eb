// Stand-in for the server's start: does the game's part for the mod over one datapack folder and prints the offers.
package net.minecraft.server;

import com.eldevex.villagertrades.VillagerTradesMod;

import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

public final class Main {
    private record Vanilla(String offer) implements ItemListing {
    }

    private static List<ItemListing> vanilla(String offer) {
        return new ArrayList<>(List.of(new Vanilla(offer)));
    }

    public static void main(String[] args) throws IOException {
        new VillagerTradesMod(BusBuilder.builder().build(), new ModContainer(VillagerTradesMod.MOD_ID));
        for (var listener : NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners()) {
            listener.reload(new ResourceManager(Path.of(args[0])));
        }
        for (var profession : BuiltInRegistries.VILLAGER_PROFESSION) {
            String name = BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession).getPath();
            var trades = new Int2ObjectRBTreeMap<List<ItemListing>>();
            // Each profession gets one placeholder offer per level 1 to 5, not the game's real
            // trade lists.
            for (int level = 1; level <= 5; level++) {
                trades.put(level, vanilla(name + " " + level));
            }
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
            trades.forEach((level, offers) -> System.out.println(name + " " + level + ": " + offers));
        }
        var wanderer = NeoForge.EVENT_BUS.post(new WandererTradesEvent(vanilla("generic"), vanilla("rare")));
        System.out.println("wandering generic: " + wanderer.getGenericTrades() + "\nwandering rare: " + wanderer.getRareTrades());
    }
}
