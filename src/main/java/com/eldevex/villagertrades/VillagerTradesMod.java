/*
 * Entry point that registers the common config spec and attaches three handlers to the NeoForge
 * game event bus. One handler adds the JSON trade loader to the data reload cycle, and the other
 * two replace villager and wandering trader offers from the loaded data.
 */
package com.eldevex.villagertrades;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Mod entrypoint. Registers the common config and the event listeners.
 */
@Mod(VillagerTradesMod.MOD_ID)
public final class VillagerTradesMod {
    public static final String MOD_ID = "villagertrades";

    public VillagerTradesMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, VillagerTradesConfig.SPEC);

        NeoForge.EVENT_BUS.addListener(TradeEventHandler::onAddReloadListeners);
        NeoForge.EVENT_BUS.addListener(TradeEventHandler::onVillagerTrades);
        NeoForge.EVENT_BUS.addListener(TradeEventHandler::onWandererTrades);
    }
}
