// Stands in for Minecraft's ItemStack: an item and a count, empty at 0.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class ItemStack extends CapabilityProvider {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /**
     * This throws on the empty stack, whose item is null, whereas Minecraft treats an empty stack
     * as air and gives 64.
     */
    public int m_41741_() {
        return item.maxStackSize;
    }

    public ItemStack m_255036_(int newCount) {
        return m_41619_() ? f_41583_ : new ItemStack(item, newCount);
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public void m_41769_(int amount) {
        count += amount;
    }

    public static boolean m_150942_(ItemStack first, ItemStack second) {
        return first.item == second.item;
    }

    public Component m_41786_() {
        return Component.m_237113_(item.name);
    }
}
