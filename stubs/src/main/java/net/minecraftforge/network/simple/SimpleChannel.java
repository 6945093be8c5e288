// Stand-in for Forge's SimpleChannel: each message crosses as bytes through its registered
// encoder and decoder and is handled on the other side at the next pump (loader stand-in, not
// part of the mod).
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import standin.Host;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new TreeMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation name() { return name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(id)) throw new IllegalArgumentException("Duplicate message id " + id + " on " + name);
        byId.put(id, new Message<>(id, type, encoder, decoder, handler));
    }

    /** The registered message classes by id. */
    public Map<Integer, Class<?>> messages() {
        Map<Integer, Class<?>> m = new TreeMap<>();
        byId.forEach((k, v) -> m.put(k, v.type()));
        return m;
    }

    @SuppressWarnings("unchecked")
    private Message<Object> find(Object msg) {
        for (Message<?> m : byId.values()) if (m.type() == msg.getClass()) return (Message<Object>) m;
        throw new IllegalArgumentException("Invalid message " + msg.getClass().getName());
    }

    private byte[] encode(Object msg) {
        Message<Object> m = find(msg);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeVarInt(m.id());
        m.encoder().accept(msg, buf);
        return buf.toBytes();
    }

    private Object decode(byte[] bytes) {
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        Message<?> m = byId.get(buf.readVarInt());
        Object msg = m.decoder().apply(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Message " + m.type().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        return msg;
    }

    private void handle(Object msg, NetworkEvent.Context ctx) {
        find(msg).handler().accept(msg, () -> ctx);
    }

    public void send(PacketDistributor.PacketTarget target, Object msg) {
        byte[] bytes = encode(msg);
        // Unlike Forge, which handles messages on its network thread, this host handles each
        // message at its next pump. A player without a client never has the message handled at
        // all; it is only decoded into that player's inbox.
        for (ServerPlayer p : target.players()) {
            if (p.hasClient) Host.toClient(mc -> handle(decode(bytes), new NetworkEvent.Context(null)));
            else Host.post(() -> p.inbox.add(decode(bytes)));
        }
    }

    /** From the client to the server, sent as the client's player. */
    public void sendToServer(Object msg) {
        ServerPlayer sender = Host.clientPlayerOnServer();
        if (sender != null) sendAsPlayer(sender, msg);
    }

    /** From a player's client to the server; tests send as a player that has no client. */
    public void sendAsPlayer(ServerPlayer sender, Object msg) {
        byte[] bytes = encode(msg);
        Host.post(() -> {
            if (!sender.m_213877_()) handle(decode(bytes), new NetworkEvent.Context(sender));
        });
    }
}
