/*
 * Specializes SoldierEntity into a long-range shooter by overriding its distance, aim, cooldown
 * and sight hooks and by replacing the weapon chosen at spawn. After the parent's spawn setup, the
 * spawn hook adds an effect with duration -1, amplifier 254 and all display flags off. The weapon
 * override keeps only indexed guns of type "sniper" that are not banned in config, falls back to
 * the parent's pick when none remain, and equips the chosen gun in semi-auto.
 */
package com.mellerex.vantagetaczcompat.entity;

import com.mellerex.vantagetaczcompat.Config;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * スナイパーエンティティ。
 * SMG の代わりにスナイパーライフルを装備。
 * ポジション: 遠距離を維持して攻撃を行う。
 */
public class SniperEntity extends SoldierEntity {

    public SniperEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    // ---- スナイパー固有のオーバーライド ----

    @Override protected double getOptimalMin() { return 20.0; }
    /**
     * The preferred band is 20 to 200 distance units, and its upper edge matches the 200-unit
     * sight range.
     */
    @Override protected double getOptimalMax() { return 200.0; }
    @Override protected float getAimHeightFactor() { return 0.2f; }
    /**
     * Cooldown bounds come from dedicated sniper config values that are read at call time rather
     * than cached.
     */
    @Override protected int getShootCooldownMin() { return Config.SNIPER_SHOOT_COOLDOWN_MIN.get(); }
    @Override protected int getShootCooldownMax() { return Config.SNIPER_SHOOT_COOLDOWN_MAX.get(); }
    @Override protected double getSightRange() { return 200.0; }

    // ---- 初期化 ----

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason,
                                  @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        // The parent's setup runs first, so the effect below is added after it; the parent's
        // return value is passed back unchanged.
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        // 最大レベルのスローネスを無期限に付与（パーティクル・アイコン非表示）
        this.m_7292_(new MobEffectInstance(MobEffects.f_19597_, -1, 254, false, false, false));
        return result;
    }

    /** スナイパーライフルを装備（FireMode=SEMI, デフォルトマガジン） */
    @Override
    protected void equipSmg() {
        // Ban entries are compared with the full id string, so an entry must equal
        // ResourceLocation.toString(), namespace included.
        List<? extends String> banned = Config.BANNED_GUNS.get();
        ArrayList<Map.Entry<ResourceLocation, CommonGunIndex>> allGuns =
                new ArrayList<>(TimelessAPI.getAllCommonGunIndex());

        // タイプが "sniper" で禁止されていないもののみ残す
        allGuns.removeIf(e -> !"sniper".equals(e.getValue().getType())
                || banned.contains(e.getKey().toString()));

        // With no usable sniper gun, the soldier's own weapon choice is used instead.
        if (allGuns.isEmpty()) {
            super.equipSmg();
            return;
        }

        Map.Entry<ResourceLocation, CommonGunIndex> entry = allGuns.get(RANDOM.nextInt(allGuns.size()));
        ResourceLocation gunId = entry.getKey();

        GunData gunData = TimelessAPI.getCommonGunIndex(gunId)
                .map(idx -> idx.getGunData())
                .orElse(null);
        // Missing GunData here leaves the main hand unchanged, with no fallback to the parent's
        // weapon.
        if (gunData == null) return;

        // SEMI is forced whatever modes the gun supports; ammo count equals the magazine size, for
        // example 5 for a five-round rifle, and a round is also chambered.
        ItemStack gun = GunItemBuilder.create()
                .setId(gunId)
                .setFireMode(FireMode.SEMI)
                .setAmmoCount(gunData.getAmmoAmount())
                .setAmmoInBarrel(true)
                .build();
        if (gun.m_41619_()) return;

        this.m_8061_(EquipmentSlot.MAINHAND, gun);
    }
}
