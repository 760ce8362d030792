/*
 * Harmful effect that, like the abdomen wound, reduces the attribute fetched via
 * Attributes.f_22276_ by a configured fraction, here HEAVY_WOUND_HEALTH_REDUCTION_PERCENT. m_6385_
 * and m_6386_ share one fixed UUID, so the removal finds exactly the modifier that was added.
 */
package com.mellerex.vantagetaczcompat.effect;

import com.mellerex.vantagetaczcompat.Config;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class HeavyWoundEffect extends MobEffect {
    /**
     * This differs from the abdomen wound UUID, so both modifiers can sit on one entity and each
     * effect removes only its own.
     */
    private static final UUID MAX_HEALTH_MODIFIER_ID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");

    public HeavyWoundEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        AttributeInstance maxHealth = attributeMap.m_22146_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22120_(MAX_HEALTH_MODIFIER_ID);
            // With MULTIPLY_BASE, a config value of 0.5 becomes -0.5 and halves the base, so 20
            // turns into 10; a value of 1 would take it to 0.
            maxHealth.m_22118_(new AttributeModifier(
                    MAX_HEALTH_MODIFIER_ID,
                    "Heavy wound health reduction",
                    -Config.HEAVY_WOUND_HEALTH_REDUCTION_PERCENT.get(),
                    AttributeModifier.Operation.MULTIPLY_BASE
            ));
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        AttributeInstance maxHealth = attributeMap.m_22146_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22120_(MAX_HEALTH_MODIFIER_ID);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
