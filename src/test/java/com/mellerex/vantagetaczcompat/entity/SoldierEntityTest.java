/*
 * Tests the soldier AI by spawning it through its spawn egg, placing players, posting gunshot
 * events and running server ticks, then reading its ammo, path target, look target and position.
 * Ammo counts stand for shots: each shot takes one round from the 25-round MP5, so a drop from 25
 * to 24 means one shot. reset() registers an unbanned SMG, a banned SMG and a rifle before each
 * test. The static helpers are shared with the sniper and simple entity tests.
 */
package com.mellerex.vantagetaczcompat.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.GameTest;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.ExtraDamage;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The soldier, spawned through its egg's entity type, then ticked by the server. */
class SoldierEntityTest extends GameTest {
    static final ResourceLocation MP5 = new ResourceLocation("tacz", "mp5");
    /**
     * An SMG that soldiers never pick.
     */
    static final ResourceLocation BANNED_SMG = new ResourceLocation("tacz", "timeless50");
    static final ResourceLocation RIFLE = new ResourceLocation("tacz", "ak47");

    @BeforeEach
    void reset() {
        gun(MP5, "smg", 25);
        gun(BANNED_SMG, "smg", 25);
        gun(RIFLE, "rifle", 30);
    }

    static void gun(ResourceLocation id, String type, int ammo) {
        // Registers a gun index whose ammo id is "tacz:ammo_" plus the gun's path, with the given
        // magazine size, the modes AUTO then SEMI, and extra damage 0.2.
        TimelessAPI.registerGun(id, new CommonGunIndex(type, new GunData(new ResourceLocation("tacz", "ammo_" + id.m_135815_()), ammo,
                List.of(FireMode.AUTO, FireMode.SEMI), new BulletData(new ExtraDamage(0.2f)))));
    }

    @SuppressWarnings("unchecked")
    static <T extends SoldierEntity> T spawn(RegistryObject<Item> egg, double x, double z) {
        // Takes the entity type from the spawn egg (m_43228_ with a null tag) and spawns it at
        // height 0.
        return Game.spawn((EntityType<T>) ((ForgeSpawnEggItem) egg.get()).m_43228_(null), x, 0, z);
    }

    static SoldierEntity soldier(double x, double z) {
        return spawn(VantageTaczCompat.SOLDIER_SPAWN_EGG, x, z);
    }

    /**
     * Rounds in the main-hand gun's magazine.
     */
    static int ammo(LivingEntity e) {
        ItemStack gun = e.m_21205_();
        return ((IGun) gun.m_41720_()).getCurrentAmmoCount(gun);
    }

    static ServerPlayer player(double x, double z) {
        // The player is named "Steve".
        ServerPlayer p = Game.join("Steve");
        Game.teleport(p, x, 0, z);
        return p;
    }

    static void shot(double x, double z, LogicalSide side) {
        // The shooter is a simple entity created in the server level and moved to x, z. The event
        // carries an empty stack and the given side, which decides whether the shot counts.
        LivingEntity shooter = VantageTaczCompat.SIMPLE_ENTITY.get().m_20615_(Game.server().m_129783_());
        shooter.m_6034_(x, 0, z);
        Game.post(new GunShootEvent(shooter, ItemStack.f_41583_, side));
    }

    @Test
    void spawnedSoldierPatrolsThenShootsAVisiblePlayerWithCooldowns() {
        SoldierEntity s = soldier(0, 0);
        ItemStack gun = s.m_21205_();
        assertEquals(MP5, ((IGun) gun.m_41720_()).getGunId(gun));
        assertTrue(ammo(s) == 25 && ((IGun) gun.m_41720_()).hasBulletInBarrel(gun));
        assertSame(gun, IGunOperator.fromLivingEntity(s).getDrawnGun());

        // After 60 ticks with no player near, the soldier has a path target within 10 blocks of
        // spawn at height 0 (x² + z² ≤ 100).
        Game.tick(60);
        BlockPos patrol = s.m_21573_().m_26567_();
        assertNotNull(patrol);
        int x = patrol.m_123341_(), z = patrol.m_123343_();
        assertTrue(patrol.m_123342_() == 0 && x * x + z * z <= 100, "patrol point near spawn: " + patrol);

        // A player 10 blocks away is in sight.
        ServerPlayer p = player(10, 0);
        Game.tick(20);
        assertEquals(25, ammo(s));
        // The first shot comes on the 21st tick.
        Game.tick();
        assertEquals(24, ammo(s));
        assertSame(p, s.m_21563_().getLookAt());
        // No second shot within 19 more ticks, but one within 40 ticks of the first.
        Game.tick(19);
        assertEquals(24, ammo(s), "cooldown of at least 20 ticks");
        Game.tick(21);
        assertTrue(ammo(s) <= 23, "next shot within 40 ticks");
    }

    @Test
    void takesOnlyUnbannedSmgsAndStaysUnarmedWithoutOne() {
        // The banned SMG and the rifle are registered too, yet all twenty spawns take the MP5.
        for (int i = 0; i < 20; i++) {
            ItemStack gun = soldier(i * 50, 0).m_21205_();
            assertEquals(MP5, ((IGun) gun.m_41720_()).getGunId(gun));
        }
        TimelessAPI.clearGuns();
        gun(BANNED_SMG, "smg", 25);
        gun(RIFLE, "rifle", 30);
        // With no unbanned SMG left, the soldier holds an empty stack and has no drawn gun.
        SoldierEntity unarmed = soldier(0, 0);
        assertTrue(unarmed.m_21205_().m_41619_() && IGunOperator.fromLivingEntity(unarmed).getDrawnGun().m_41619_());
    }

    @Test
    void gunfireInRangeAlertsUntilTheTimeout() {
        SoldierEntity s = soldier(0, 0);
        // A client-side shot at 10 blocks and a server shot at 41 leave no path target.
        shot(10, 0, LogicalSide.CLIENT);
        shot(41, 0, LogicalSide.SERVER);
        Game.tick(5);
        assertNull(s.m_21573_().m_26567_(), "client-side and out-of-range shots are not heard");

        shot(10, 0, LogicalSide.SERVER);
        Game.tick();
        // A server shot at 10 blocks sets the path target to the shot's block after one tick.
        assertEquals(new BlockPos(10, 0, 0), s.m_21573_().m_26567_(), "alert: walks to the gunfire");
        // The newest record is out of this soldier's range, so nothing refreshes its alert timer.
        shot(300, 0, LogicalSide.SERVER);
        // 498 more ticks: the soldier stands at the source.
        Game.tick(498);
        assertEquals(new Vec3(10, 0, 0), s.m_20182_(), "still alert at the source");
        // About 570 ticks after the alert it has moved off, patrolling again.
        Game.tick(70);
        assertNotEquals(new Vec3(10, 0, 0), s.m_20182_(), "patrolling again after 500 ticks");
    }

    @Test
    void aggroIsSharedWithSquadMatesInReach() {
        SoldierEntity a = soldier(0, 0);
        SoldierEntity b = soldier(-18, 0);
        SoldierEntity far = soldier(-22, 0);
        player(14, 0); // 14 blocks from a, out of sight (30) of b and far
        // a and b are 18 apart and a and far 22 apart. After 21 ticks a and b have each fired
        // once, while far has not.
        Game.tick(21);
        assertEquals(24, ammo(a));
        assertEquals(24, ammo(b), "b fights at once on a's sighting");
        assertEquals(25, ammo(far), "beyond the share distance of 20");
    }

    @Test
    void reloadsAfterTheReloadTimeOfEmptyTicks() {
        // A reload needs 10 empty ticks.
        Config.AI_RELOAD_TIME.set(10);
        SoldierEntity s = soldier(0, 0);
        ItemStack gun = s.m_21205_();
        IGun iGun = (IGun) gun.m_41720_();
        // Empties both magazine and barrel; 5 empty ticks, then one tick with a round resets the
        // count.
        iGun.setCurrentAmmoCount(gun, 0);
        iGun.setBulletInBarrel(gun, false);
        Game.tick(5);
        iGun.setCurrentAmmoCount(gun, 1);
        Game.tick();
        iGun.setCurrentAmmoCount(gun, 0);
        // 9 empty ticks after the reset are not enough; the 10th refills.
        Game.tick(9);
        assertEquals(0, ammo(s), "a tick with ammo restarts the count");
        Game.tick();
        assertTrue(ammo(s) == 25 && iGun.hasBulletInBarrel(gun), "refilled to the index's magazine");
        // With the gun registry cleared, the reload falls back to 30 rounds.
        TimelessAPI.clearGuns();
        iGun.setCurrentAmmoCount(gun, 0);
        Game.tick(10);
        assertEquals(30, ammo(s), "30 for a gun without an index entry");
    }

    @Test
    void leavingItsAreaOrLosingTheTargetEndsCombatOrAlert() {
        SoldierEntity s = soldier(0, 0);
        ServerPlayer p = player(10, 0);
        Game.tick(21);
        assertEquals(24, ammo(s));
        // The soldier is moved 20 blocks from spawn with the player 10 further on, and keeps
        // shooting out of its area.
        s.m_6034_(-20, 0, 0);
        Game.teleport(p, -30, 0, 0);
        Game.tick(45);
        assertTrue(ammo(s) < 24 && s.m_20185_() < -19, "fights on out of its area");
        Game.tick(550);
        // Some 600 ticks after leaving its area the path target is still not its spawn block
        // (BlockPos.f_121853_, since it spawned at 0, 0). 10 ticks later it is.
        assertNotEquals(BlockPos.f_121853_, s.m_21573_().m_26567_(), "still fighting");
        Game.tick(10);
        assertEquals(BlockPos.f_121853_, s.m_21573_().m_26567_(), "returns to its spawn after the leave-area timeout");
        int ammo = ammo(s);
        // Once heading back, its ammo stays the same over 10 more ticks.
        Game.tick(10);
        assertEquals(ammo, ammo(s), "no shooting while out of its area");

        SoldierEntity t = soldier(100, 0);
        Game.teleport(p, 110, 0, 0);
        Game.tick(21);
        assertEquals(24, ammo(t));
        // The target is killed by 1000 generic damage; the soldier spends no round in the next 80
        // ticks.
        p.m_6469_(new DamageSource("generic"), 1000);
        Game.tick(80);
        assertEquals(24, ammo(t), "a dead target is dropped");

        SoldierEntity u = soldier(300, 0);
        shot(330, 0, LogicalSide.SERVER); // in hearing range, beyond its area of 16
        // After 500 ticks u is within 10.1 blocks of its spawn x, so the alert ended at the edge
        // of its 16-block area, not at the shot 30 blocks out.
        Game.tick(500);
        assertTrue(Math.abs(u.m_20185_() - 300) <= 10.1, "alert ended at the area's edge, patrolling again: " + u.m_20182_());

        SoldierEntity loaded = VantageTaczCompat.SOLDIER_ENTITY.get().m_20615_(Game.server().m_129783_());
        // Saves a soldier spawned at x 200 to a tag and loads it into a fresh entity placed 30
        // blocks away; two ticks later its path target is the saved spawn.
        loaded.m_20258_(soldier(200, 0).m_20240_(new CompoundTag()));
        loaded.m_6034_(230, 0, 0);
        Game.server().m_129783_().m_7967_(loaded);
        Game.tick(2);
        assertEquals(new BlockPos(200, 0, 0), loaded.m_21573_().m_26567_(), "a saved and loaded soldier keeps its spawn");
    }

    @Test
    void blankTemplateOnTheGroundGivesAwayTheNearestPlayer() {
        SoldierEntity s = soldier(0, 0);
        // At 35 blocks the player is beyond the 30-block sight, so no shot in 20 ticks.
        player(35, 0); // out of sight
        Game.tick(20);
        assertEquals(25, ammo(s));
        // A blank template on the ground 5 blocks from the soldier leads to a shot within 21
        // ticks.
        Game.server().m_129783_().m_7967_(new ItemEntity(Game.server().m_129783_(), 5, 0, 0, new ItemStack(VantageTaczCompat.BLANK_TEMPLATE.get())));
        Game.tick(21);
        assertEquals(24, ammo(s));
    }

    @Test
    void dropsItsGunWithOneToHalfAMagazineOnDeath() {
        int min = Integer.MAX_VALUE, max = 0;
        // Thirty soldiers 50 blocks apart, each killed by 1000 damage. Drops are matched to a
        // soldier by identical x.
        for (int i = 0; i < 30; i++) {
            SoldierEntity s = soldier(i * 50, 0);
            s.m_6469_(new DamageSource("generic"), 1000);
            assertTrue(s.m_21205_().m_41619_());
            List<ItemEntity> drops = Game.server().m_129783_().getEntities().stream()
                    .filter(e -> e instanceof ItemEntity && e.m_20185_() == s.m_20185_()).map(e -> (ItemEntity) e).toList();
            assertEquals(1, drops.size());
            ItemStack gun = drops.get(0).m_32055_();
            assertEquals(MP5, ((IGun) gun.m_41720_()).getGunId(gun));
            min = Math.min(min, ((IGun) gun.m_41720_()).getCurrentAmmoCount(gun));
            max = Math.max(max, ((IGun) gun.m_41720_()).getCurrentAmmoCount(gun));
        }
        // Half of 25 rounds truncates to 12. max > min needs the count to vary between deaths.
        assertTrue(min >= 1 && max <= 12 && max > min, min + ".." + max);
    }
}
