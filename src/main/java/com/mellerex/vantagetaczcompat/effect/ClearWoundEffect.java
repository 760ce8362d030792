/*
 * Beneficial effect whose static handle treats one wound per call, picking the first of heavy
 * wound, abdomen wound, fracture and bleeding that the player has. The first two are removed
 * outright whatever their level. Fracture and bleeding go through reduceOrRemove, which steps them
 * down one level.
 */
package com.mellerex.vantagetaczcompat.effect;

import com.mellerex.vantagetaczcompat.VantageTaczCompat;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class ClearWoundEffect extends MobEffect {
    public ClearWoundEffect() {
        // BENEFICIAL = 有益效果
        // 颜色 0xCCFFCC 浅绿色
        super(MobEffectCategory.BENEFICIAL, 0xCCFFCC);
    }

    public static void handle(Player player) {
        // 优先级：重创 > 腹部 > 骨折 > 流血（每次调用只处理优先级最高的一种）
        if (player.m_21023_(VantageTaczCompat.HEAVY_WOUND_EFFECT.get())) {
            player.m_21195_(VantageTaczCompat.HEAVY_WOUND_EFFECT.get());
        } else if (player.m_21023_(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get())) {
            player.m_21195_(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get());
        } else if (player.m_21023_(VantageTaczCompat.FRACTURE_EFFECT.get())) {
            reduceOrRemove(player, VantageTaczCompat.FRACTURE_EFFECT.get());
        } else if (player.m_21023_(VantageTaczCompat.BLEEDING_EFFECT.get())) {
            reduceOrRemove(player, VantageTaczCompat.BLEEDING_EFFECT.get());
        }
    }

    /**
     * Drops the given effect and, if its amplifier was above 0, re-adds it one level lower with
     * duration -1. For example, amplifier 1 becomes 0, and a later call then removes it. The null
     * check covers an effect the player does not have.
     */
    private static void reduceOrRemove(Player player, MobEffect effect) {
        MobEffectInstance fx = player.m_21124_(effect);
        if (fx != null) {
            int amp = fx.m_19564_();
            player.m_21195_(effect);
            if (amp > 0) {
                player.m_7292_(new MobEffectInstance(effect, -1, amp - 1, false, false, true));
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) { return false; }
}
