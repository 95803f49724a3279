/*
 * Creates the mod's one network channel when the class loads and binds two packet types to it,
 * each with its encoder, decoder and handler. A peer is accepted only when it reports the same
 * protocol string.
 */
package com.obnevio.sorttochests;

import com.obnevio.sorttochests.network.QuickStackPacket;
import com.obnevio.sorttochests.network.ToggleReportPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("sorttochests", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Packet ids come from this counter in registration order, so quick-stack gets 0 and the
     * report toggle gets 1. Both sides must register in the same order for the ids to agree.
     */
    private static int packetId = 0;

    private ModNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(
            packetId++,
            QuickStackPacket.class,
            QuickStackPacket::encode,
            QuickStackPacket::decode,
            QuickStackPacket::handle
        );
        CHANNEL.registerMessage(
            packetId++,
            ToggleReportPacket.class,
            ToggleReportPacket::encode,
            ToggleReportPacket::decode,
            ToggleReportPacket::handle
        );
    }
}
