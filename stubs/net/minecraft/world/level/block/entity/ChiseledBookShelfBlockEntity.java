// Stands in for Minecraft's ChiseledBookShelfBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class ChiseledBookShelfBlockEntity extends BaseContainerBlockEntity {
    /**
     * Minecraft's constructor also takes a BlockState.
     */
    public ChiseledBookShelfBlockEntity(BlockPos pos) {
        super(BlockEntityType.CHISELED_BOOKSHELF, pos, "Chiseled Bookshelf", 6);
    }
}
