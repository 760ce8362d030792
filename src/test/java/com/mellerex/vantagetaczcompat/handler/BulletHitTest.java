/*
 * Posts the gun mod's pre-hurt event for bullets fired at the joined server player, then reads
 * back the damage, damage sources, armor durability and effects the handlers leave. hit() builds a
 * kinetic bullet from a start point and one tick of motion; where that segment crosses or passes
 * the player's box picks the body part. Damage sources are keyed by part, and the handler may put
 * the armor-piercing source under the non-piercing key. Config values set in a test apply to the
 * hits after them.
 */
package com.mellerex.vantagetaczcompat.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.GameTest;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.GunDamageSourcePart;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.ExtraDamage;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The gun mod's EntityHurtByGunEvent.Pre on a player: part multipliers, bullet armor, wounds. */
class BulletHitTest extends GameTest {
    private static final ResourceLocation GUN = new ResourceLocation("tacz", "ak47");
    /**
     * Two distinct sources, so assertSame shows which one ends up under each key.
     */
    private static final DamageSource AP = new DamageSource("bullet_ap");
    private static final DamageSource PLAIN = new DamageSource("bullet");
    private ServerPlayer player;

    @BeforeEach
    void join() {
        player = Game.join("Steve");
    }

    // Bullet start x, y, z and motion x, z. Legs are hit from the side or the front, arms by a miss ending beside the box.
    private static final double[] HEAD = {0, 1.7, -2, 0, 2}, ABDOMEN = {0, 1.0, -2, 0, 2}, LEFT_LEG = {-2, 0.5, 0, 2, 0}, FRONT_LEG = {0.3, 0.5, 2, 0, -2},
            RIGHT_LEG = {2, 0.5, 0, -2, 0}, LEFT_ARM = {-0.65, 1.4, -2, 0, 2}, RIGHT_ARM = {0.65, 1.4, -2, 0, 2}, NO_PART = {0.65, 0.9, -2, 0, 2};

    /** Posts the gun mod's event for a bullet whose one-tick segment is given by {@code at}. */
    private static EntityHurtByGunEvent.Pre hit(Entity target, double[] at, float amount, ResourceLocation gun) {
        // The motion has no vertical part, so the bullet keeps its start height.
        EntityKineticBullet bullet = new EntityKineticBullet(Game.server().m_129783_(), new Vec3(at[0], at[1], at[2]), new Vec3(at[3], 0, at[4]));
        EntityHurtByGunEvent.Pre event = new EntityHurtByGunEvent.Pre(bullet, target, gun, amount,
                Map.of(GunDamageSourcePart.ARMOR_PIERCING, AP, GunDamageSourcePart.NON_ARMOR_PIERCING, PLAIN));
        Game.post(event);
        return event;
    }

    private float hit(double[] at) {
        // Shorthand: 10 damage from the rifle id at the server player.
        return hit(player, at, 10f, GUN).getBaseAmount();
    }

    private static void registerGun(float armorIgnore) {
        // Only armorIgnore varies; it sets the share of damage that bypasses armor.
        TimelessAPI.registerGun(GUN, new CommonGunIndex("rifle", new GunData(new ResourceLocation("tacz", "762x39"), 30,
                List.of(FireMode.AUTO), new BulletData(new ExtraDamage(armorIgnore)))));
    }

    private int amp(MobEffect effect) {
        MobEffectInstance fx = player.m_21124_(effect);
        // -1 marks an absent effect, so 0 means the effect is present at amplifier 0.
        return fx == null ? -1 : fx.m_19564_();
    }

    @Test
    void headshotIsScaledByTheHeadMultiplier() {
        Config.HEAD_DAMAGE_MULTIPLIER.set(2.5);
        // 10 x 2.5 = 25.
        assertEquals(25f, hit(HEAD));
    }

    @Test
    void eachPartTakesItsMultiplierOthersAreLeftAlone() {
        Config.FRACTURE_CHANCE.set(1.0);
        assertEquals(3f, hit(FRONT_LEG), 1e-5);   // the box's front face lies at z 0.30000001 (float width 0.6f)
        // With fracture chance 1, the leg hit leaves a fracture at amplifier 0.
        assertEquals(0, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        Config.HEAD_DAMAGE_MULTIPLIER.set(2.0);
        Config.ABDOMEN_DAMAGE_MULTIPLIER.set(1.5);
        assertEquals(20f, hit(HEAD));
        assertEquals(15f, hit(ABDOMEN));
        // Both legs and both arms come out at 3 of 10.
        for (double[] limb : List.of(LEFT_LEG, RIGHT_LEG, LEFT_ARM, RIGHT_ARM)) assertEquals(3f, hit(limb), 1e-5);
        // A miss ending beside the box at abdomen height hits no part and stays at 10.
        assertEquals(10f, hit(NO_PART));
        double[] beside = {0.45, 1.4, -2, 0, 2.45};    // a miss ending off a corner of the box: no part; turned 45 degrees, the right arm
        assertEquals(10f, hit(beside));
        player.m_146922_(45f);
        assertEquals(3f, hit(beside), 1e-5);

        EntityHurtByGunEvent.Pre cancelled = new EntityHurtByGunEvent.Pre(new EntityKineticBullet(Game.server().m_129783_(),
                new Vec3(0, 1.7, -2), new Vec3(0, 0, 2)), player, GUN, 10f, Map.of());
        cancelled.setCanceled(true);
        Game.post(cancelled);
        // A cancelled event keeps its amount.
        assertEquals(10f, cancelled.getBaseAmount());
        Entity mob = VantageTaczCompat.SIMPLE_ENTITY.get().m_20615_(Game.server().m_129783_());
        // A non-player target is not scaled.
        assertEquals(10f, hit(mob, HEAD, 10f, GUN).getBaseAmount());
        EntityHurtByGunEvent.Pre client = hit(Game.localPlayer(), HEAD, 10f, GUN);
        // The client-side player is left alone: no scaling and no source swap.
        assertEquals(10f, client.getBaseAmount());
        assertSame(PLAIN, client.getDamageSource(GunDamageSourcePart.NON_ARMOR_PIERCING));
    }

    @Test
    void armorTakesTheNonPiercingShareAndThePiercingSourceIsCopied() {
        registerGun(0.3f);
        ItemStack chest = Game.item("minecraft:iron_chestplate");
        player.m_8061_(EquipmentSlot.CHEST, chest);
        EntityHurtByGunEvent.Pre event = hit(player, ABDOMEN, 20f, GUN);
        // 0.3 of 20 = 6 reaches health.
        assertEquals(6f, event.getBaseAmount(), 1e-4);
        assertEquals(56, chest.m_41773_());   // 14 x armorDurabilityMultiplier 4
        // The non-piercing key now holds the armor-piercing source.
        assertSame(AP, event.getDamageSource(GunDamageSourcePart.NON_ARMOR_PIERCING));
    }

    @Test
    void armorSplitRules() {
        registerGun(0.3f);
        ItemStack head = Game.item("minecraft:iron_helmet");
        ItemStack chest = Game.item("minecraft:iron_chestplate");
        ItemStack legs = Game.item("minecraft:iron_leggings");
        player.m_8061_(EquipmentSlot.HEAD, head);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        player.m_8061_(EquipmentSlot.LEGS, legs);
        // Each part wears its own piece; arms wear the chest; a fractional cost rounds up (4.2 x 4 = 16.8 -> 17).
        assertEquals(1.8f, hit(player, RIGHT_LEG, 20f, GUN).getBaseAmount(), 1e-4);
        assertEquals(17, legs.m_41773_());
        hit(player, HEAD, 10f, GUN);
        // The head hit puts 7 of 10 on the helmet: 7 x 4 = 28.
        assertEquals(28, head.m_41773_());
        hit(player, RIGHT_ARM, 20f, GUN);
        // The arm hit costs the chest the same 17 as the leg hit cost the leggings.
        assertEquals(17, chest.m_41773_());
        // Not enough durability: 7 left of a 56 cost, 7/8 of the 14 overflows to health.
        chest.m_41721_(233);
        // 240 - 233 = 7 durability against a cost of 56 absorbs 1/8 of 14 = 1.75; 6 + 12.25
        // reaches health, and the chest ends at 240, used up.
        assertEquals(6f + 12.25f, hit(player, ABDOMEN, 20f, GUN).getBaseAmount(), 1e-4);
        assertEquals(240, chest.m_41773_());
        // Broken piece, and no piece: the whole amount reaches health.
        assertEquals(20f, hit(player, ABDOMEN, 20f, GUN).getBaseAmount(), 1e-4);
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        assertEquals(20f, hit(player, ABDOMEN, 20f, GUN).getBaseAmount(), 1e-4);
        // Unknown gun: armor_ignore 0, all against armor; armor_ignore above 1 is clamped: all to health.
        head.m_41721_(0);
        // Unknown id: all 10 goes against the helmet, costing 40 durability, and nothing reaches
        // health.
        assertEquals(0f, hit(player, HEAD, 10f, new ResourceLocation("tacz", "unknown")).getBaseAmount());
        assertEquals(40, head.m_41773_());
        registerGun(1.5f);
        // 1.5 is clamped to 1, so the helmet keeps its 40.
        assertEquals(10f, hit(player, HEAD, 10f, GUN).getBaseAmount());
        assertEquals(40, head.m_41773_());
        // Zero damage and the mechanic off: nothing split, no source copied.
        EntityHurtByGunEvent.Pre zero = hit(player, HEAD, 0f, GUN);
        assertSame(PLAIN, zero.getDamageSource(GunDamageSourcePart.NON_ARMOR_PIERCING));
        Config.ENABLE_NEW_ARMOR_MECHANIC.set(false);
        registerGun(0f);
        EntityHurtByGunEvent.Pre off = hit(player, HEAD, 10f, GUN);
        assertEquals(10f, off.getBaseAmount());
        assertEquals(40, head.m_41773_());
        assertSame(PLAIN, off.getDamageSource(GunDamageSourcePart.NON_ARMOR_PIERCING));
    }

    @Test
    void headshotInflictsAHeavyWound() {
        Config.HEAD_WOUND_CHANCE.set(1.0);
        hit(HEAD);
        MobEffectInstance wound = player.m_21124_(VantageTaczCompat.HEAVY_WOUND_EFFECT.get());
        // Amplifier 0, and the wound's m_267577_ flag holds.
        assertEquals(0, wound.m_19564_());
        assertTrue(wound.m_267577_());
    }

    @Test
    void woundsByPartChanceAndCaps() {
        for (var chance : List.of(Config.HEAD_WOUND_CHANCE, Config.ABDOMEN_WOUND_CHANCE, Config.BLEEDING_CHANCE, Config.FRACTURE_CHANCE)) {
            chance.set(0.0);
        }
        for (double[] at : List.of(HEAD, ABDOMEN, RIGHT_ARM, RIGHT_LEG)) hit(at);
        // With all chances 0, no hit leaves any effect.
        assertTrue(player.m_21220_().isEmpty());

        for (var chance : List.of(Config.HEAD_WOUND_CHANCE, Config.ABDOMEN_WOUND_CHANCE, Config.BLEEDING_CHANCE, Config.FRACTURE_CHANCE)) {
            chance.set(1.0);
        }
        hit(ABDOMEN);
        // An abdomen hit gives only the abdomen wound.
        assertEquals(0, amp(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get()));
        assertFalse(player.m_21023_(VantageTaczCompat.HEAVY_WOUND_EFFECT.get()));
        Config.BLEEDING_MAX_AMPLIFIER.set(1);
        hit(RIGHT_ARM);
        assertEquals(0, amp(VantageTaczCompat.BLEEDING_EFFECT.get()));
        hit(LEFT_ARM);
        hit(RIGHT_ARM);
        // The next arm hit lifts bleeding to 1 and the one after it stays at the cap of 1; arm
        // hits give no fracture.
        assertEquals(1, amp(VantageTaczCompat.BLEEDING_EFFECT.get()));
        assertEquals(-1, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        // Fracture stacks to fractureMaxAmplifier 1 and slows at once: 0.1 x (1 - 0.15 x level).
        hit(RIGHT_LEG);
        assertEquals(0, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        assertEquals(0.085, player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        hit(LEFT_LEG);
        // The third leg hit stays at the cap of 1: 0.1 x (1 - 0.15 x 2) = 0.07.
        hit(RIGHT_LEG);
        assertEquals(1, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        assertEquals(0.07, player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
    }

    @Test
    void legHitUnderPainkillerOnlyNotesTheFracture() {
        Config.FRACTURE_CHANCE.set(1.0);
        // Painkiller for 3 ticks, ticked once before the hit.
        player.m_7292_(new MobEffectInstance(VantageTaczCompat.PAINKILLER_EFFECT.get(), 3, 0));
        Game.tick();
        hit(RIGHT_LEG);
        assertEquals(0, amp(VantageTaczCompat.FRACTURE_EFFECT.get()));
        // The fracture is recorded, but the speed stays at 0.1.
        assertEquals(0.1, player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        Game.tick(3);
        assertNull(player.m_21124_(VantageTaczCompat.PAINKILLER_EFFECT.get()));
        // Once the painkiller ends, the fracture's slowdown applies: 0.085.
        assertEquals(0.085, player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
    }
}
