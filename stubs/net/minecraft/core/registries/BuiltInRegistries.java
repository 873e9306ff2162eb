// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Only the items and professions registered below exist; other ids look up as empty.
     */
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new Registry<>();

    static {
        // With their real stack sizes.
        Map.of("air", 64, "emerald", 64, "book", 64, "ender_pearl", 16, "egg", 16, "enchanted_book", 1, "diamond_sword", 1)
                .forEach((id, maxStackSize) -> ITEM.register(id, new Item(maxStackSize)));
        List.of("none", "armorer", "butcher", "cartographer", "cleric", "farmer", "fisherman", "fletcher",
                "leatherworker", "librarian", "mason", "nitwit", "shepherd", "toolsmith", "weaponsmith")
                .forEach(id -> VILLAGER_PROFESSION.register(id, new VillagerProfession()));
    }
}
