/*
 * Harmful effect with a fixed colour and no behaviour of its own; m_6584_ returns false for every
 * duration and amplifier.
 */
package com.mellerex.vantagetaczcompat.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class EncumbranceEffect extends MobEffect {
    public EncumbranceEffect() {
        super(MobEffectCategory.HARMFUL, 0xD4A017);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
