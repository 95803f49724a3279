// Stands in for Minecraft's Entity: one standing at a block in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final BlockPos position;

    protected Entity(Level level, BlockPos position) {
        this.level = level;
        this.position = position;
    }

    /**
     * Always true here; Minecraft's turns false once the entity is removed.
     */
    public boolean m_6084_() {
        return true;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public BlockPos m_20183_() {
        return position;
    }
}
