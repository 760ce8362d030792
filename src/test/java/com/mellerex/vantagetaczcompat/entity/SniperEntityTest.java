/*
 * Spawns the sniper through its spawn egg and runs server ticks to check its gun choice, loadout,
 * fire mode, long-range shooting rhythm and the slowness it carries. The gun, spawn, ammo and
 * player helpers come from SoldierEntityTest. reset() registers an SMG and a banned sniper rifle
 * before each test; only the first test adds the unbanned M700, so the second has no usable sniper
 * rifle.
 */
package com.mellerex.vantagetaczcompat.entity;

import static com.mellerex.vantagetaczcompat.entity.SoldierEntityTest.MP5;
import static com.mellerex.vantagetaczcompat.entity.SoldierEntityTest.ammo;
import static com.mellerex.vantagetaczcompat.entity.SoldierEntityTest.gun;
import static com.mellerex.vantagetaczcompat.entity.SoldierEntityTest.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mellerex.vantagetaczcompat.GameTest;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The sniper, spawned through its egg's entity type, then ticked. */
class SniperEntityTest extends GameTest {
    static final ResourceLocation M700 = new ResourceLocation("tacz", "m700");
    static final ResourceLocation BANNED_SNIPER = new ResourceLocation("tacz", "ai_awp");

    @BeforeEach
    void reset() {
        gun(MP5, "smg", 25);
        gun(BANNED_SNIPER, "sniper", 10);
    }

    /**
     * Gun id of the sniper's main-hand stack.
     */
    static ResourceLocation gunId(SniperEntity s) {
        ItemStack gun = s.m_21205_();
        return ((IGun) gun.m_41720_()).getGunId(gun);
    }

    @Test
    void sniperTakesAnUnbannedRifleAndShootsFarAndSlowlyWhileRooted() {
        gun(M700, "sniper", 5);
        SniperEntity s = SoldierEntityTest.spawn(VantageTaczCompat.SNIPER_SPAWN_EGG, 0, 0);
        assertEquals(M700, gunId(s));
        // One magazine of 5 and a chambered round; the held stack is also the operator's drawn
        // gun.
        assertTrue(ammo(s) == 5 && ((IGun) s.m_21205_().m_41720_()).hasBulletInBarrel(s.m_21205_()));
        assertSame(s.m_21205_(), IGunOperator.fromLivingEntity(s).getDrawnGun());
        // SEMI, although every registered gun lists AUTO first.
        assertEquals("SEMI", s.m_21205_().m_41784_().m_128461_("GunFireMode"));

        // At 100 blocks away, the player is the shooter's only target.
        ServerPlayer p = player(100, 0); // far beyond a soldier's sight of 30
        // The first shot is spent by tick 21.
        Game.tick(21);
        assertEquals(4, ammo(s));
        assertSame(p, s.m_21563_().getLookAt());
        // Still one shot through tick 80, so at least 60 ticks lie between shots.
        Game.tick(59);
        assertEquals(4, ammo(s), "sniper cooldown of at least 60 ticks");
        // By tick 141 a second shot has followed.
        Game.tick(61);
        assertTrue(ammo(s) <= 3, "next shot within 120 ticks");
        MobEffectInstance slowness = s.m_21124_(MobEffects.f_19597_);
        // Amplifier 254, with the two flags checked as the message states.
        assertTrue(slowness.m_19564_() == 254 && slowness.m_267577_() && !slowness.m_19575_(), "permanent hidden slowness");
    }

    @Test
    void fallsBackToTheSmgChoiceWithoutAnUnbannedSniperRifle() {
        // Ten spawns 50 blocks apart; every one takes the MP5, the only unbanned SMG.
        for (int i = 0; i < 10; i++) assertEquals(MP5, gunId(SoldierEntityTest.spawn(VantageTaczCompat.SNIPER_SPAWN_EGG, i * 50, 0)));
    }
}
