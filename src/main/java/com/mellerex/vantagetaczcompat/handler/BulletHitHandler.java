/*
 * Reacts to TACZ gun hits on players on the server. It finds the hit body part, scales the event's
 * base damage by that part's configured multiplier, and, when enabled, splits the result between
 * armor durability and health. It then may give a wound effect. Both steps read and write the
 * event's base amount in order, so the armor split always works on the already-multiplied damage.
 * Bleeding and fracture levels stack on any existing effect, and fracture hits also update the
 * player's capability data.
 */
package com.mellerex.vantagetaczcompat.handler;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;
import com.mellerex.vantagetaczcompat.effect.BleedingEffect;
import com.mellerex.vantagetaczcompat.util.BodyPart;
import com.mellerex.vantagetaczcompat.util.BodyPartUtils;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.GunDamageSourcePart;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.ExtraDamage;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.Optional;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 子弹命中处理器：
 * <ul>
 *   <li>监听 {@link EntityHurtByGunEvent.Pre}，根据命中部位计算伤害倍率</li>
 *   <li>根据命中部位对玩家施加对应状态效果（出血/骨折/重伤）</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat")
public final class BulletHitHandler {

    /**
     * Shared by all wound rolls. nextFloat() gives a value in [0,1), so a configured chance of 0
     * never triggers and a chance of 1 always does.
     */
    private static final Random RANDOM = new Random();

    private BulletHitHandler() {
    }

    @SubscribeEvent
    public static void onEntityHurtByGunPre(EntityHurtByGunEvent.Pre event) {
        // 如果事件已被取消，不再处理
        if (event.isCanceled()) {
            return;
        }

        // Only players are handled; for any other hurt entity the event is left untouched.
        if (!(event.getHurtEntity() instanceof Player player)) {
            return;
        }

        // 服务端执行
        if (player.m_9236_().m_5776_()) {
            return;
        }

        // The part comes from the player and the bullet via BodyPartUtils; both later steps branch
        // on it.
        BodyPart part = BodyPartUtils.getBodyPartFromBullet(player, event.getBullet());

        // 第一步：计算部位伤害倍率（修改 base damage）
        switch (part) {
            // Example: a base of 6 with a head multiplier of 2.0 becomes 12 before the armor split
            // reads it.
            case HEAD -> event.setBaseAmount(
                    event.getBaseAmount() * Config.HEAD_DAMAGE_MULTIPLIER.get().floatValue());
            case ABDOMEN -> event.setBaseAmount(
                    event.getBaseAmount() * Config.ABDOMEN_DAMAGE_MULTIPLIER.get().floatValue());
            case LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG -> event.setBaseAmount(
                    event.getBaseAmount() * Config.LIMB_DAMAGE_MULTIPLIER.get().floatValue());
            default -> {} // other: no modification
        }

        // 新护甲机制：部分伤害穿透护甲直接扣血，部分消耗护甲耐久
        if (Config.ENABLE_NEW_ARMOR_MECHANIC.get()) {
            // Runs after the multiplier, so it splits the scaled amount. When disabled, the
            // multiplied base amount is the final value this handler sets.
            applyNewArmorMechanic(event, player, part);
        }

        // 第二步：根据部位施加状态效果
        player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data -> {
            // Every wound effect, not only fracture, is applied inside ifPresent. A player without
            // the capability gets no effect at all, though the damage changes above still stand.
            switch (part) {
                case HEAD -> {
                    // Head and abdomen effects always use amplifier 0, so repeated hits never
                    // raise their level.
                    if (RANDOM.nextFloat() < Config.HEAD_WOUND_CHANCE.get()) {
                        player.m_7292_(new MobEffectInstance(
                                VantageTaczCompat.HEAVY_WOUND_EFFECT.get(), -1, 0, false, false, true));
                    }
                }
                case ABDOMEN -> {
                    if (RANDOM.nextFloat() < Config.ABDOMEN_WOUND_CHANCE.get()) {
                        player.m_7292_(new MobEffectInstance(
                                VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get(), -1, 0, false, false, true));
                    }
                }
                case LEFT_ARM, RIGHT_ARM -> {
                    if (RANDOM.nextFloat() < Config.BLEEDING_CHANCE.get()) {
                        // Arm hits stack bleeding: the level is one above any current amplifier,
                        // capped by BleedingEffect.getMaxAmplifier().
                        int level = getBleedingLevel(player);
                        player.m_7292_(new MobEffectInstance(
                                VantageTaczCompat.BLEEDING_EFFECT.get(), -1, level, false, false, true));
                    }
                }
                case LEFT_LEG, RIGHT_LEG -> {
                    if (RANDOM.nextFloat() < Config.FRACTURE_CHANCE.get()) {
                        int newLevel = getFractureLevel(player);
                        player.m_7292_(new MobEffectInstance(
                                VantageTaczCompat.FRACTURE_EFFECT.get(), -1, newLevel, false, false, true));
                        // While the data is suppressed, the new amplifier is only recorded.
                        // Otherwise the fracture modifier is applied to the player at once.
                        if (data.isSuppressed()) {
                            data.noteFractureAmplifier(newLevel);
                        } else {
                            data.applyFractureModifier(player);
                        }
                    }
                }
                default -> {} // other: no effect
            }
        });
    }

    /**
     * 应用新护甲机制：根据武器的 armor_ignore 参数，将伤害拆分为：
     * <ul>
     *   <li>穿透伤害 = baseAmount × armor_ignore → 直接扣玩家血量</li>
     *   <li>破甲伤害 = baseAmount - 穿透伤害 → 消耗对应位置护甲耐久</li>
     *   <li>若护甲耐久不足：剩余比例的威力溢出到血量</li>
     * </ul>
     */
    private static void applyNewArmorMechanic(EntityHurtByGunEvent.Pre event, Player player, BodyPart part) {
        // Zero or negative damage has nothing to split, so the event stays unchanged, including
        // its damage sources.
        float baseAmount = event.getBaseAmount();
        if (baseAmount <= 0.0f) {
            return;
        }

        // 查询武器的 armor_ignore 值（直接从 TACZ 数据读取）
        float armorIgnore = queryArmorIgnore(event.getGunId());
        // Clamped to [0,1] so neither share goes negative; for example, 1.4 becomes 1.0 and all
        // damage pierces.
        armorIgnore = Math.max(0.0f, Math.min(1.0f, armorIgnore));

        // 拆分伤害
        float piercingDamage = baseAmount * armorIgnore;
        // Example: a base of 10 with armor_ignore 0.3 gives 3 piercing and 7 armor damage. If the
        // armor absorbs all 7, the new base is 3.
        float armorDamage = baseAmount * (1.0f - armorIgnore);

        // 穿透部分直接计入最终血量伤害
        float finalHealthDamage = piercingDamage;

        // 破甲部分消耗对应部位的护甲耐久，剩余部分按比例溢出到血量
        EquipmentSlot slot = bodyPartToEquipmentSlot(part);
        // A null slot comes from the default branch of bodyPartToEquipmentSlot.
        if (slot != null) {
            float overflow = damageArmorDurability(player, slot, armorDamage);
            finalHealthDamage += overflow;
        } else {
            // 无对应护甲区域（如 other），破甲部分全部溢出
            finalHealthDamage += armorDamage;
        }

        // The base amount now holds only the damage that reaches health: the piercing share plus
        // any armor overflow.
        event.setBaseAmount(finalHealthDamage);

        // 把 ARMOR_PIERCING 源复制到 NON_ARMOR_PIERCING 槽
        DamageSource apSource = event.getDamageSource(GunDamageSourcePart.ARMOR_PIERCING);
        // After this, both source slots hold the ARMOR_PIERCING source. If that source is null,
        // the NON_ARMOR_PIERCING slot keeps its own.
        if (apSource != null) {
            event.setDamageSource(GunDamageSourcePart.NON_ARMOR_PIERCING, apSource);
        }
    }

    /**
     * 通过武器 ID 查询 TACZ 数据中的 armor_ignore 值。
     *
     * @param gunId 武器资源 ID，可为 null
     * @return armor_ignore 比例；武器不存在或无数据时返回 0.0
     */
    private static float queryArmorIgnore(ResourceLocation gunId) {
        // Each null or empty step returns 0, which sends the whole amount to the armor share in
        // applyNewArmorMechanic.
        if (gunId == null) return 0.0f;
        Optional<CommonGunIndex> idx = TimelessAPI.getCommonGunIndex(gunId);
        if (idx.isEmpty()) return 0.0f;
        GunData gunData = idx.get().getGunData();
        if (gunData == null) return 0.0f;
        BulletData bulletData = gunData.getBulletData();
        if (bulletData == null) return 0.0f;
        ExtraDamage extraDamage = bulletData.getExtraDamage();
        if (extraDamage == null) return 0.0f;
        return extraDamage.getArmorIgnore();
    }

    /**
     * 将 BodyPart 映射到对应的 EquipmentSlot。
     */
    private static EquipmentSlot bodyPartToEquipmentSlot(BodyPart part) {
        // The abdomen and both arms share the chest slot, so hits to any of them wear down the
        // same chest item.
        switch (part) {
            case HEAD -> {
                return EquipmentSlot.HEAD;
            }
            case ABDOMEN, LEFT_ARM, RIGHT_ARM -> {
                return EquipmentSlot.CHEST;
            }
            case LEFT_LEG, RIGHT_LEG -> {
                return EquipmentSlot.LEGS;
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * 将伤害值转化为护甲耐久消耗。
     * <ul>
     *   <li>耐久足够：消耗 {@code rawDamage * armorDurabilityMultiplier} 点耐久，返回 0</li>
     *   <li>耐久不足：消耗全部耐久，剩余比例的威力作为血量伤害返回</li>
     *   <li>无护甲：全部伤害返回</li>
     * </ul>
     *
     * @return 溢出到血量的伤害量
     */
    private static float damageArmorDurability(Player player, EquipmentSlot slot, float rawDamage) {
        // Zero or negative damage neither wears armor nor overflows.
        if (rawDamage <= 0.0f) {
            return 0.0f;
        }

        ItemStack armor = player.m_6844_(slot);
        // When m_41619_ is true, the whole armor share is returned as overflow to health.
        if (armor.m_41619_()) {
            return rawDamage;
        }

        int maxDmg = armor.m_41776_();
        // A maxDmg of 0 or less also passes the whole share through.
        if (maxDmg <= 0) {
            return rawDamage;
        }

        int currentDamage = armor.m_41773_();
        int remainingDurability = maxDmg - currentDamage;

        // The durability cost scales with the configured multiplier; for example, 7 damage at 1.5
        // costs 10.5 points.
        float durabilityToConsume = rawDamage * Config.ARMOR_DURABILITY_MULTIPLIER.get().floatValue();

        // Already at or past maxDmg, so nothing is left to absorb.
        if (remainingDurability <= 0) {
            return rawDamage;
        }

        if (durabilityToConsume <= remainingDurability) {
            // Partial points round up, so 10.5 takes 11. Because remainingDurability is an
            // integer, the rounded cost never pushes the stored damage past maxDmg.
            armor.m_41721_(currentDamage + (int) Math.ceil(durabilityToConsume));
            return 0.0f;
        } else {
            // Only the unabsorbed fraction overflows. For example, 10 damage at multiplier 2 costs
            // 20; with 5 remaining, (20-5)/20 = 0.75, so 7.5 reaches health and the item's damage
            // is set to maxDmg.
            float overflowRatio = (durabilityToConsume - remainingDurability) / durabilityToConsume;
            float overflowDamage = rawDamage * overflowRatio;
            armor.m_41721_(maxDmg);
            return overflowDamage;
        }
    }

    /**
     * 获取玩家当前出血等级（附加新层后的 amplifier）。
     * 首次添加返回 0，加重时 +1。
     */
    private static int getBleedingLevel(Player player) {
        var existing = player.m_21124_(VantageTaczCompat.BLEEDING_EFFECT.get());
        if (existing != null) {
            // Example: a current amplifier of 1 gives 2, unless the cap is lower.
            return Math.min(existing.m_19564_() + 1, BleedingEffect.getMaxAmplifier());
        }
        return 0;
    }

    /**
     * 获取玩家当前骨折等级（附加新层后的 amplifier）。
     * 首次添加返回 0，加重时 +1。
     */
    private static int getFractureLevel(Player player) {
        var existing = player.m_21124_(VantageTaczCompat.FRACTURE_EFFECT.get());
        if (existing != null) {
            // Same stacking as bleeding, but the cap comes from Config.FRACTURE_MAX_AMPLIFIER.
            return Math.min(existing.m_19564_() + 1, Config.FRACTURE_MAX_AMPLIFIER.get());
        }
        return 0;
    }
}
