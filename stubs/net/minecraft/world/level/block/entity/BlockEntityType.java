// Stands in for Minecraft's BlockEntityType; the game's types are registered under their ids.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.registries.BuiltInRegistries;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest");
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = register("furnace");
    public static final BlockEntityType<HopperBlockEntity> HOPPER = register("hopper");
    public static final BlockEntityType<DispenserBlockEntity> DISPENSER = register("dispenser");
    public static final BlockEntityType<DropperBlockEntity> DROPPER = register("dropper");
    public static final BlockEntityType<ChiseledBookShelfBlockEntity> CHISELED_BOOKSHELF = register("chiseled_bookshelf");
    public static final BlockEntityType<BrewingStandBlockEntity> BREWING_STAND = register("brewing_stand");

    /**
     * Unlike Minecraft's, these types get no factory or valid blocks; only the registry names
     * them.
     */
    private static <T extends BlockEntity> BlockEntityType<T> register(String name) {
        return BuiltInRegistries.registerBlockEntityType(name, new BlockEntityType<>());
    }
}
