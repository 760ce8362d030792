/*
 * Carries a START or END action plus a consumable id from the server to one player, and the
 * handler passes it on to the client-side ConsumableUseState singleton. sendTo builds the packet
 * and sends it to a single player through NetworkHandler.CHANNEL. encode and decode move the
 * action and the id in the same order, and handle applies the change on the main thread through
 * enqueueWork.
 */
package com.mellerex.vantagetaczcompat.network;

import com.mellerex.vantagetaczcompat.client.ConsumableUseState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Networking packet for consumable use state synchronization.
 * Server sends START/END to player, client updates ConsumableUseState.
 */
public class ConsumableUsePacket {

    public enum Action { START, END }

    private final Action action;
    private final ResourceLocation consumableId;

    public ConsumableUsePacket(Action action, ResourceLocation consumableId) {
        this.action = action;
        this.consumableId = consumableId;
    }

    public static void encode(ConsumableUsePacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
        // The id is written for END as well, so callers must still pass one; the handler ignores
        // it for END.
        buf.m_130085_(msg.consumableId);
    }

    public static ConsumableUsePacket decode(FriendlyByteBuf buf) {
        return new ConsumableUsePacket(buf.m_130066_(Action.class), buf.m_130281_());
    }

    public static void handle(ConsumableUsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Client-side: update ConsumableUseState
            switch (msg.action) {
                case START -> ConsumableUseState.getInstance().startUse(msg.consumableId);
                case END -> ConsumableUseState.getInstance().endUse();
            }
        });
        // This is set on the network thread before the queued update runs; the state change itself
        // happens later on the main thread.
        ctx.get().setPacketHandled(true);
    }

    public static void sendTo(ServerPlayer player, Action action, ResourceLocation consumableId) {
        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ConsumableUsePacket(action, consumableId));
    }
}
