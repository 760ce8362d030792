/*
 * Checks stamina kept in PlayerData, as the server player sprints, jumps, aims and slides, and its
 * copy on the client player. Input is given as key state: run holds forward and sprint, and slide
 * taps the slide key and ticks once. Each test sets Config values, then advances with Game.tick
 * and reads data from the server player or Game.localPlayer.
 */
package com.mellerex.vantagetaczcompat.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.GameTest;
import com.mellerex.vantagetaczcompat.capability.PlayerData;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;
import com.tacz.guns.api.entity.IGunOperator;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** Stamina as the player ticks and jumps, and the slide started by the slide key. */
class StaminaTest extends GameTest {
    private ServerPlayer player;

    @BeforeEach
    void join() {
        player = Game.join("Steve");
    }

    /**
     * Static, so it reads the capability from either the server player or the client LocalPlayer.
     */
    private static PlayerData data(Player p) {
        return p.getCapability(PlayerDataCapability.PLAYER_DATA).resolve().orElseThrow();
    }

    /** Holds forward and sprint, as a player running does. */
    private static void run() {
        Game.press(GLFW.GLFW_KEY_W);
        // Keys stay down across ticks until released, so one call keeps the player running for the
        // rest of the test.
        Game.press(GLFW.GLFW_KEY_LEFT_CONTROL);
    }

    /** Taps the slide key for one tick; true when the server player is sliding after it. */
    private boolean slide() {
        Game.press(GLFW.GLFW_KEY_V);
        // The key is released before the tick runs, so one tap is enough to start a slide.
        Game.release(GLFW.GLFW_KEY_V);
        Game.tick();
        return data(player).isSliding();
    }

    @Test
    void sprintingDrainsStaminaAndTheClientFollows() {
        run();
        Game.tick(11);
        assertTrue(player.m_20142_());
        assertEquals(98f, data(player).getStamina(), 1e-4);   // 10 sprinting ticks x 0.2
        // The client's stamina is asserted exactly equal to the server's, with no tolerance.
        assertEquals(data(player).getStamina(), data(Game.localPlayer()).getStamina());
    }

    @Test
    void jumpCostAndRegenDelay() {
        // A jump takes 100 down to 90. For 19 ticks there is no regen. The 20th tick adds 0.3,
        // giving 90.3 on server and client alike.
        Game.jump(player);
        assertEquals(90f, data(player).getStamina());
        Game.tick(19);
        assertEquals(90f, data(player).getStamina());
        Game.tick();
        assertEquals(90.3f, data(player).getStamina(), 1e-4);
        assertEquals(90.3f, data(Game.localPlayer()).getStamina(), 1e-4);
    }

    @Test
    void fatigueHasHysteresis() {
        // With no regen delay, each tick adds 4. A jump of 85 leaves 15, and one tick gives 19.
        Config.STAMINA_REGEN_DELAY.set(0);
        Config.STAMINA_REGEN.set(4.0);
        Config.STAMINA_JUMP_COST.set(85.0);
        Game.jump(player);
        Game.tick();                                   // 19 while standing: fatigued
        assertTrue(data(player).isFatigued());
        Game.tick();                                   // 23: above 20, fatigue lifts
        assertFalse(data(player).isFatigued());

        // Two jumps of 85 take 23 down to 0, without going below it.
        Game.jump(player);
        Game.jump(player);                             // 0
        run();
        Game.tick(23);                                 // sprints again once regen passes 20
        assertTrue(player.m_20142_());
        Config.STAMINA_JUMP_COST.set(10.0);
        Game.jump(player);                             // sprinting below 20 is not yet fatigue
        Game.tick();
        assertTrue(data(player).getStamina() < 20f);
        assertFalse(data(player).isFatigued());
        // A drain of 30 in one tick empties the rest. Stamina clamps at 0, and only this empty
        // state marks a sprinting player fatigued and stops the sprint.
        Config.STAMINA_SPRINT_DRAIN.set(30.0);
        Game.tick();                                   // empty: fatigued, sprint stopped
        assertEquals(0f, data(player).getStamina());
        assertTrue(data(player).isFatigued());
        assertFalse(player.m_20142_());
    }

    @Test
    void aimingAGunStopsTheSprint() {
        // While the gun is aimed, five ticks of run keep stamina at 100, so no sprint happens. Two
        // ticks after aim ends, stamina has dropped.
        IGunOperator.fromLivingEntity(player).aim(true);
        run();
        Game.tick(5);
        assertEquals(100f, data(player).getStamina());
        IGunOperator.fromLivingEntity(player).aim(false);
        Game.tick(2);
        assertTrue(data(player).getStamina() < 100f);
    }

    @Test
    void slideKeyStartsASlideThatMovesTheClientPlayer() {
        Config.ENABLE_SLIDE.set(true);
        // Faces yaw 90, so the slide below moves along -x.
        player.m_146922_(90f);
        run();
        // Six running ticks give the five sprint ticks a slide needs (see slideStartRules).
        Game.tick(6);
        float before = data(player).getStamina();
        assertTrue(slide());
        // The slide cost of 20 and that tick's 0.2 sprint drain come off together.
        assertEquals(before - 0.2f - 20f, data(player).getStamina(), 1e-4);
        Game.tick();
        LocalPlayer local = Game.localPlayer();
        assertTrue(data(local).isSliding());
        // On the client the asserted input value is 0, the pose is crouching, and one tick moves
        // the player -0.6 along x and 0 along z.
        assertEquals(0f, local.f_108618_.f_108567_);
        assertEquals(Pose.CROUCHING, local.m_20089_());
        assertEquals(-0.6, local.m_20184_().f_82479_, 1e-6);   // yaw 90: slideInitialSpeed along -x
        assertEquals(0.0, local.m_20184_().f_82481_, 1e-6);
        assertEquals(-0.6, local.m_20185_(), 1e-6);
        Game.jump(player);
        // A jump during the slide gets 0.5 on top of the plain 0.42.
        assertEquals(0.42 + 0.5, player.m_20184_().f_82480_, 1e-6);
        Game.tick();
        // After one tick the client player's y equals that 0.92 jump speed.
        assertEquals(0.42 + 0.5, local.m_20186_(), 1e-6);
    }

    @Test
    void slideStartRules() {
        Config.ENABLE_SLIDE.set(true);
        run();
        Game.tick(4);
        // Four sprint ticks are too few; the fifth, which this slide call ticks, allows the slide.
        assertFalse(slide());                          // 4 sprint ticks
        assertTrue(slide());                           // 5
        // Twenty ticks end the slide with the sprint still going, but a new slide is refused at
        // once.
        Game.tick(20);
        assertFalse(data(player).isSliding());
        assertTrue(player.m_20142_());
        assertFalse(slide());                          // cooldown
        // Thirty more ticks pass the cooldown. The refusals that follow come from cost, then from
        // the config switch.
        Game.tick(30);
        Config.STAMINA_SLIDE_COST.set(150.0);
        // A cost of 150 is more than the 100 stamina can hold, so the slide is refused.
        assertFalse(slide());                          // not enough stamina
        Config.STAMINA_SLIDE_COST.set(20.0);
        Config.ENABLE_SLIDE.set(false);
        assertFalse(slide());                          // key off
        Config.ENABLE_SLIDE.set(true);
        assertTrue(slide());
    }
}
