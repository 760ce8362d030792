/*
 * Adds a slide animation layer to each player when the playeranimator mod is loaded, reaching that
 * mod only through reflection. init records whether the mod is present and, only in that case,
 * subscribes ClientEvents to the Forge event bus. The login handler passes the joining player to
 * registerLayer, which stores a new layer under SLIDE_ANIMATION in that player's associated data
 * map.
 */
package com.mellerex.vantagetaczcompat.compat;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

public class PlayerAnimatorCompat {
    public static final ResourceLocation SLIDE_ANIMATION =
            ResourceLocation.fromNamespaceAndPath("vantagetaczcompat", "slide");

    /**
     * Stays false until init runs, so registerLayer does nothing if it is called earlier.
     */
    private static boolean installed = false;

    public static void init() {
        installed = ModList.get().isLoaded("playeranimator");
        if (installed) {
            MinecraftForge.EVENT_BUS.register(new ClientEvents());
        }
    }

    public static boolean isInstalled() {
        return installed;
    }

    public static void registerLayer(Player player) {
        if (!installed) return;
        try {
            Class<?> accessClass = Class.forName("dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess");
            Class<?> layerClass = Class.forName("dev.kosmx.playerAnim.api.layered.ModifierLayer");
            // The receiver is null because the call is static; any lookup or invocation failure
            // lands in the catch below and leaves the player unchanged.
            Object data = accessClass.getMethod("getPlayerAssociatedData", Player.class).invoke(null, player);
            if (data instanceof Map map) {
                // The key check keeps a second login from replacing a layer that is already
                // stored.
                if (!map.containsKey(SLIDE_ANIMATION)) {
                    Object layer = layerClass.getDeclaredConstructor(Object.class).newInstance((Object) null);
                    map.put(SLIDE_ANIMATION, layer);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static class ClientEvents {
        @SubscribeEvent
        public void onClientPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
            if (event.getPlayer() != null) {
                registerLayer(event.getPlayer());
            }
        }
    }
}
