// Stand-in for Forge's simple channel: each message is encoded into a packet buffer with its
// discriminator, decoded and handed to its handler on the other side of the integrated game.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Message<?> m : messages) if (m.index() == index) throw new IllegalArgumentException("Duplicate discriminator " + index);
        messages.add(new Message<>(index, type, encoder, decoder, handler));
    }

    /** Host: the registered message classes, in registration order. */
    public List<Class<?>> getMessageTypes() {
        return messages.stream().<Class<?>>map(Message::type).toList();
    }

    /**
     * Forge sends the packet over the connection and runs the handler later on the server; here it
     * is encoded, decoded and handled at once on the caller's thread.
     */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(Minecraft.m_91087_().f_91074_.m_20148_());
        deliver(message, new NetworkEvent.Context(sender));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft mc = Minecraft.m_91087_();
        // A packet for any player other than the local client's is dropped, not delivered.
        if (mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(target.player().m_20148_())) return;
        deliver(message, new NetworkEvent.Context(null));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Message<M> m = (Message<M>) messages.stream().filter(x -> x.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(m.index());
        m.encoder().accept(message, buf);
        int index = buf.m_130242_();
        Message<Object> received = (Message<Object>) messages.stream().filter(x -> x.index() == index).findFirst().orElseThrow();
        Object decoded = received.decoder().apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Packet " + message.getClass().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        received.handler().accept(decoded, () -> context);
    }
}
