// Stands in for Minecraft's ChestBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class ChestBlockEntity extends BaseContainerBlockEntity {
    /**
     * Minecraft's constructor also takes a BlockState.
     */
    public ChestBlockEntity(BlockPos pos) {
        super(BlockEntityType.CHEST, pos, "Chest", 27);
    }
}
