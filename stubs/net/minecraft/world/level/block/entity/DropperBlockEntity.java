// Stands in for Minecraft's DropperBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class DropperBlockEntity extends DispenserBlockEntity {
    /**
     * Minecraft's constructor also takes a BlockState.
     */
    public DropperBlockEntity(BlockPos pos) {
        super(BlockEntityType.DROPPER, pos, "Dropper");
    }
}
