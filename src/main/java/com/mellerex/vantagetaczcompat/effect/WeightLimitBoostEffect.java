/*
 * Beneficial effect with no behaviour beyond its category and colour; its m_6584_ returns false
 * for any duration and amplifier.
 */
package com.mellerex.vantagetaczcompat.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WeightLimitBoostEffect extends MobEffect {
    public WeightLimitBoostEffect() {
        // BENEFICIAL = 有益效果
        // 颜色 0x40C0FF 天蓝色
        super(MobEffectCategory.BENEFICIAL, 0x40C0FF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // 无需每 tick 触发效果
        return false;
    }
}
