/*
 * A gun-armed mob that moves between PATROL, ALERT and COMBAT in currentState. The tick override
 * m_8119_, four inner goals and the static broadcastAlert all change that state. m_6518_ records
 * spawnPos, equips a random SMG that Config does not ban, and readies it through IGunOperator.
 * spawnPos then centres the patrol destinations and the AREA_RADIUS boundary that outOfArea tests.
 * PatrolGoal and AlertGoal look for a visible player, enter COMBAT and pull nearby soldiers in
 * through shareAggro, and CombatGoal keeps a distance band and fires through shootAt. m_8119_ runs
 * the shot cooldown, reloading, and the alert and leave-area timeouts that return a soldier to
 * PATROL.
 */
package com.mellerex.vantagetaczcompat.entity;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Every timer field here counts calls of m_8119_ or of a goal's m_8037_. Only AlertRecord measures
 * wall-clock milliseconds.
 */
public class SoldierEntity extends PathfinderMob implements RangedAttackMob {
    public enum AIState { PATROL, ALERT, COMBAT }

    /**
     * One Random is shared by all soldiers, so the same generator draws ammo on death, gun choice,
     * patrol points, spread and cooldowns.
     */
    protected static final Random RANDOM = new Random();

    /**
     * These limits take their Config values once, when the class is initialised, so later config
     * changes do not reach them. The cooldown getters, reload time and share distance read Config
     * on each use instead.
     */
    private static final double AREA_RADIUS = Config.AI_PATROL_RADIUS.get();
    private static final double ALERT_GUNFIRE_RANGE = Config.AI_ALERT_GUNFIRE_RANGE.get();
    private static final double ALERT_SILENCED_RANGE = Config.AI_ALERT_SILENCED_RANGE.get();
    private static final double COMBAT_SIGHT_RANGE = Config.AI_COMBAT_SIGHT_RANGE.get();
    private static final double OPTIMAL_SHOOT_MIN = Config.AI_OPTIMAL_SHOOT_MIN.get();
    private static final double OPTIMAL_SHOOT_MAX = Config.AI_OPTIMAL_SHOOT_MAX.get();

    /**
     * COMBAT_SIGHT_INTERVAL paces AlertGoal's sight checks through combatCheckTimer.
     * BOUNDARY_CHECK_INTERVAL paces the boundary test in m_8119_.
     */
    private static final int COMBAT_SIGHT_INTERVAL = 20;
    private static final int BOUNDARY_CHECK_INTERVAL = 5;
    private static final int ALERT_TIMEOUT = Config.AI_ALERT_TIMEOUT.get();
    private static final int LEAVE_AREA_TIMEOUT = Config.AI_LEAVE_AREA_TIMEOUT.get();

    /**
     * Keeps the default constant until m_6518_ or m_7378_ sets it. outOfArea treats that constant
     * as having no area, so such a soldier is never out of area.
     */
    private BlockPos spawnPos = BlockPos.f_121853_;
    private AIState currentState = AIState.PATROL;
    private Player targetPlayer = null;
    private int alertTimer = 0;
    private int leaveAreaTimer = 0;
    /**
     * checkLevelAlerts compares this by reference with record sources, so an equal but distinct
     * Vec3 counts as a new source.
     */
    private Vec3 alertSource = null;
    private int patrolTimer = 0;
    private int combatCheckTimer = 0;
    private int boundaryCheckTimer = 0;
    private boolean strafeRight = false;
    private int strafeTimer = 0;

    private int shootCooldown = 0;
    private int reloadTimer = 0;
    /**
     * Each shot draws a random float, and one below this value aims exactly. For example, 0.8 lets
     * about one shot in five get the spread in shootAt.
     */
    private float hitProbability = Config.AI_HIT_PROBABILITY.get().floatValue();

    /**
     * Keyed weakly by Level, so an unloaded level's records can be collected. Each list is shared
     * by every soldier in that level and is pruned of expired records in broadcastAlert and
     * checkLevelAlerts.
     */
    private static final Map<Level, List<AlertRecord>> LEVEL_ALERTS = new WeakHashMap<>();
    /**
     * Expires after ALERT_TIMEOUT units of 50 ms, so an ALERT_TIMEOUT of 200 gives 10 000 ms.
     */
    private static class AlertRecord { Vec3 source; long timestamp; AlertRecord(Vec3 s) { this.source = s; this.timestamp = System.currentTimeMillis(); } boolean expired() { return System.currentTimeMillis() - this.timestamp > ALERT_TIMEOUT * 50L; } }

    public SoldierEntity(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

    /**
     * The goals get priorities 0 to 4. Each inner goal tests currentState or outOfArea in m_8036_,
     * so the state, not the priority alone, picks which one can run.
     */
    @Override protected void m_8099_() {
        this.f_21345_.m_25352_(0, new ReturnToSpawnGoal());
        this.f_21345_.m_25352_(1, new CombatGoal());
        this.f_21345_.m_25352_(2, new AlertGoal());
        this.f_21345_.m_25352_(3, new PatrolGoal());
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override public void m_6667_(DamageSource source) {
        ItemStack stack = this.m_21205_().m_41777_();
        // 先清空主手，枪械改为带随机剩余弹药单独掉落
        this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        if (stack.m_41720_() instanceof IGun iGun) {
            int maxAmmo = TimelessAPI.getCommonGunIndex(iGun.getGunId(stack)).map(idx -> idx.getGunData().getAmmoAmount()).orElse(30);
            // Keeps between 1 and half the magazine. With 30 rounds, nextInt(15)+1 gives 1 to 15.
            // With 0 rounds, nextInt(1)+1 is 1 and the min below brings it back to 0.
            int ammo = RANDOM.nextInt(Math.max(1, maxAmmo / 2)) + 1;
            iGun.setCurrentAmmoCount(stack, Math.min(ammo, maxAmmo));
            iGun.setBulletInBarrel(stack, RANDOM.nextBoolean());
        }
        // The slot was cleared before this call, so super never handles the gun. The modified copy
        // is dropped afterwards unless m_41619_ is true.
        super.m_6667_(source);
        if (!stack.m_41619_()) m_19983_(stack);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // Everything below runs only when m_5776_ returns false.
        if (this.m_9236_().m_5776_()) return;

        if (shootCooldown > 0) shootCooldown--;

        ItemStack weapon = this.m_21205_();
        if (weapon.m_41720_() instanceof IGun iGun) {
            // reloadTimer counts consecutive calls with an empty magazine. Reaching AI_RELOAD_TIME
            // refills the magazine at once and chambers a round.
            if (iGun.getCurrentAmmoCount(weapon) <= 0) {
                reloadTimer++;
                if (reloadTimer >= Config.AI_RELOAD_TIME.get()) {
                    // Falls back to 30 rounds when TimelessAPI has no index for the gun id,
                    // matching the death drop.
                    int maxAmmo = TimelessAPI.getCommonGunIndex(iGun.getGunId(weapon)).map(idx -> idx.getGunData().getAmmoAmount()).orElse(30);
                    iGun.setCurrentAmmoCount(weapon, maxAmmo);
                    iGun.setBulletInBarrel(weapon, true);
                    reloadTimer = 0;
                }
            } else {
                // Any remaining ammo resets the count, so the reload delay only measures an
                // unbroken empty stretch.
                reloadTimer = 0;
            }
        }

        boundaryCheckTimer++;
        // This clears ALERT within 5 ticks of leaving the area. COMBAT ends by the leave-area
        // timeout below.
        if (boundaryCheckTimer >= BOUNDARY_CHECK_INTERVAL) {
            boundaryCheckTimer = 0;
            // COMBAT is exempt, so a chasing soldier keeps its target. A soldier set back to
            // PATROL here becomes eligible for ReturnToSpawnGoal.
            if (outOfArea() && currentState != AIState.COMBAT) {
                targetPlayer = null;
                currentState = AIState.PATROL;
            }
        }

        // 警戒状态超时回归
        if (currentState == AIState.ALERT) {
            alertTimer++;
            // With ALERT_TIMEOUT 200, a soldier that hears nothing new returns to PATROL after 200
            // calls and forgets its alert source.
            if (alertTimer >= ALERT_TIMEOUT) {
                currentState = AIState.PATROL;
                alertTimer = 0;
                alertSource = null;
            }
            checkLevelAlerts();
        }

        // 目标死亡/旁观检查
        if (currentState == AIState.COMBAT && targetPlayer != null) {
            // A dead or spectating target ends combat at once, without waiting for the leave-area
            // timeout.
            if (targetPlayer.m_21224_() || targetPlayer.m_5833_()) {
                targetPlayer = null;
                currentState = AIState.PATROL;
            } else if (outOfArea()) {
                // Counts consecutive out-of-area calls. With LEAVE_AREA_TIMEOUT 100, a soldier
                // chases outside the radius for 100 calls before giving up, and stepping back
                // inside restarts the count.
                leaveAreaTimer++;
                if (leaveAreaTimer >= LEAVE_AREA_TIMEOUT) {
                    targetPlayer = null;
                    currentState = AIState.PATROL;
                    leaveAreaTimer = 0;
                }
            } else {
                leaveAreaTimer = 0;
            }
        }
    }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // An unrecorded spawn is not saved, so it stays unrecorded after a load.
        if (spawnPos != BlockPos.f_121853_) { tag.m_128405_("SpawnX", spawnPos.m_123341_()); tag.m_128405_("SpawnY", spawnPos.m_123342_()); tag.m_128405_("SpawnZ", spawnPos.m_123343_()); }
    }

    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Y and Z are read with no check of their own, so they rely on m_7380_ writing all three
        // keys together.
        if (tag.m_128441_("SpawnX")) spawnPos = new BlockPos(tag.m_128451_("SpawnX"), tag.m_128451_("SpawnY"), tag.m_128451_("SpawnZ"));
    }

    /**
     * Compares squared distances, so no square root is needed. A radius of 32 makes the limit
     * 1024.
     */
    private boolean outOfArea() { return spawnPos != BlockPos.f_121853_ && this.m_20275_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_()) > AREA_RADIUS * AREA_RADIUS; }

    @Override public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // spawnPos is set before anything else so that patrol and boundary logic have a centre
        // from the first tick.
        this.spawnPos = this.m_20183_();
        equipSmg();
        // 初始化 GunOperator 数据并拔出主手枪械
        IGunOperator op = IGunOperator.fromLivingEntity(this);
        op.initialData();
        // Drawing must come after equipSmg, because the supplier reads whatever is in the main
        // hand at that moment.
        op.draw(() -> this.m_21205_());
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    public static void broadcastAlert(Level level, Vec3 source) {
        // Creates the level's list on first use. Pruning here as well as in checkLevelAlerts keeps
        // the list short in levels where no soldier is in ALERT.
        List<AlertRecord> alerts = LEVEL_ALERTS.computeIfAbsent(level, k -> new ArrayList<>());
        alerts.removeIf(AlertRecord::expired);
        alerts.add(new AlertRecord(source));
        // The search box is a fixed 42 blocks each way from source. Only soldiers inside it and
        // within ALERT_GUNFIRE_RANGE are switched.
        for (SoldierEntity soldier : level.m_45976_(SoldierEntity.class, new AABB(source.f_82479_ - 42, source.f_82480_ - 42, source.f_82481_ - 42, source.f_82479_ + 42, source.f_82480_ + 42, source.f_82481_ + 42))) {
            if (soldier.currentState == AIState.COMBAT) continue;
            double distSq = soldier.m_20238_(source);
            // Resets alertTimer, so a repeated shot restarts the full timeout, and AlertGoal
            // starts walking to the new source.
            if (distSq <= ALERT_GUNFIRE_RANGE * ALERT_GUNFIRE_RANGE) { soldier.currentState = AIState.ALERT; soldier.alertTimer = 0; soldier.alertSource = source; }
        }
    }

    private void checkLevelAlerts() {
        // Returns early when nothing has ever been broadcast in this level.
        List<AlertRecord> alerts = LEVEL_ALERTS.get(this.m_9236_());
        if (alerts == null) return;
        alerts.removeIf(AlertRecord::expired);
        if (!alerts.isEmpty()) {
            // Only the most recent record is considered, and only once: the source it is already
            // alerted to does not reset the timer again.
            AlertRecord latest = alerts.get(alerts.size() - 1);
            // Only a source within ALERT_GUNFIRE_RANGE of this soldier counts. It moves
            // AlertGoal's destination and restarts the timeout.
            if (latest.source != alertSource && m_20238_(latest.source) <= ALERT_GUNFIRE_RANGE * ALERT_GUNFIRE_RANGE) { alertSource = latest.source; alertTimer = 0; }
        }
    }

    private void shareAggro(Player player) {
        double shareDist = Config.AI_SQUAD_SHARE_DISTANCE.get();
        for (SoldierEntity soldier : this.m_9236_().m_45976_(SoldierEntity.class, new AABB(this.m_20185_() - shareDist, this.m_20186_() - shareDist, this.m_20189_() - shareDist, this.m_20185_() + shareDist, this.m_20186_() + shareDist, this.m_20189_() + shareDist))) {
            // Only soldiers not already in COMBAT are recruited, and they do not call shareAggro
            // themselves. The spread therefore reaches one hop from the caller.
            if (soldier != this && soldier.currentState != AIState.COMBAT) { soldier.currentState = AIState.COMBAT; soldier.targetPlayer = player; }
        }
    }

    // 射击由 CombatGoal 控制
    @Override public void m_6504_(LivingEntity target, float distanceFactor) {
        // 不执行任何操作，由 CombatGoal 全权控制射击
    }

    // 从未被禁用的 SMG 中随机挑选一把装备到主手
    protected void equipSmg() {
        List<? extends String> banned = Config.BANNED_GUNS.get();
        // Keeps guns whose index type is exactly "smg" and whose id string is not in BANNED_GUNS.
        List<Map.Entry<ResourceLocation, CommonGunIndex>> smgs = TimelessAPI.getAllCommonGunIndex().stream()
                .filter(e -> "smg".equals(e.getValue().getType()))
                .filter(e -> !banned.contains(e.getKey().toString())).toList();
        // With no allowed SMG, the main hand is left as it was, and the soldier may later reach
        // the shooting code with no gun.
        if (smgs.isEmpty()) return;
        Map.Entry<ResourceLocation, CommonGunIndex> entry = smgs.get(RANDOM.nextInt(smgs.size()));
        ResourceLocation gunId = entry.getKey();
        GunData gunData = entry.getValue().getGunData();
        // Built in SEMI fire mode with a full magazine and a chambered round. An empty build
        // result leaves the slot untouched.
        ItemStack gunStack = GunItemBuilder.create().setId(gunId).setFireMode(FireMode.SEMI).setAmmoCount(gunData.getAmmoAmount()).setAmmoInBarrel(true).build();
        if (gunStack.m_41619_()) return;
        this.m_8061_(EquipmentSlot.MAINHAND, gunStack);
    }

    /**
     * These protected getters let a subclass change the range band, aim height, cooldown and sight
     * range without touching the goals.
     */
    protected double getOptimalMin() { return OPTIMAL_SHOOT_MIN; }

    protected double getOptimalMax() { return OPTIMAL_SHOOT_MAX; }

    protected float getAimHeightFactor() { return 0.35F; }

    /**
     * Returning false here means CombatGoal's movement block runs unless a subclass overrides
     * this.
     */
    @Override protected boolean m_6107_() { return false; }

    protected int getShootCooldownMin() { return Config.AI_SHOOT_COOLDOWN_MIN.get(); }

    protected int getShootCooldownMax() { return Config.AI_SHOOT_COOLDOWN_MAX.get(); }

    protected double getSightRange() { return COMBAT_SIGHT_RANGE; }

    private void shootAt(Player target, float aimFactor) {
        // Because of this guard, CombatGoal can call shootAt on every call, and a shot fires only
        // when the cooldown has run out.
        if (shootCooldown > 0) return;
        IGunOperator op = IGunOperator.fromLivingEntity(this);
        // Aims from this soldier's position raised by its full m_20192_ at the target's position
        // raised by m_20192_ times aimFactor. The default factor of 0.35 aims low on the body.
        Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20192_() * aimFactor, 0).m_82546_(this.m_20182_().m_82520_(0, this.m_20192_(), 0));
        double dx = toTarget.f_82479_;
        double dy = toTarget.f_82480_;
        double dz = toTarget.f_82481_;
        // A target straight along +z gives yaw 0, and one along -x gives atan2(1,0), which is 90
        // degrees. A target above the soldier gives a negative pitch.
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float targetPitch = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        // 未命中判定时加入随机偏移
        float spread = RANDOM.nextFloat() >= hitProbability ? (RANDOM.nextFloat() - 0.5F) * 10.0F : 0.0F;
        float finalYaw = targetYaw + spread;
        float finalPitch = targetPitch + spread;
        op.shoot(() -> finalPitch, () -> finalYaw);
        op.bolt();
        // For a range of 10 to 20, nextInt(11)+10 gives 10 to 20 calls. The maximum must not be
        // below the minimum, or nextInt throws.
        shootCooldown = RANDOM.nextInt(getShootCooldownMax() - getShootCooldownMin() + 1) + getShootCooldownMin();
    }

    private Player findNearestVisiblePlayer() {
        Player nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (Player p : this.m_9236_().m_6907_()) {
            // 忽略旁观者和无敌的创造模式玩家
            if (p.m_5833_() || (p.m_7500_() && p.m_150110_().f_35934_)) continue;
            double dist = this.m_20280_(p);
            double sr = getSightRange();
            // The !outOfArea() test concerns this soldier, not the player, so a soldier outside
            // its area finds nobody.
            if (dist < sr * sr && dist < nearestDist && this.m_142582_(p) && !outOfArea()) { nearest = p; nearestDist = dist; }
        }
        return nearest;
    }

    // ====================================================================
    // 内部目标 Goal: PatrolGoal
    // ====================================================================
    class PatrolGoal extends Goal {
        public PatrolGoal() { this.m_7021_(EnumSet.of(Flag.MOVE)); }
        @Override public boolean m_8036_() { return currentState == AIState.PATROL && !outOfArea(); }
        @Override public void m_8037_() {
            patrolTimer++;
            // Picks a new point every 60 calls, at a random angle and 2 to 10 blocks from
            // spawnPos. The pathing call is not repeated in between.
            if (patrolTimer % 60 == 0) {
                double angle = RANDOM.nextDouble() * Math.PI * 2;
                double dist = RANDOM.nextDouble() * 8 + 2;
                // The offsets keep spawnPos's Y and are truncated toward zero, so a 9.7-block
                // offset becomes 9.
                BlockPos dest = spawnPos.m_7918_((int) (Math.cos(angle) * dist), 0, (int) (Math.sin(angle) * dist));
                m_21573_().m_26519_(dest.m_123341_(), dest.m_123342_(), dest.m_123343_(), 0.5);
            }
            if (patrolTimer % 20 == 0) {
                // 视线检测
                Player nearest = SoldierEntity.this.findNearestVisiblePlayer();
                if (nearest != null) {
                    currentState = AIState.COMBAT;
                    targetPlayer = nearest;
                    SoldierEntity.this.shareAggro(nearest);
                } else {
                    // 扫描附近掉落的空白模板物品，锁定其附近的玩家
                    for (ItemEntity item : m_9236_().m_45976_(ItemEntity.class, m_20191_().m_82400_(20))) {
                        if (item.m_32055_().m_150930_(VantageTaczCompat.BLANK_TEMPLATE.get())) {
                            // Targets a player within 40 of the item, without calling shareAggro.
                            // The return means only the first matching item is examined on this
                            // pass, even if no player was found near it.
                            Player owner = m_9236_().m_45930_(item, 40);
                            if (owner != null) {
                                currentState = AIState.COMBAT;
                                targetPlayer = owner;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    class AlertGoal extends Goal {
        public AlertGoal() { this.m_7021_(EnumSet.of(Flag.MOVE)); }
        /**
         * Needs alertSource to be set. A soldier in ALERT without a source cannot run this goal.
         */
        @Override public boolean m_8036_() { return currentState == AIState.ALERT && alertSource != null && !outOfArea(); }
        @Override public void m_8037_() {
            // The path to the source is issued again on every call, at speed 0.7.
            m_21573_().m_26519_(alertSource.f_82479_, alertSource.f_82480_, alertSource.f_82481_, 0.7);
            combatCheckTimer++;
            if (combatCheckTimer >= COMBAT_SIGHT_INTERVAL) {
                combatCheckTimer = 0;
                // 视线检测
                Player nearest = SoldierEntity.this.findNearestVisiblePlayer();
                if (nearest != null) { currentState = AIState.COMBAT; targetPlayer = nearest; SoldierEntity.this.shareAggro(nearest); }
            }
        }
    }

    // ====================================================================
    // 内部目标 Goal: CombatGoal (支持射击)
    // ====================================================================
    class CombatGoal extends Goal {
        public CombatGoal() { this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        @Override public boolean m_8036_() { return currentState == AIState.COMBAT && targetPlayer != null; }
        @Override public void m_8037_() {
            if (targetPlayer == null) return;
            double dist = m_20270_(targetPlayer);
            Vec3 dir = targetPlayer.m_20182_().m_82546_(m_20182_()).m_82541_();

            // === 战术移动（绕圈 + 最佳距离） ===
            strafeTimer++;
            // strafeTimer must pass 40 before it flips, so each strafe direction lasts 41 calls.
            if (strafeTimer > 40) { strafeTimer = 0; strafeRight = !strafeRight; }

            if (!m_6107_()) {
                Vec3 moveVec;
                // Steps 0.3 away when closer than the band and 0.3 nearer when beyond it. Inside
                // the band it sidesteps 0.2 along (-z, 0, x), which is perpendicular to the target
                // direction.
                if (dist < getOptimalMin()) moveVec = dir.m_82490_(-0.3);
                else if (dist > getOptimalMax()) moveVec = dir.m_82490_(0.3);
                else { Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_); moveVec = side.m_82490_(strafeRight ? 0.2 : -0.2); }
                Vec3 dest = m_20182_().m_82549_(moveVec);
                m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 0.6);
            }

            // === 开火（移动中射击） ===
            m_21563_().m_24960_(targetPlayer, 30, 30);
            SoldierEntity.this.shootAt(targetPlayer, getAimHeightFactor());

            // Repeats m_8119_'s leave-area test, so combat ends once leaveAreaTimer has reached
            // the limit while outside.
            if (SoldierEntity.this.outOfArea() && leaveAreaTimer >= LEAVE_AREA_TIMEOUT) { currentState = AIState.PATROL; targetPlayer = null; }
        }
    }

    // ====================================================================
    // 内部目标 Goal: ReturnToSpawnGoal
    // ====================================================================
    class ReturnToSpawnGoal extends Goal {
        public ReturnToSpawnGoal() { this.m_7021_(EnumSet.of(Flag.MOVE)); }
        /**
         * Never runs in COMBAT, so a chase beyond the radius continues until the leave-area
         * timeout.
         */
        @Override public boolean m_8036_() { return outOfArea() && currentState != AIState.COMBAT; }
        @Override public void m_8037_() {
            m_21573_().m_26519_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_(), 0.7);
            // Back inside the radius, a soldier still in ALERT drops to PATROL with its timer
            // cleared.
            if (!outOfArea() && currentState == AIState.ALERT) { currentState = AIState.PATROL; alertTimer = 0; }
        }
    }
}
