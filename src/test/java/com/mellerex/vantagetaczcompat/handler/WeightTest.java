/*
 * Checks carried weight: the movement-speed cut and the encumbrance and overloaded effects it
 * causes, the jump damping, armor weight, the weight-limit boost and the weight tooltip. carry
 * puts a stack of stone in an inventory slot, and a count of 0 empties it. After each tick, the
 * asserted speed, effects and jump velocity are read from the server player and, in places, from
 * the client copy.
 */
package com.mellerex.vantagetaczcompat.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.GameTest;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Carried weight as the player ticks and jumps, and the weight tooltip. */
class WeightTest extends GameTest {
    private ServerPlayer player;

    @BeforeEach
    void join() {
        player = Game.join("Steve");
    }

    /**
     * Slots 0 to 35 are carried, 36 to 39 are armor and do not count, and 40 is the offhand, which
     * counts 1.5 times.
     */
    private void carry(int slot, int count) {
        ItemStack stone = Game.item("minecraft:stone");
        stone.m_41764_(count);
        player.m_150109_().m_6836_(slot, stone);
    }

    private double speed() {
        return player.m_21051_(Attributes.f_22279_).m_22135_();
    }

    private boolean has(String effect) {
        // Any string other than "encumbrance" checks the overloaded effect.
        return player.m_21023_((effect.equals("encumbrance") ? VantageTaczCompat.ENCUMBRANCE_EFFECT : VantageTaczCompat.OVERLOADED_EFFECT).get());
    }

    @Test
    void heavyInventorySlowsAndEncumbers() {
        for (int i = 0; i < 20; i++) carry(i, 64);     // 20 full stacks x 5 kg = 100 kg
        Game.tick();
        // 100 kg is 20 kg over the 80 kg threshold. Read with the cases below, the cut grows 6%
        // across the 70 kg up to 150, so speed is 0.1 × (1 − 20/70 × 0.06).
        assertEquals(0.1 * (1 - 20.0 / 70 * 0.06), speed(), 1e-6);
        assertTrue(has("encumbrance"));
        assertFalse(has("overloaded"));
    }

    @Test
    void weightBandsEffectsAndJumps() {
        // With these entries, the 64 stones in the next step weigh 160 kg, which is 2.5 each.
        Config.ITEM_WEIGHTS.set(List.of("minecraft:stone", "minecraft:stone,heavy", "minecraft:stone,2.5"));
        carry(0, 64);                                  // 160 kg: overloaded
        Game.tick();
        // 160 kg is 10 kg into the 50 kg band above 150, so the cut is 8% + 10/50 × 12% = 10.4%.
        assertEquals(0.1 * (1 - 0.104), speed(), 1e-6);
        assertTrue(has("overloaded"));
        // A horizontal speed of 1 before the jump. When overloaded, the jump gives 0.42 × 0.47 up
        // and 0.8 along x.
        player.m_20334_(1, 0, 0);
        Game.jump(player);
        assertEquals(0.42 * 0.47, player.m_20184_().f_82480_, 1e-6);
        assertEquals(0.8, player.m_20184_().f_82479_, 1e-6);
        Game.tick();
        assertEquals(0.42 * 0.47, Game.localPlayer().m_20186_(), 1e-6, "the client player jumps as damped");
        // 32 × 2.5 = 80 kg, exactly at the threshold. Encumbrance is set, but there is no speed
        // cut and the jump is the full 0.42.
        carry(0, 32);                                  // 80 kg: heavy at its threshold
        Game.tick();
        assertEquals(0.1, speed(), 1e-6);
        assertTrue(has("encumbrance"));
        assertFalse(has("overloaded"));
        Game.jump(player);
        assertEquals(0.42, player.m_20184_().f_82480_, 1e-6);
        carry(0, 31);                                  // 77.5 kg
        Game.tick();
        assertFalse(has("encumbrance"));
        carry(40, 32);                                 // offhand counts 1.5x: 77.5 + 120 = 197.5
        for (int i = 36; i < 40; i++) carry(i, 64);    // armor slots do not count as carried
        Game.tick();
        // Over 150 by 47.5 kg, so the cut is 8% + 47.5/50 × 12%.
        assertEquals(0.1 * (1 - 0.08 - 47.5 / 50 * 0.12), speed(), 1e-6);
        // 197.5 + 160 = 357.5 kg is capped at 200, giving the full 8% + 12% = 20%.
        carry(1, 64);                                  // capped at weightMax 200
        Game.tick();
        assertEquals(0.1 * (1 - 0.2), speed(), 1e-6);
        // In creative, emptying the slots does not clear the overloaded effect.
        player.setGameMode(true, false);               // creative: left as it was
        for (int slot : new int[] {0, 1, 40}) carry(slot, 0);
        Game.tick();
        assertTrue(has("overloaded"));
    }

    @Test
    void armorSlowsByItsWeightInPercent() {
        // An iron chestplate weighs 10 kg. At 0.8% per kg that is 8%. Adding the helmet raises it
        // to 11.2%, so the helmet counts as 4 kg.
        player.m_8061_(EquipmentSlot.CHEST, Game.item("minecraft:iron_chestplate"));
        Game.tick();
        assertEquals(0.1 * (1 - 0.08), speed(), 1e-6);     // 10 kg x 0.8 % per kg
        player.m_8061_(EquipmentSlot.HEAD, Game.item("minecraft:iron_helmet"));
        Game.tick();
        assertEquals(0.1 * (1 - 0.112), speed(), 1e-6);
        assertEquals(0.1 * (1 - 0.112), Game.localPlayer().m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        Game.tick();
        assertEquals(0.1, speed(), 1e-6);
    }

    @Test
    void weightLimitBoostRaisesTheThresholdsWhileItLasts() {
        for (int i = 0; i < 20; i++) carry(i, 64);     // 100 kg
        // A boost lasting three ticks: for the first two, 100 kg neither encumbers nor slows. Two
        // ticks later the boost is gone and encumbrance returns.
        player.m_7292_(new MobEffectInstance(VantageTaczCompat.WEIGHT_LIMIT_BOOST_EFFECT.get(), 3, 0));
        Game.tick(2);
        assertFalse(has("encumbrance"));
        assertEquals(0.1, speed(), 1e-6);
        Game.tick(2);
        assertTrue(has("encumbrance"));
    }

    @Test
    void tooltipShowsWeightAndArmorSpeedPenalty() {
        List<String> chest = Game.item("minecraft:iron_chestplate").m_41651_(Game.localPlayer(), TooltipFlag.f_256752_)
                .stream().map(Component::getString).toList();
        assertEquals(List.of("Weight: 10.0", "-8% Movement Speed"), chest.subList(1, 3));
        ItemStack stone = Game.item("minecraft:stone");
        stone.m_41764_(32);
        // 32 stones show 2.5, the stack total at the default 5 kg per 64.
        assertEquals("Weight: 2.5", stone.m_41651_(Game.localPlayer(), TooltipFlag.f_256752_).get(1).getString());
        // A weight of 0 and a penalty of 0 remove these lines: the stone tooltip keeps one line,
        // and the chestplate two, since its weight still shows.
        Config.ITEM_WEIGHTS.set(List.of("minecraft:stone,0"));
        Config.ARMOR_SPEED_PENALTY_PER_KG.set(0.0);
        assertEquals(1, stone.m_41651_(Game.localPlayer(), TooltipFlag.f_256752_).size());
        assertEquals(2, Game.item("minecraft:iron_chestplate").m_41651_(Game.localPlayer(), TooltipFlag.f_256752_).size());
    }
}
