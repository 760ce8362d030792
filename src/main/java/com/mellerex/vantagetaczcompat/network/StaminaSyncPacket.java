/*
 * Pushes a player's stamina and slide state from the server to that player's client, where the
 * handler writes them into the local player's PlayerDataCapability data. sendTo builds the packet
 * for one ServerPlayer. encode and decode keep the four fields in the same order, and handle
 * applies them on the main thread.
 */
package com.mellerex.vantagetaczcompat.network;

import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class StaminaSyncPacket {
    private final float stamina;
    private final boolean sliding;
    private final int slideTicks;
    private final float slideYRot;

    public StaminaSyncPacket(float stamina, boolean sliding, int slideTicks, float slideYRot) {
        this.stamina = stamina;
        this.sliding = sliding;
        this.slideTicks = slideTicks;
        this.slideYRot = slideYRot;
    }

    /**
     * The order is stamina, sliding, slideTicks, slideYRot; decode relies on this exact order.
     */
    public static void encode(StaminaSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.stamina);
        buf.writeBoolean(msg.sliding);
        buf.m_130130_(msg.slideTicks);
        buf.writeFloat(msg.slideYRot);
    }

    public static StaminaSyncPacket decode(FriendlyByteBuf buf) {
        return new StaminaSyncPacket(buf.readFloat(), buf.readBoolean(), buf.m_130242_(), buf.readFloat());
    }

    public static void handle(StaminaSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // With no local player there is nothing to update, so the sync is dropped rather than
            // kept for later.
            if (mc.f_91074_ == null) return;

            mc.f_91074_.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data -> {
                // Stamina and slide state are applied together from one packet, so the client does
                // not mix values from two different syncs.
                data.setStaminaFromSync(msg.stamina);
                data.setSlideStateFromSync(msg.sliding, msg.slideTicks, msg.slideYRot);
            });
        });
        ctx.get().setPacketHandled(true);
    }

    public static void sendTo(ServerPlayer player, float stamina, boolean sliding, int slideTicks, float slideYRot) {
        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StaminaSyncPacket(stamina, sliding, slideTicks, slideYRot)
        );
    }
}
