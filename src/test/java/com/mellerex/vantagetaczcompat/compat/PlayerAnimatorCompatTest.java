/*
 * Starts the game with the player animator mod loaded, so a client login registers a ModifierLayer
 * under the slide animation key in the local player's associated data. The test then posts a
 * second LoggingIn event to check that the existing layer is kept, neither replaced nor joined by
 * another.
 */
package com.mellerex.vantagetaczcompat.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;
import java.util.Set;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** With the animator mod loaded, the client player's login adds one slide layer. */
class PlayerAnimatorCompatTest {
    @BeforeAll
    static void start() {
        // Runs once for the class: the animator mod is loaded before any test.
        Game.start("playeranimator");
    }

    @Test
    void loggingInAddsTheSlideLayerOnce() {
        Game.join("Steve");
        Map<Object, Object> data = PlayerAnimationAccess.getPlayerAssociatedData(Game.localPlayer());
        assertEquals(Set.of(PlayerAnimatorCompat.SLIDE_ANIMATION), data.keySet());
        Object layer = assertInstanceOf(ModifierLayer.class, data.get(PlayerAnimatorCompat.SLIDE_ANIMATION));
        // A repeated login must leave one entry, and it must be the same layer object.
        Game.post(new ClientPlayerNetworkEvent.LoggingIn(Game.localPlayer()));
        assertEquals(1, data.size());
        assertSame(layer, data.get(PlayerAnimatorCompat.SLIDE_ANIMATION));
    }
}
