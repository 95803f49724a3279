// Stands in for Minecraft's BaseContainerBlockEntity: a named block entity with item slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, Nameable {
    private final NonNullList<ItemStack> items;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, String name, int size) {
        // Makes a fresh named Block each time; Minecraft passes in the placed block's state.
        super(type, pos, new BlockState(new Block(name)));
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override
    public Component m_5446_() {
        return m_58900_().m_60734_().m_49954_();
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    // Still valid while it stands in the player's level and the player is within 8 blocks.
    @Override
    public boolean m_6542_(Player player) {
        // Distance runs block to block here; Minecraft measures from the player's exact position
        // to the block's centre.
        BlockPos at = player.m_20183_();
        int dx = at.m_123341_() - worldPosition.m_123341_();
        int dy = at.m_123342_() - worldPosition.m_123342_();
        int dz = at.m_123343_() - worldPosition.m_123343_();
        return level != null && player.m_9236_() == level && level.m_7702_(worldPosition) == this
            && dx * dx + dy * dy + dz * dz <= 64;
    }
}
