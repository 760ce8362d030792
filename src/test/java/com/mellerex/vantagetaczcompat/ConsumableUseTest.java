/*
 * Runs consumable uses on the server and checks their timing, healing, armor repair, durability
 * cost, effects and refusals. Each test equips a chestplate with 60 damage, puts consumable stacks
 * in chosen slots, and starts the use in one of two ways. One is the wheel's START packet, naming
 * a slot and an id; the other is ConsumableUseAPI.serverStartUse, which takes no slot. using()
 * also asserts that the client's state agrees with the server, so every check covers the packets
 * sent back to the client. Game ticks then advance the use through its cycles.
 */
package com.mellerex.vantagetaczcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mellerex.vantagetaczcompat.api.ConsumableUseAPI;
import com.mellerex.vantagetaczcompat.client.ConsumableUseState;
import com.mellerex.vantagetaczcompat.item.ConsumableItemHelper;
import com.mellerex.vantagetaczcompat.network.ConsumableWheelUsePacket;
import com.mellerex.vantagetaczcompat.network.NetworkHandler;
import com.mellerex.vantagetaczcompat.util.ArmorMaxDurabilityHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** Consumable use on the server, started by the wheel's packet or through ConsumableUseAPI. */
class ConsumableUseTest extends GameTest {
    private ServerPlayer player;
    private ItemStack chest;

    @BeforeEach
    void join() {
        Game.tick(); // sessions of players no longer online are dropped
        ConsumableUseState.getInstance().endUse();
        player = Game.join("Steve");
        chest = Game.item("minecraft:iron_chestplate");
        chest.m_41721_(60);
        player.m_8061_(EquipmentSlot.CHEST, chest);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation(VantageTaczCompat.MODID, path);
    }

    /**
     * The returned stack is the one in the slot, and its damage readings later in the test follow
     * the use's cost on that same object.
     */
    private ItemStack give(int slot, String consumable, int durability, int damage) {
        ItemStack stack = ConsumableItemHelper.createStack(id(consumable), durability);
        stack.m_41721_(damage);
        player.m_150109_().m_6836_(slot, stack);
        return stack;
    }

    /**
     * Sends the wheel's START packet as the client would, naming the slot and the consumable the
     * client claims is in it.
     */
    private static void send(int slot, String consumable) {
        NetworkHandler.CHANNEL.sendToServer(new ConsumableWheelUsePacket(ConsumableWheelUsePacket.Action.START, slot, id(consumable)));
    }

    private boolean using() {
        boolean server = ConsumableUseAPI.isUsing(player);
        assertEquals(server, ConsumableUseState.getInstance().isUsing(), "client use state follows START/END");
        return server;
    }

    @Test
    void wheelStartHealsAndRepairsOverTheCyclesThenAppliesTheEffects() {
        player.m_21153_(37.5f);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0));
        ItemStack medkit = give(3, "medkit", 400, 0);
        send(3, "medkit");
        assertTrue(using());
        // Starting adds the effect checked here. It is gone again when the use ends or is
        // cancelled.
        assertEquals(1, player.m_21124_(MobEffects.f_19597_).m_19564_());

        // 3 s use, healing from 1 s every 5 ticks: 8 cycles of 12.5/8 health and 60/8 armor (7,
        // with the half carried to the next cycle), each costing 25 durability.
        Game.tick(25);
        // Cycles fall on ticks 25, 30 and so on up to 60 of the use, so one has run: 37.5 + 1.5625
        // health, chest damage 60 − 7 = 53, medkit damage 25.
        assertEquals(37.5f + 1.5625f, player.m_21223_());
        assertEquals(53, chest.m_41773_());
        assertEquals(25, medkit.m_41773_());
        Game.tick(34);
        assertTrue(using());
        Game.tick();
        assertFalse(using());
        // Tick 60 runs the last cycle and ends the use: 8 × 1.5625 = 12.5 takes 37.5 to 50,
        // repairs of 7 and 8 add up to all 60, and 8 × 25 = 200 damage.
        assertEquals(50f, player.m_21223_());
        assertEquals(0, chest.m_41773_());
        assertEquals(8, ArmorMaxDurabilityHelper.getReduction(chest));
        assertEquals(200, medkit.m_41773_());
        // The definition's effects land only when the use completes, and the effect the player had
        // beforehand is removed at that point too.
        assertTrue(player.m_21023_(VantageTaczCompat.PAINKILLER_EFFECT.get()));
        assertFalse(player.m_21023_(MobEffects.f_19604_));
        assertFalse(player.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void useIsRefusedWithoutDefinitionNeedOrTheClaimedStack() {
        give(3, "medkit", 400, 0);
        give(4, "bandage", 10, 0);
        Recorder.clear();
        send(3, "medkit"); // full health
        send(4, "bandage"); // clears bleeding, and there is none
        // An unknown id is refused without a message, which is why only two lines are recorded.
        send(3, "no_such_consumable");
        assertEquals(List.of("message msg.vantagetaczcompat.health_full", "message msg.vantagetaczcompat.no_wound"), Recorder.lines());
        player.m_21153_(30f);
        // The successful start below shows the medkit is now wanted, so these three refusals are
        // down to the slot alone. 41 and -1 are refused as slots, and slot 4 holds a bandage, not
        // the claimed medkit.
        send(41, "medkit");
        send(-1, "medkit");
        send(4, "medkit");
        // serverStartUse reports a refused start as false.
        assertFalse(ConsumableUseAPI.serverStartUse(player, id("no_such_consumable")));
        assertFalse(using());

        // One use at a time.
        assertTrue(ConsumableUseAPI.serverStartUse(player, id("medkit")));
        assertFalse(ConsumableUseAPI.serverStartUse(player, id("medkit")));
    }

    @Test
    void shortDurabilityScalesHealAndRepairAndTheItemIsUsedUp() {
        player.m_21153_(37.5f);
        ItemStack medkit = give(3, "medkit", 400, 300);
        assertTrue(ConsumableUseAPI.serverStartUse(player, id("medkit")));
        // 100 left of the 200 needed: half of each, 13 durability a cycle, the last cycle takes the rest.
        Game.tick(60);
        assertFalse(using());
        // 100 of the 200 needed is half, so half of 12.5 is 6.25 and half of the 60 repair is 30.
        // Seven cycles cost 7 × 13 = 91, the eighth takes the last 9, and the emptied stack leaves
        // slot 3 empty.
        assertEquals(37.5f + 6.25f, player.m_21223_());
        assertEquals(60 - 30, chest.m_41773_());
        assertTrue(medkit.m_41619_());
        assertTrue(player.m_150109_().m_8020_(3).m_41619_());
        assertTrue(player.m_21023_(VantageTaczCompat.PAINKILLER_EFFECT.get()));
    }

    @Test
    void fixedModeCostsOnePointAtTheEndAndItsEffectClearsBleeding() {
        player.m_21153_(30f);
        player.m_7292_(new MobEffectInstance(VantageTaczCompat.BLEEDING_EFFECT.get(), -1, 0));
        ItemStack bandage = give(4, "bandage", 10, 0);
        send(4, "bandage");
        Game.tick(29);
        assertTrue(using());
        // In fixed mode nothing is taken before the last tick of the 30-tick use, then exactly one
        // point, and the chest keeps its 60 damage.
        assertEquals(0, bandage.m_41773_());
        Game.tick();
        assertFalse(using());
        assertEquals(1, bandage.m_41773_());
        assertEquals(60, chest.m_41773_());
        Game.tick();
        // Bleeding is only gone one tick after the end.
        assertFalse(player.m_21023_(VantageTaczCompat.BLEEDING_EFFECT.get()));
    }

    @Test
    void cancelKeepsTheCostTakenAndAppliesNothing() {
        player.m_21153_(37.5f);
        ItemStack medkit = give(3, "medkit", 400, 0);
        send(3, "medkit");
        // 30 ticks is two cycles, at 25 and 30, so 50 damage and two heals remain after the
        // cancel.
        Game.tick(30);
        NetworkHandler.CHANNEL.sendToServer(new ConsumableWheelUsePacket(ConsumableWheelUsePacket.Action.CANCEL));
        assertFalse(using());
        // The 40 further ticks show that nothing more runs after the cancel.
        Game.tick(40);
        assertEquals(50, medkit.m_41773_());
        assertEquals(37.5f + 2 * 1.5625f, player.m_21223_());
        assertFalse(player.m_21023_(VantageTaczCompat.PAINKILLER_EFFECT.get()));
        assertFalse(player.m_21023_(MobEffects.f_19597_));

        // A stack emptied by something else (dropped) ends the use as a cancel does.
        send(3, "medkit");
        Game.tick(30);
        medkit.m_41774_(1);
        // One tick is enough for the use to see the empty stack and end with no effects applied.
        Game.tick();
        assertFalse(using());
        assertFalse(player.m_21023_(VantageTaczCompat.PAINKILLER_EFFECT.get()));
        assertFalse(player.m_21023_(MobEffects.f_19597_));
    }
}
