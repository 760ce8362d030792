package com.mellerex.vantagetaczcompat.network;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Client -> Server tactical slide request. Server checks slide readiness and
 * sprint state before starting the slide.
 */
public class SlidePacket {
    /**
     * Carries no fields. Its arrival alone is the slide request, so encode writes nothing and
     * decode reads nothing.
     */
    public SlidePacket() {}

    public static void encode(SlidePacket msg, FriendlyByteBuf buf) {}

    public static SlidePacket decode(FriendlyByteBuf buf) {
        return new SlidePacket();
    }
}
