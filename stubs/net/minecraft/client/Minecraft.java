// Stands in for Minecraft's client: the player of the integrated server that this client plays as.
package net.minecraft.client;

import net.minecraft.server.level.ServerPlayer;

public final class Minecraft {
    public static ServerPlayer player;

    private Minecraft() {
    }
}
