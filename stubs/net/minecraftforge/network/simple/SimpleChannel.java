// Stands in for Forge's SimpleChannel: a client's message reaches its handler on the integrated server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> handlers = new HashMap<>();

    /**
     * The index is ignored; Forge uses it as the packet discriminator.
     */
    public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        IndexedMessageCodec.MessageHandler<M> handler = new IndexedMessageCodec.MessageHandler<>(encoder, decoder, messageConsumer);
        handlers.put(messageType, handler);
        return handler;
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        IndexedMessageCodec.MessageHandler<M> handler = (IndexedMessageCodec.MessageHandler<M>) handlers.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        handler.encoder().accept(message, buffer);
        // Handled at once, with the client player as sender; Forge sends a packet.
        NetworkEvent.Context context = new NetworkEvent.Context(Minecraft.player);
        handler.messageConsumer().accept(handler.decoder().apply(buffer), () -> context);
    }
}
