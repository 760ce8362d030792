/*
 * Beneficial effect that carries only a category and a colour, with no overridden behaviour.
 */
package com.mellerex.vantagetaczcompat.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class StaminaInfiniteEffect extends MobEffect {
    public StaminaInfiniteEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }
}
