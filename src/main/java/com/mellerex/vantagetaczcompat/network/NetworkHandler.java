/*
 * Creates the mod's single SimpleChannel and registers its four packet types on it. register gives
 * each type an increasing id from a shared counter, so the order of the registerMessage calls sets
 * the ids and must be the same on client and server. The slide request has no handler of its own;
 * its server-side checks live in the lambda here.
 */
package com.mellerex.vantagetaczcompat.network;

import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL = "1";
    /**
     * Both version checks accept only the exact string "1", so a peer that reports any other
     * version is not accepted.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("vantagetaczcompat", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * The counter starts at 0, so one register call gives SlidePacket 0, StaminaSyncPacket 1,
     * ConsumableUsePacket 2 and ConsumableWheelUsePacket 3.
     */
    private static int id = 0;

    public static void register() {
        CHANNEL.registerMessage(id++, SlidePacket.class,
                SlidePacket::encode,
                SlidePacket::decode,
                (msg, ctx) -> {
                    ServerPlayer player = ctx.get().getSender();
                    if (player != null) {
                        // The checks and startSlide both run on the server executor, so they see
                        // the state the server tick left. The tick threshold is 5 ticks, a quarter
                        // second at 20 ticks per second.
                        player.m_20194_().execute(() -> player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data -> {
                            // All three conditions must hold; a request that fails any of them
                            // does nothing and sends no reply.
                            if (data.canStartSlide() && data.getSprintTicks() >= 5 && player.m_20142_()) {
                                data.startSlide(player);
                            }
                        }));
                    }
                    ctx.get().setPacketHandled(true);
                });

        CHANNEL.registerMessage(id++, StaminaSyncPacket.class,
                StaminaSyncPacket::encode,
                StaminaSyncPacket::decode,
                StaminaSyncPacket::handle);

        CHANNEL.registerMessage(id++, ConsumableUsePacket.class,
                ConsumableUsePacket::encode,
                ConsumableUsePacket::decode,
                ConsumableUsePacket::handle);

        // Full consumable wheel: client sends use/cancel by slot index
        CHANNEL.registerMessage(id++, ConsumableWheelUsePacket.class,
                ConsumableWheelUsePacket::encode,
                ConsumableWheelUsePacket::decode,
                ConsumableWheelUsePacket::handle);
    }
}
