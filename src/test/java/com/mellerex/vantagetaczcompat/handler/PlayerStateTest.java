/*
 * Checks what the mod's effects and handlers do to a joined server player: fall fractures,
 * bleeding, max-health cuts from wounds, fracture slowdown paused by painkiller, the clearing and
 * stamina effects, the login and respawn health bonus, and hunger. Each test sets Config values,
 * adds effect instances through the helpers and advances time with Game.tick. It then reads the
 * player's state back through amp, speed and data, and reads the client copy from Game.localPlayer
 * to check syncing. Recorder.lines holds the sounds played, so comparing it with SCREAM counts
 * screams.
 */
package com.mellerex.vantagetaczcompat.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.GameTest;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.capability.PlayerData;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** Falls, bleeding, wound max-health cuts, fracture and painkiller, clearing effects, health bonus, hunger. */
class PlayerStateTest extends GameTest {
    /**
     * The line Recorder keeps for a scream played to players; tests compare whole Recorder.lines()
     * lists with it, so a second scream fails them.
     */
    private static final String SCREAM = "sound vantagetaczcompat:scream PLAYERS";
    private ServerPlayer player;

    @BeforeEach
    void join() {
        // Every test gets its player from here, and the helpers below act on this field.
        player = Game.join("Steve");
    }

    /**
     * A duration of -1 gives an instance that never runs out, so only effects added with a
     * positive duration expire under Game.tick.
     */
    private void add(MobEffect effect, int duration, int amplifier) {
        player.m_7292_(new MobEffectInstance(effect, duration, amplifier));
    }

    private int amp(MobEffect effect) {
        MobEffectInstance fx = player.m_21124_(effect);
        // Returns -1 when the effect is absent, one below amplifier 0. The clear-wound loop relies
        // on this: an effect at amplifier 0 that is cleared goes from 0 to -1.
        return fx == null ? -1 : fx.m_19564_();
    }

    private double speed() {
        // Reads the movement-speed attribute after all modifiers. The player's base is 0.1, so the
        // 0.07 asserted below is a 30% cut.
        return player.m_21051_(Attributes.f_22279_).m_22135_();
    }

    private PlayerData data() {
        // orElseThrow fails the test at once if the capability is missing, instead of handing back
        // null.
        return player.getCapability(PlayerDataCapability.PLAYER_DATA).resolve().orElseThrow();
    }

    @Test
    void hardFallBreaksBothLegsAndScreams() {
        // A chance of 1.0 makes the roll certain. A 10-block fall then gives fracture amplifier 1,
        // which the test name reads as both legs, along with speed 0.07 and one scream.
        Config.FALL_FRACTURE_CHANCE.set(1.0);
        Game.fall(player, 10f);
        assertEquals(1, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        assertEquals(0.07, speed(), 1e-6);
        assertTrue(Recorder.lines().contains(SCREAM));
    }

    @Test
    void fallChanceByHeightAndOnlyRaises() {
        Config.FALL_FRACTURE_CHANCE.set(1.0);
        // The cap of 0 allows one level at most, so the 20-block fall further down cannot raise
        // it.
        Config.FRACTURE_MAX_AMPLIFIER.set(0);
        Game.fall(player, 4.9f);                       // below fallFractureMinDistance 5
        assertEquals(-1, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        Game.fall(player, 5f);                         // at it: the base chance, capped at one leg
        assertEquals(0, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        assertEquals(List.of(SCREAM), Recorder.lines());
        Game.fall(player, 20f);                        // already at the cap: nothing rises, no scream
        assertEquals(List.of(SCREAM), Recorder.lines());
        // Removes the fracture so the per-block chance is tested from a player with no fracture.
        player.m_21195_(VantageTaczCompat.FRACTURE_EFFECT.get());
        Config.FALL_FRACTURE_CHANCE.set(0.0);
        Config.FALL_FRACTURE_CHANCE_PER_BLOCK.set(1.0);
        // With base chance 0 and 1.0 per block, a 5-block fall has chance 0 + 1 × 0 = 0, so
        // nothing happens.
        Game.fall(player, 5f);
        assertEquals(-1, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        Game.fall(player, 6f);                         // one block above: 0 + 1 x 1
        assertEquals(0, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
    }

    @Test
    void bleedingDrainsHealthDownToItsFloor() {
        // An interval of 1 lets bleeding hit on every tick, so each tick below is one hit.
        Config.BLEEDING_TRIGGER_INTERVAL.set(1);
        Config.BLEEDING_DAMAGE.set(3.0);
        Config.BLEEDING_MIN_HEALTH.set(4.0);
        player.m_21153_(9f);
        add(VantageTaczCompat.BLEEDING_EFFECT.get(), -1, 0);
        Game.tick();
        // One hit takes 9 down to 9 − 3 = 6. The next hit would leave 3, but the floor of 4 holds,
        // and the other ticks keep health at 4.
        assertEquals(6f, player.m_21223_());
        Game.tick(5);
        assertEquals(4f, player.m_21223_());
        // The client copy shows 4 as well, so the health the bleeding leaves is synced.
        assertEquals(4f, Game.localPlayer().m_21223_());
    }

    @Test
    void painkillerPausesBleeding() {
        Config.BLEEDING_TRIGGER_INTERVAL.set(1);
        player.m_21153_(10f);
        add(VantageTaczCompat.BLEEDING_EFFECT.get(), -1, 0);
        add(VantageTaczCompat.PAINKILLER_EFFECT.get(), 3, 0);
        // A painkiller of duration 3 covers these three ticks, and health stays at 10. On the
        // fourth tick it is gone and bleeding takes 1, the damage this test leaves unset.
        Game.tick(3);
        assertEquals(10f, player.m_21223_());
        Game.tick();
        assertEquals(9f, player.m_21223_());
    }

    @Test
    void woundsCutMaxHealthWhileTheyLast() {
        assertEquals(50f, player.m_21233_());         // 20 + playerBaseHealthBonus 30
        add(VantageTaczCompat.HEAVY_WOUND_EFFECT.get(), 2, 0);
        // The heavy wound takes 5 from 50. The abdomen wound takes 5 more, down to 40. Once the
        // two-tick heavy wound expires, its cut is undone and max health is 45. Removing the
        // abdomen wound gives 50 again.
        assertEquals(45f, player.m_21233_(), 1e-4);
        add(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get(), -1, 0);
        assertEquals(40f, player.m_21233_(), 1e-4);
        Game.tick(2);
        assertEquals(45f, player.m_21233_(), 1e-4);
        player.m_21195_(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get());
        assertEquals(50f, player.m_21233_(), 1e-4);
    }

    @Test
    void fractureSlowsUntilPainkillerThenComesBackWithComedown() {
        // Fracture at amplifier 1 with a heavy wound. One tick gives speed 0.07 on both the server
        // player and the client copy.
        add(VantageTaczCompat.FRACTURE_EFFECT.get(), -1, 1);
        add(VantageTaczCompat.HEAVY_WOUND_EFFECT.get(), -1, 0);
        Game.tick();
        assertEquals(0.07, speed(), 1e-6);
        assertEquals(0.07, Game.localPlayer().m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        add(VantageTaczCompat.PAINKILLER_EFFECT.get(), 3, 0);
        // While the painkiller lasts, speed is back at 0.1 and MobEffects.f_19604_ is not yet
        // present.
        Game.tick();
        assertEquals(0.1, speed(), 1e-6);
        assertFalse(player.m_21023_(MobEffects.f_19604_));
        // After two more ticks the three-tick painkiller has ended. The slowdown returns, and
        // f_19604_ is present with a duration of 20.
        Game.tick(2);
        assertEquals(0.07, speed(), 1e-6);
        assertEquals(20, player.m_21124_(MobEffects.f_19604_).m_19557_());
        // The whole sequence gives exactly one scream.
        assertEquals(List.of(SCREAM), Recorder.lines());
        // Once the fracture is removed, one tick brings speed back to 0.1, so the slowdown is
        // worked out again on each tick rather than left in place.
        player.m_21195_(VantageTaczCompat.FRACTURE_EFFECT.get());
        Game.tick();
        assertEquals(0.1, speed(), 1e-6);
    }

    @Test
    void comedownNeedsAHeadOrAbdomenWound() {
        // With only bleeding, an ending painkiller leaves no f_19604_. After an abdomen wound is
        // added, the same painkiller ending does give it, with one scream, which matches the test
        // name's rule that a head or abdomen wound is needed.
        add(VantageTaczCompat.BLEEDING_EFFECT.get(), -1, 0);
        add(VantageTaczCompat.PAINKILLER_EFFECT.get(), 2, 0);
        Game.tick(2);
        assertFalse(player.m_21023_(MobEffects.f_19604_));
        add(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get(), -1, 0);
        add(VantageTaczCompat.PAINKILLER_EFFECT.get(), 2, 0);
        Game.tick(2);
        assertTrue(player.m_21023_(MobEffects.f_19604_));
        assertEquals(List.of(SCREAM), Recorder.lines());
    }

    @Test
    void clearWoundTakesTheWorstWoundOneLevelAtATime() {
        add(VantageTaczCompat.BLEEDING_EFFECT.get(), -1, 1);
        add(VantageTaczCompat.FRACTURE_EFFECT.get(), -1, 1);
        add(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get(), -1, 0);
        add(VantageTaczCompat.HEAVY_WOUND_EFFECT.get(), -1, 0);
        // The order each clear-wound instance is expected to lower, one level each time: the heavy
        // wound, then the abdomen wound, then fracture twice (1 to 0 to gone), then bleeding
        // twice.
        MobEffect[] order = {VantageTaczCompat.HEAVY_WOUND_EFFECT.get(), VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get(),
                VantageTaczCompat.FRACTURE_EFFECT.get(), VantageTaczCompat.FRACTURE_EFFECT.get(),
                VantageTaczCompat.BLEEDING_EFFECT.get(), VantageTaczCompat.BLEEDING_EFFECT.get()};
        for (MobEffect next : order) {
            int before = amp(next);
            // The amplifier is checked straight after adding, before any tick, so the clear acts
            // when it is applied.
            add(VantageTaczCompat.CLEAR_WOUND_EFFECT.get(), 200, 0);
            assertEquals(before - 1, amp(next), next.toString());
            Game.tick();
            // After one tick the clear-wound effect is itself gone, so a fresh one is added on
            // each pass.
            assertFalse(player.m_21023_(VantageTaczCompat.CLEAR_WOUND_EFFECT.get()));
        }
        // With every wound gone, max health is back at 50 and speed at 0.1.
        assertEquals(50f, player.m_21233_(), 1e-4);
        assertEquals(0.1, speed(), 1e-6);
    }

    @Test
    void clearBleedingAndStaminaEffects() {
        add(VantageTaczCompat.FRACTURE_EFFECT.get(), -1, 0);
        add(VantageTaczCompat.BLEEDING_EFFECT.get(), -1, 2);
        // One clear-bleeding takes bleeding from 2 to 1 and leaves the fracture at 0. Three of
        // them, with a tick between each, remove it.
        add(VantageTaczCompat.CLEAR_BLEEDING_EFFECT.get(), 200, 0);
        assertEquals(1, amp(VantageTaczCompat.BLEEDING_EFFECT.get()));
        assertEquals(0, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        Game.tick();
        add(VantageTaczCompat.CLEAR_BLEEDING_EFFECT.get(), 200, 0);
        assertEquals(0, amp(VantageTaczCompat.BLEEDING_EFFECT.get()));
        Game.tick();
        add(VantageTaczCompat.CLEAR_BLEEDING_EFFECT.get(), 200, 0);
        assertEquals(-1, amp(VantageTaczCompat.BLEEDING_EFFECT.get()));

        // A jump costs 10 of the 100 stamina. Stamina restore fills it back to 100 at once. While
        // the infinite effect lasts a jump costs nothing, and the finite effect brings the cost of
        // 10 back.
        Game.jump(player);
        assertEquals(90f, data().getStamina());
        add(VantageTaczCompat.STAMINA_RESTORE_EFFECT.get(), 200, 0);
        assertEquals(100f, data().getStamina());
        add(VantageTaczCompat.STAMINA_INFINITE_EFFECT.get(), 200, 0);
        Game.jump(player);
        Game.tick();
        assertEquals(100f, data().getStamina());
        add(VantageTaczCompat.STAMINA_FINITE_EFFECT.get(), 200, 0);
        Game.jump(player);
        Game.tick();
        assertEquals(90f, data().getStamina());
        // All four of these effects are gone by the end, since each was followed by a tick.
        for (var e : List.of(VantageTaczCompat.CLEAR_BLEEDING_EFFECT, VantageTaczCompat.STAMINA_RESTORE_EFFECT,
                VantageTaczCompat.STAMINA_INFINITE_EFFECT, VantageTaczCompat.STAMINA_FINITE_EFFECT)) {
            assertFalse(player.m_21023_(e.get()));
        }
    }

    @Test
    void loginAddsTheHealthBonusOnceAndRespawnHealsFully() {
        // A player starts with 50 health. A second login event keeps max health at 50, so the
        // bonus is not added twice, and current health stays at 10.
        assertEquals(50f, player.m_21223_());
        player.m_21153_(10f);
        Game.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(50f, player.m_21233_());
        assertEquals(10f, player.m_21223_());
        // With the bonus lowered to 10, respawn gives max 20 + 10 = 30. It heals to that full 30,
        // and the client sees the same max.
        Config.PLAYER_BASE_HEALTH_BONUS.set(10.0);
        Game.respawn(player);
        assertEquals(30f, player.m_21233_());
        assertEquals(30f, player.m_21223_());
        assertEquals(30f, Game.localPlayer().m_21233_());
    }

    @Test
    void hungerIsKeptFull() {
        // Sets the food level to 3 and the second food value to 0. One tick later the client shows
        // 20 and 5.
        player.m_36324_().m_38705_(3);
        player.m_36324_().m_38717_(0f);
        Game.tick();
        assertEquals(20, Game.localPlayer().m_36324_().m_38702_());
        assertEquals(5f, Game.localPlayer().m_36324_().m_38722_());
    }
}
