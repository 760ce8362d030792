/*
 * Beneficial effect with no ticking behaviour of its own. Its static handle lowers a player's
 * bleeding by one level, or removes it when it is already at the lowest level.
 */
package com.mellerex.vantagetaczcompat.effect;

import com.mellerex.vantagetaczcompat.VantageTaczCompat;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class ClearBleedingEffect extends MobEffect {
    public ClearBleedingEffect() {
        // BENEFICIAL = 有益效果
        // 颜色 0xCCFFCC 浅绿色
        super(MobEffectCategory.BENEFICIAL, 0xCCFFCC);
    }

    public static void handle(Player player) {
        MobEffectInstance fx = player.m_21124_(VantageTaczCompat.BLEEDING_EFFECT.get());
        if (fx != null) {
            int amp = fx.m_19564_();
            // The instance is removed and re-added rather than edited: amplifier 2 comes back as 1
            // with duration -1, while amplifier 0 is only removed.
            player.m_21195_(VantageTaczCompat.BLEEDING_EFFECT.get());
            if (amp > 0) player.m_7292_(new MobEffectInstance(
                VantageTaczCompat.BLEEDING_EFFECT.get(), -1, amp - 1, false, false, true));
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) { return false; }
}
