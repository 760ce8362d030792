/*
 * Beneficial effect with only a category and a colour; it overrides no methods.
 */
package com.mellerex.vantagetaczcompat.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class StaminaRestoreEffect extends MobEffect {
    public StaminaRestoreEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF88);
    }
}
