// Stand-in for Forge's SimpleChannel: each message is encoded to a FriendlyByteBuf, decoded back, then handled.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public synchronized <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        Message<M> m = new Message<>(index, encoder, decoder, handler);
        byClass.put(type, m);
        byIndex.put(index, m);
    }

    // To a player: the client-side handler runs (no sender).
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The target is ignored and the handler runs at once on this thread, whereas Forge sends
        // the packet over the connection to the target.
        deliver(message, new NetworkEvent.Context(null));
    }

    // To the server: the server-side handler runs with the client's player as sender.
    public <M> void sendToServer(M message) {
        // No connection is used here: the server-side handler runs at once on the calling thread.
        ServerPlayer sender = Minecraft.m_91087_().player;
        deliver(message, new NetworkEvent.Context(sender));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Message<M> out;
        synchronized (this) {
            out = (Message<M>) byClass.get(message.getClass());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(out.index());
        out.encoder().accept(message, buf);

        Message<Object> in;
        synchronized (this) {
            in = (Message<Object>) byIndex.get(buf.readInt());
        }
        Object decoded = in.decoder().apply(buf);
        in.handler().accept(decoded, () -> context);
    }
}
