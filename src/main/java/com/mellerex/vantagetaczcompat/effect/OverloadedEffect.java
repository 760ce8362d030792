/*
 * Harmful effect with no behaviour beyond its category and colour; m_6584_ returns false for every
 * duration and amplifier.
 */
package com.mellerex.vantagetaczcompat.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class OverloadedEffect extends MobEffect {
    public OverloadedEffect() {
        // HARMFUL = 有害效果
        // 颜色 0xCC0000 深红色
        super(MobEffectCategory.HARMFUL, 0xCC0000);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
