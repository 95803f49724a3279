// Stands in for Minecraft's Block: its name.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Block {
    private final String name;

    /**
     * Minecraft builds a Block from properties, not a name.
     */
    public Block(String name) {
        this.name = name;
    }

    public MutableComponent m_49954_() {
        return Component.m_237113_(name);
    }
}
