// Stands in for Minecraft's BrewingStandBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    /**
     * Minecraft's constructor also takes a BlockState.
     */
    public BrewingStandBlockEntity(BlockPos pos) {
        super(BlockEntityType.BREWING_STAND, pos, "Brewing Stand", 5);
    }
}
