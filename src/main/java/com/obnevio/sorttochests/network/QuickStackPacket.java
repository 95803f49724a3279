package com.obnevio.sorttochests.network;

import com.obnevio.sorttochests.logic.QuickStackService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to quick-stack the sender's inventory. It carries no payload.
 */
public final class QuickStackPacket {
    public void encode(FriendlyByteBuf buffer) {
    }

    public static QuickStackPacket decode(FriendlyByteBuf buffer) {
        return new QuickStackPacket();
    }

    /**
     * Runs on the server thread, since the move touches the world and the player's inventory.
     */
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> QuickStackService.quickStack(context.getSender()));
        context.setPacketHandled(true);
    }
}
