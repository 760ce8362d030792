/*
 * Gives every player a PlayerData instance that is saved and loaded with that player. register has
 * to run on the capability registration event before PLAYER_DATA can resolve anything. After that,
 * onAttachCapabilities gives each new Player its own Provider, which owns one PlayerData and
 * answers lookups for PLAYER_DATA only.
 */
package com.mellerex.vantagetaczcompat.capability;

import com.mellerex.vantagetaczcompat.VantageTaczCompat;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The per-player {@link PlayerData} capability: registered on the mod bus and attached to every
 * player, saved and loaded through PlayerData's own NBT methods.
 */
@Mod.EventBusSubscriber(modid = VantageTaczCompat.MODID)
public final class PlayerDataCapability {
    /**
     * Resolved by the PlayerData type through the anonymous token. Lookups through it come back
     * empty until register has been called with the registration event.
     */
    public static final Capability<PlayerData> PLAYER_DATA = CapabilityManager.get(new CapabilityToken<>() {});

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(VantageTaczCompat.MODID, "player_data");

    private PlayerDataCapability() {}

    public static void register(RegisterCapabilitiesEvent event) {
        event.register(PlayerData.class);
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // The attach event fires for every entity. Non-players get no provider, so PLAYER_DATA
        // lookups on them return an empty optional.
        if (event.getObject() instanceof Player) {
            event.addCapability(ID, new Provider());
        }
    }

    /**
     * Created once per player at attach time and holding that player's only PlayerData, so the
     * lookup and saving both work on the same object.
     */
    private static final class Provider implements ICapabilitySerializable<CompoundTag> {
        private final PlayerData data = new PlayerData();
        /**
         * Built once, so every lookup shares the same optional and, through it, the same
         * PlayerData.
         */
        private final LazyOptional<PlayerData> optional = LazyOptional.of(() -> data);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // The side is ignored. Any direction, or none, yields the data when cap is
            // PLAYER_DATA, and any other capability gets an empty optional.
            return PLAYER_DATA.orEmpty(cap, optional);
        }

        @Override
        public CompoundTag serializeNBT() {
            // The tag layout belongs to PlayerData, and deserializeNBT reads it back into the same
            // object.
            return data.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            data.deserializeNBT(tag);
        }
    }
}
