/*
 * Harmful effect that carries only a category and a colour, and overrides no behaviour.
 */
package com.mellerex.vantagetaczcompat.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class StaminaFiniteEffect extends MobEffect {
    public StaminaFiniteEffect() {
        super(MobEffectCategory.HARMFUL, 0x888800);
    }
}
