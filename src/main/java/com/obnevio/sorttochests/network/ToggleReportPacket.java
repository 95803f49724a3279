/*
 * Encodes to nothing and decodes into a fresh instance. On receipt, handle schedules the sender's
 * report toggle on the server's main thread and marks the packet handled at once, before that work
 * runs.
 */
package com.obnevio.sorttochests.network;

import com.obnevio.sorttochests.logic.QuickStackService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to toggle the sender's detailed chat report. It carries no payload.
 */
public final class ToggleReportPacket {
    public void encode(FriendlyByteBuf buffer) {
    }

    public static ToggleReportPacket decode(FriendlyByteBuf buffer) {
        return new ToggleReportPacket();
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> QuickStackService.toggleChatReport(context.getSender()));
        context.setPacketHandled(true);
    }
}
