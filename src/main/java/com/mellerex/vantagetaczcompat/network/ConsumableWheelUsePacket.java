/*
 * Sends a player's consumable wheel choice from client to server: START names a slot index and a
 * display id, and CANCEL carries neither. The server handler takes the sender and drops the packet
 * if there is none. On the main thread it passes START to ConsumableUseAPI.serverStartUseBySlot
 * and CANCEL to serverCancelUse. encode writes a presence flag before the optional id so decode
 * knows whether to read it.
 */
package com.mellerex.vantagetaczcompat.network;

import com.mellerex.vantagetaczcompat.api.ConsumableUseAPI;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-bound packet for the full consumable wheel system.
 * Handles START (use a consumable by slot index) and CANCEL.
 */
public class ConsumableWheelUsePacket {

    public enum Action { START, CANCEL }

    private final Action action;
    private final int slotIndex;
    @Nullable
    private final ResourceLocation displayId;

    public ConsumableWheelUsePacket(Action action, int slotIndex,
            @Nullable ResourceLocation displayId) {
        this.action = action;
        this.slotIndex = slotIndex;
        this.displayId = displayId;
    }

    /**
     * Used for CANCEL; slot -1 and a null id mark that no slot was chosen.
     */
    public ConsumableWheelUsePacket(Action action) {
        this.action = action;
        this.slotIndex = -1;
        this.displayId = null;
    }

    public static void encode(ConsumableWheelUsePacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
        buf.m_130130_(msg.slotIndex);
        // The flag goes first, then the id only if it is present; decode reads in exactly this
        // order, so both must change together.
        buf.writeBoolean(msg.displayId != null);
        if (msg.displayId != null) {
            buf.m_130085_(msg.displayId);
        }
    }

    public static ConsumableWheelUsePacket decode(FriendlyByteBuf buf) {
        Action action = buf.m_130066_(Action.class);
        int slotIndex = buf.m_130242_();
        boolean hasId = buf.readBoolean();
        ResourceLocation id = hasId ? buf.m_130281_() : null;
        return new ConsumableWheelUsePacket(action, slotIndex, id);
    }

    public static void handle(ConsumableWheelUsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        // Packets with no sending player are acknowledged and otherwise ignored.
        if (player == null) {
            ctx.get().setPacketHandled(true);
            return;
        }
        ctx.get().enqueueWork(() -> {
            switch (msg.action) {
                case START -> {
                    // A START whose id was absent is dropped without any effect, whatever its slot
                    // index.
                    if (msg.displayId != null) {
                        ConsumableUseAPI.serverStartUseBySlot(player, msg.slotIndex, msg.displayId);
                    }
                }
                case CANCEL -> ConsumableUseAPI.serverCancelUse(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
