// Stands in for Minecraft's HopperBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class HopperBlockEntity extends BaseContainerBlockEntity {
    /**
     * Minecraft's constructor also takes a BlockState.
     */
    public HopperBlockEntity(BlockPos pos) {
        super(BlockEntityType.HOPPER, pos, "Hopper", 5);
    }
}
