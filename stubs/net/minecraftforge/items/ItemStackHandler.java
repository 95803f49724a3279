// Stands in for Forge's ItemStackHandler: slots of up to 64 (or the item's max stack) of one item.
package net.minecraftforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    protected final NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        this.stacks = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        // Only the items are compared; Forge also requires matching tags before stacking.
        if (stack.m_41619_() || !isItemValid(slot, stack)
            || !existing.m_41619_() && !ItemStack.m_150942_(existing, stack)) {
            return stack;
        }
        int space = Math.min(64, stack.m_41741_()) - existing.m_41613_();
        int accepted = Math.max(0, Math.min(space, stack.m_41613_()));
        // No change callback follows, unlike Forge, which calls onContentsChanged after inserting.
        if (!simulate && accepted > 0) {
            if (existing.m_41619_()) {
                stacks.set(slot, stack.m_255036_(accepted));
            } else {
                existing.m_41769_(accepted);
            }
        }
        return accepted == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - accepted);
    }
}
