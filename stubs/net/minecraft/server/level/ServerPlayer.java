// Stands in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level, BlockPos position) {
        super(level, position);
    }

    /**
     * Only records the text in chat here.
     */
    public void m_213846_(Component message) {
        chat.add(message.getString());
    }
}
