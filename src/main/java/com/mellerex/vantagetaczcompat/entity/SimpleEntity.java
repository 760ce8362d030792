/*
 * Defines a pathfinding mob that, during spawn finalization, arms itself with a gun picked at
 * random from the TaCZ common gun index and stocks extra ammunition. The spawn hook runs the
 * equipping step first and then defers to the parent. Equipping builds the gun from its GunData
 * defaults, puts it in the main hand and pushes four magazines' worth of ammo into the entity's
 * item-handler capability if it has one; each failed lookup simply returns and leaves the mob
 * unarmed.
 */
package com.mellerex.vantagetaczcompat.entity;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.jetbrains.annotations.Nullable;

/**
 * 出現時にランダムな銃と弾薬を装備するエンティティ。
 */
public class SimpleEntity extends PathfinderMob {

    /**
     * One generator is shared by every instance and is not seeded from the world, so picks cannot
     * be reproduced from the world seed.
     */
    private static final Random RANDOM = new Random();

    public SimpleEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag dataTag) {
        equipWithRandomGun();
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    private void equipWithRandomGun() {
        // TimelessAPI の pack index から銃一覧を取得
        List<Map.Entry<ResourceLocation, ?>> guns =
                new ArrayList<>(TimelessAPI.getAllCommonGunIndex());
        if (guns.isEmpty()) return;

        // This is a uniform pick: with 12 indexed guns, nextInt(12) yields an index from 0 to 11.
        Map.Entry<ResourceLocation, ?> entry = guns.get(RANDOM.nextInt(guns.size()));
        ResourceLocation gunId = entry.getKey();

        // GunData からデフォルト状態で銃を作成
        GunData gunData = TimelessAPI.getCommonGunIndex(gunId)
                .map(idx -> idx.getGunData())
                .orElse(null);
        if (gunData == null) return;

        // The fire mode is the first entry of the gun's fire mode set, or null when that set is
        // empty; the magazine starts full with a round already chambered.
        ItemStack gunStack = GunItemBuilder.create()
                .setId(gunId)
                .setFireMode(gunData.getFireModeSet().isEmpty()
                        ? null
                        : gunData.getFireModeSet().get(0))
                .setAmmoCount(gunData.getAmmoAmount())
                .setAmmoInBarrel(true)
                .build();
        if (gunStack.m_41619_()) return;
        m_8061_(EquipmentSlot.MAINHAND, gunStack);

        // 弾薬をインベントリに追加
        ResourceLocation ammoId = gunData.getAmmoId();
        if (ammoId != null) {
            // This gives four full magazines; for example, a 30-round magazine yields 120 rounds.
            int ammoCount = gunData.getAmmoAmount() * 4;
            ItemStack ammo = AmmoItemBuilder.create().setId(ammoId).setCount(ammoCount).build();
            if (!ammo.m_41619_()) {
                this.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(cap -> {
                    ItemStack stack = ammo;
                    // insertItem returns what did not fit, and the loop feeds that remainder to
                    // the next slot. It stops after the last slot or once the remainder reports
                    // m_41619_, and anything still left is dropped.
                    for (int i = 0; i < cap.getSlots() && !stack.m_41619_(); i++) {
                        stack = cap.insertItem(i, stack, false);
                    }
                });
            }
        }
    }
}
