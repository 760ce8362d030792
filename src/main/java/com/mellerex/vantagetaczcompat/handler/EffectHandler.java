/*
 * On the server, reacts to effects newly added to a player by comparing each effect with the mod's
 * registered ones. CLEAR_WOUND_EFFECT and CLEAR_BLEEDING_EFFECT are handed to their effect
 * classes. FRACTURE_EFFECT applies the fracture modifier, and the three stamina effects refill
 * stamina or switch infinite stamina in the capability data. Only the first matching branch runs,
 * and other effects are ignored.
 */
package com.mellerex.vantagetaczcompat.handler;

import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;
import com.mellerex.vantagetaczcompat.effect.ClearBleedingEffect;
import com.mellerex.vantagetaczcompat.effect.ClearWoundEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 效果处理器，监听 MobEffect 获得事件以处理自定义效果的附加逻辑。
 * <p>
 * ClearWound 与 ClearBleeding 被获得时，交由对应效果类的 handle 方法处理。
 * </p>
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat")
public final class EffectHandler {

    private EffectHandler() {
    }

    /**
     * 处理 MobEffect 获得事件，根据自定义效果的类型执行对应逻辑。
     *
     * @param event MobEffect 获得事件
     */
    @SubscribeEvent
    public static void onMobEffectAdded(MobEffectEvent.Added event) {
        // Non-player entities are skipped, so these effects do nothing extra on mobs.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // 服务端执行
        if (player.m_9236_().m_5776_()) {
            return;
        }

        MobEffect effect = event.getEffectInstance().m_19544_();

        // The identity comparison works because each registered effect is a single instance. If
        // the capability is missing, the fracture and stamina branches do nothing.
        if (effect == VantageTaczCompat.CLEAR_WOUND_EFFECT.get()) {
            ClearWoundEffect.handle(player);
        } else if (effect == VantageTaczCompat.CLEAR_BLEEDING_EFFECT.get()) {
            ClearBleedingEffect.handle(player);
        } else if (effect == VantageTaczCompat.FRACTURE_EFFECT.get()) {
            // 骨折状态效果：应用骨折 modifier
            player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(
                    data -> data.applyFractureModifier(player)
            );
        } else if (effect == VantageTaczCompat.STAMINA_RESTORE_EFFECT.get()) {
            // 立即恢复满体力
            player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data ->
                    data.restoreFullStamina()
            );
        } else if (effect == VantageTaczCompat.STAMINA_INFINITE_EFFECT.get()) {
            // 开启无限体力模式
            player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data ->
                    data.setInfiniteStamina(true)
            );
        } else if (effect == VantageTaczCompat.STAMINA_FINITE_EFFECT.get()) {
            // 关闭无限体力模式
            player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data ->
                    data.setInfiniteStamina(false)
            );
        }
    }
}
