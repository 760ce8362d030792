/*
 * Harmful effect with a fixed colour; m_6584_ returns false for any duration and amplifier, and no
 * other hook is overridden.
 */
package com.mellerex.vantagetaczcompat.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class FractureEffect extends MobEffect {
    public FractureEffect() {
        super(MobEffectCategory.HARMFUL, 0x445566);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
