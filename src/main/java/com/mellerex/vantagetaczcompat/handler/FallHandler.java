/*
 * On the server, a player landing after a fall of at least the configured minimum distance rolls
 * for extra fracture levels. The existing fracture amplifier is turned into a count, and up to two
 * rolls each add one while the count is below the configured cap. The effect is applied again,
 * with the fracture modifier and a scream sound, only when the count grew.
 */
package com.mellerex.vantagetaczcompat.handler;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import java.util.Random;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 坠落伤害处理器：当玩家从一定高度坠落时，按高度概率获得 1-2 层额外 fracture 效果。
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat")
public final class FallHandler {

    private static final Random RANDOM = new Random();

    private FallHandler() {}

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // 服务端执行
        if (player.m_9236_().m_5776_()) {
            return;
        }

        // 未达到最小坠落高度，跳过
        if (event.getDistance() < Config.FALL_FRACTURE_MIN_DISTANCE.get()) {
            return;
        }

        // 获取当前 fracture 层数（无效果时为 0，有效果时为 amplifier + 1）
        MobEffectInstance existing = player.m_21124_(VantageTaczCompat.FRACTURE_EFFECT.get());
        int legsFractured = (existing != null) ? existing.m_19564_() + 1 : 0;

        // 计算坠落造成额外骨折的概率
        float baseChance = Config.FALL_FRACTURE_CHANCE.get().floatValue();
        float perBlock = Config.FALL_FRACTURE_CHANCE_PER_BLOCK.get().floatValue();
        // Example with config values of minimum 4, base 0.2 and 0.05 per block: a 10-block fall
        // gives 0.2 + 0.05*6 = 0.5 per roll. The chance is capped at 1.
        float chance = Math.min(1.0f, baseChance + perBlock * (float)(event.getDistance() - Config.FALL_FRACTURE_MIN_DISTANCE.get()));

        // 最多骨折层数
        int maxLegs = Config.FRACTURE_MAX_AMPLIFIER.get() + 1;

        // 尝试骨折最多 2 条腿
        if (legsFractured < maxLegs && RANDOM.nextFloat() < chance) {
            legsFractured++;
        }
        if (legsFractured < maxLegs && RANDOM.nextFloat() < chance) {
            legsFractured++;
        }

        // 仅当新的 amplifier 高于当前时才施加效果
        int newAmplifier = legsFractured - 1;
        // -1 stands for no effect, so a first fracture at count 1 gives amplifier 0, which is
        // greater than -1. If no roll succeeds, the two amplifiers are equal and nothing happens.
        int oldAmplifier = (existing != null) ? existing.m_19564_() : -1;

        if (newAmplifier > oldAmplifier) {
            player.m_7292_(new MobEffectInstance(
                    VantageTaczCompat.FRACTURE_EFFECT.get(),
                    -1,
                    newAmplifier,
                    false, false, true));
            player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data ->
                    data.applyFractureModifier(player));
            // 播放摔伤惨叫音效（获得效果时立刻触发）
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    VantageTaczCompat.SCREAM_SOUND.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }
}
