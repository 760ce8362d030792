/*
 * Starts the game without the player animator mod, joins a player and checks that the local
 * player's associated animation data stays empty, so no slide layer is added.
 */
package com.mellerex.vantagetaczcompat.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Without the animator mod no layer is added. */
class PlayerAnimatorAbsentTest {
    @Test
    void noLayerWithoutTheAnimatorMod() {
        Game.start();
        Game.join("Steve");
        assertEquals(Map.of(), PlayerAnimationAccess.getPlayerAssociatedData(Game.localPlayer()));
    }
}
