// Stands in for Minecraft's Player; it keeps what it was told, on the action bar and in chat.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;
    public final List<String> actionBar = new ArrayList<>();
    public final List<String> chat = new ArrayList<>();
    private final Inventory inventory = new Inventory();

    protected Player(Level level, BlockPos position) {
        super(level, position);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /**
     * Records the text here; on a server, Minecraft sends it to the player's client.
     */
    public void m_5661_(Component message, boolean onActionBar) {
        (onActionBar ? actionBar : chat).add(message.getString());
    }
}
