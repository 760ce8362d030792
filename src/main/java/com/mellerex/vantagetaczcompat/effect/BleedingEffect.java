/*
 * Harmful effect whose m_6742_ now and then lowers an entity's health by a configured amount,
 * never below a configured floor, and skips players who have the painkiller effect. The interval,
 * damage and floor are read from Config on each call.
 */
package com.mellerex.vantagetaczcompat.effect;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class BleedingEffect extends MobEffect {
    public BleedingEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof Player player && player.m_21023_(VantageTaczCompat.PAINKILLER_EFFECT.get())) {
            return;
        }
        int interval = Config.BLEEDING_TRIGGER_INTERVAL.get();
        // A zero or negative interval turns the damage off and keeps the bound of the random draw
        // below positive.
        if (interval <= 0) {
            return;
        }
        // 只有在触发概率命中时才受伤（平均每interval tick触发一次）
        if (entity.m_217043_().m_188503_(interval) == 0) {
            float health = entity.m_21223_();
            float minHealth = Config.BLEEDING_MIN_HEALTH.get().floatValue();
            if (health > minHealth) {
                // The result is clamped at the floor: with health 5, floor 2 and damage 4, health
                // becomes max(2, 1) = 2, and at or below the floor nothing changes.
                entity.m_21153_(Math.max(minHealth, health - Config.BLEEDING_DAMAGE.get().floatValue()));
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        if (duration < 0) {
            return true;
        }
        // 每 tick 都调用，触发频率由 m_6742_ 中的随机判定控制
        return true;
    }

    /**
     * Reads the configured cap on each call rather than caching it.
     */
    public static int getMaxAmplifier() {
        return Config.BLEEDING_MAX_AMPLIFIER.get();
    }
}
