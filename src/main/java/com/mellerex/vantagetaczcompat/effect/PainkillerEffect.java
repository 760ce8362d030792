/*
 * Neutral effect with no overrides; BleedingEffect checks for it and skips damage while a player
 * has it.
 */
package com.mellerex.vantagetaczcompat.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class PainkillerEffect extends MobEffect {
    public PainkillerEffect() {
        super(MobEffectCategory.NEUTRAL, 0xFFFFFF);
    }
}
