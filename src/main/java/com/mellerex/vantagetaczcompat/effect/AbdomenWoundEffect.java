/*
 * Harmful effect that lowers the attribute looked up via Attributes.f_22276_ by a configured
 * fraction while it is active, and m_6386_ takes the modifier back out. Both methods key the
 * modifier by one fixed UUID, so the two hooks always act on the same entry.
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

public class AbdomenWoundEffect extends MobEffect {
    private static final UUID MAX_HEALTH_MODIFIER_ID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678901");

    public AbdomenWoundEffect() {
        super(MobEffectCategory.HARMFUL, 0xCC6600);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        AttributeInstance maxHealth = attributeMap.m_22146_(Attributes.f_22276_);
        if (maxHealth != null) {
            // The same id is cleared before the add, so running this hook again replaces the
            // modifier rather than putting a second one beside it.
            maxHealth.m_22120_(MAX_HEALTH_MODIFIER_ID);
            // MULTIPLY_BASE scales the base value: a config value of 0.25 becomes -0.25, so a base
            // of 20 loses 5 and ends at 15.
            maxHealth.m_22118_(new AttributeModifier(
                    MAX_HEALTH_MODIFIER_ID,
                    "Abdomen wound health reduction",
                    -Config.ABDOMEN_WOUND_HEALTH_REDUCTION_PERCENT.get(),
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
