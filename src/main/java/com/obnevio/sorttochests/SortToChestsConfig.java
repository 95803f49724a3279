/*
 * Declares the mod's Forge config schema under a general section and exposes typed getters over
 * the loaded values. The schema is built once in the static initializer, where each entry gets its
 * key, default, and range or element check. The getters clamp or filter again on every read.
 * Callers therefore get a radius of 1 to 12, report limits of at least 1, and slot and id sets
 * built fresh on each call.
 */
package com.obnevio.sorttochests;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SortToChestsConfig {
    public static final ForgeConfigSpec SPEC;

    /**
     * These bounds are used twice: by the spec range for searchRadius and by the clamp in
     * getSearchRadius.
     */
    private static final int MIN_RADIUS = 1;
    private static final int MAX_RADIUS = 12;

    private static final ForgeConfigSpec.IntValue SEARCH_RADIUS;
    private static final ForgeConfigSpec.BooleanValue ENABLE_ITEM_HANDLER;
    private static final ForgeConfigSpec.BooleanValue ENABLE_INVENTORY_ITEM_HANDLERS;
    private static final ForgeConfigSpec.BooleanValue IGNORE_HOTBAR;
    /**
     * The element validator checks only that each entry is an Integer, so slot range filtering
     * happens later, in ignoredInventorySlots.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends Integer>> IGNORED_INVENTORY_SLOTS;
    private static final ForgeConfigSpec.BooleanValue REPORT_IN_CHAT;
    private static final ForgeConfigSpec.BooleanValue REPORT_STORAGE_NAMES;
    private static final ForgeConfigSpec.IntValue MAX_REPORTED_ITEM_TYPES;
    private static final ForgeConfigSpec.IntValue MAX_REPORTED_STORAGES;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLOCKED_BLOCK_ENTITIES;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every entry defined between this push and the pop below is nested under the general
        // section, so keys are stored as general.searchRadius and so on.
        builder.comment("Sort To Chests settings").push("general");

        SEARCH_RADIUS = builder
            .comment("Search radius in blocks.")
            .defineInRange("searchRadius", 6, MIN_RADIUS, MAX_RADIUS);

        ENABLE_ITEM_HANDLER = builder
            .comment("Also search inventories that expose the Forge IItemHandler capability.")
            .define("enableItemHandler", true);

        ENABLE_INVENTORY_ITEM_HANDLERS = builder
            .comment("Also quick-stack into item handler items in the player's inventory, such as Sophisticated Backpacks.")
            .define("enableInventoryItemHandlers", true);

        IGNORE_HOTBAR = builder
            .comment("Do not move items from hotbar slots 0-8. Backpacks in ignored hotbar slots are not used as quick-stack targets.")
            .define("ignoreHotbar", false);

        IGNORED_INVENTORY_SLOTS = builder
            .comment("Additional player inventory slots to ignore. Valid slots are 0-35; 0-8 are the hotbar.")
            .defineList("ignoredInventorySlots", List.of(), obj -> obj instanceof Integer);

        REPORT_IN_CHAT = builder
            .comment("Send a detailed quick-stack report to chat after items are moved.")
            .define("reportInChat", false);

        REPORT_STORAGE_NAMES = builder
            .comment("Include target storage names in the detailed chat report.")
            .define("reportStorageNames", true);

        MAX_REPORTED_ITEM_TYPES = builder
            .comment("Maximum different item types shown in the detailed chat report.")
            .defineInRange("maxReportedItemTypes", 8, 1, 64);

        MAX_REPORTED_STORAGES = builder
            .comment("Maximum storage names shown in the detailed chat report.")
            .defineInRange("maxReportedStorages", 8, 1, 64);

        // QuickStackService matches these strings exactly against the registry id string of a
        // block entity's type, so an entry needs the full namespace:path form.
        BLOCKED_BLOCK_ENTITIES = builder
            .comment("Block entity ids to ignore when quick-stacking (e.g. furnaces, stonecutters).")
            .defineList(
                "blockedBlockEntities",
                List.of(
                    "minecraft:furnace",
                    "minecraft:blast_furnace",
                    "minecraft:smoker",
                    "minecraft:stonecutter",
                    "minecraft:brewing_stand"
                ),
                obj -> obj instanceof String
            );

        builder.pop();
        SPEC = builder.build();
    }

    private SortToChestsConfig() {
    }

    /**
     * The value is clamped again even though the spec has a range. A read value of 0 becomes 1, 20
     * becomes 12, and 6 passes through.
     */
    public static int getSearchRadius() {
        int value = SEARCH_RADIUS.get();
        if (value < MIN_RADIUS) {
            return MIN_RADIUS;
        }
        return Math.min(value, MAX_RADIUS);
    }

    public static boolean enableItemHandler() {
        return ENABLE_ITEM_HANDLER.get();
    }

    public static boolean enableInventoryItemHandlers() {
        return ENABLE_INVENTORY_ITEM_HANDLERS.get();
    }

    public static boolean ignoreHotbar() {
        return IGNORE_HOTBAR.get();
    }

    /**
     * Builds a new mutable set on each call. It adds slots 0-8 when ignoreHotbar is on, then the
     * configured slots, dropping nulls and anything outside 0-35, with duplicates collapsing. For
     * example, ignoreHotbar on plus [4, 20, 99] yields 0-8 and 20.
     */
    public static Set<Integer> ignoredInventorySlots() {
        Set<Integer> ignored = new HashSet<>();
        if (IGNORE_HOTBAR.get()) {
            for (int slot = 0; slot <= 8; slot++) {
                ignored.add(slot);
            }
        }

        List<? extends Integer> slots = IGNORED_INVENTORY_SLOTS.get();
        if (slots != null) {
            slots.stream()
                .filter(slot -> slot != null && slot >= 0 && slot <= 35)
                .forEach(ignored::add);
        }

        return ignored;
    }

    public static boolean reportInChat() {
        return REPORT_IN_CHAT.get();
    }

    public static boolean reportStorageNames() {
        return REPORT_STORAGE_NAMES.get();
    }

    /**
     * The floor of 1 guarantees the item list in the chat report shows at least one entry.
     */
    public static int maxReportedItemTypes() {
        return Math.max(1, MAX_REPORTED_ITEM_TYPES.get());
    }

    public static int maxReportedStorages() {
        return Math.max(1, MAX_REPORTED_STORAGES.get());
    }

    /**
     * Returns a fresh set of id strings in which duplicates collapse. A null list gives an
     * immutable empty set instead.
     */
    public static Set<String> blockedBlockEntityIds() {
        List<? extends String> ids = BLOCKED_BLOCK_ENTITIES.get();
        if (ids == null) {
            return Collections.emptySet();
        }
        return ids.stream().map(String::valueOf).collect(Collectors.toSet());
    }
}
