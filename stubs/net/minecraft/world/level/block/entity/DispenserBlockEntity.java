// Stands in for Minecraft's DispenserBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class DispenserBlockEntity extends BaseContainerBlockEntity {
    /**
     * Minecraft's constructors also take a BlockState.
     */
    public DispenserBlockEntity(BlockPos pos) {
        this(BlockEntityType.DISPENSER, pos, "Dispenser");
    }

    protected DispenserBlockEntity(BlockEntityType<?> type, BlockPos pos, String name) {
        super(type, pos, name, 9);
    }
}
