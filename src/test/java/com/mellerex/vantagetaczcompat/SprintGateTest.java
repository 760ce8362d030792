/*
 * Checks that sliding or fatigue stop a sprint from starting but not from stopping, for both the
 * server and the local player. It also checks that the client needs 20 synced stamina before the
 * sprint keys start one. Each player's PlayerData comes from the capability, and the tests set its
 * state directly through the sync and fatigue setters.
 */
package com.mellerex.vantagetaczcompat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellerex.vantagetaczcompat.capability.PlayerData;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The sprint gates the mixins add on both sides. */
class SprintGateTest extends GameTest {
    private static final int KEY_W = 87;
    private static final int KEY_LEFT_CONTROL = 341;

    @BeforeEach
    void join() {
        Game.join("Runner");
    }

    private static PlayerData data(Player player) {
        // Fails the test outright when the capability is missing, instead of handing back null.
        return player.getCapability(PlayerDataCapability.PLAYER_DATA).resolve().orElseThrow();
    }

    @Test
    void slidingOrFatiguedPlayersCannotStartSprintingButCanStop() {
        for (Player player : new Player[] {Game.player(), Game.localPlayer()}) {
            PlayerData data = data(player);
            player.m_6858_(true);
            // Sliding is set as a sync would set it, while the player is sprinting.
            data.setSlideStateFromSync(true, 10, 0f);
            player.m_6858_(false);
            assertFalse(player.m_20142_(), "stopping goes through while sliding");
            player.m_6858_(true);
            assertFalse(player.m_20142_(), "no sprint while sliding");
            // The slide is cleared before fatigue is set, so each refusal is due to one gate only.
            data.setSlideStateFromSync(false, 0, 0f);
            data.setFatigued(true);
            player.m_6858_(true);
            assertFalse(player.m_20142_(), "no sprint while fatigued");
            data.setFatigued(false);
            player.m_6858_(true);
            assertTrue(player.m_20142_());
        }
    }

    @Test
    void clientSprintStartNeedsTwentyStamina() {
        PlayerData server = data(Game.player());
        // Leaves exactly 19.99: with 100 stamina, for example, it drains 80.01.
        server.drainStamina(server.getStamina() - 19.99f);
        Game.press(KEY_W);
        Game.press(KEY_LEFT_CONTROL);
        Game.tick();
        assertFalse(Game.localPlayer().m_20142_(), "19.99 synced stamina refuses the sprint");
        // The next tick with the same keys held starts the sprint, so 20 is the lowest value
        // allowed.
        server.setStaminaFromSync(20f);
        Game.tick();
        assertTrue(Game.localPlayer().m_20142_(), "20 allows it");
    }
}
