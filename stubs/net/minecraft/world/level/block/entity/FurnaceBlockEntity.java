// Stands in for Minecraft's FurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    /**
     * Minecraft's constructor also takes a BlockState.
     */
    public FurnaceBlockEntity(BlockPos pos) {
        super(BlockEntityType.FURNACE, pos, "Furnace");
    }
}
