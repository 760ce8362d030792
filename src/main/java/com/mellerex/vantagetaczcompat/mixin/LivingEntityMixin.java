/*
 * Hooks the start of LivingEntity.setSprinting and, for players only, reads the PLAYER_DATA
 * capability. A request to start sprinting is logged as a warning and cancelled when the data
 * reports sliding or fatigue. Requests to stop sprinting, non-players and players without the
 * capability pass through unchanged.
 */
package com.mellerex.vantagetaczcompat.mixin;

import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;
import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels setSprinting(true) on players who are sliding or fatigued,
 * logging each cancelled call.
 */
@Mixin(LivingEntity.class)
public class LivingEntityMixin {

    private static final Logger LOG = LogUtils.getLogger();

    @Inject(method = "setSprinting", at = @At("HEAD"), cancellable = true)
    private void onSetSprinting(boolean sprinting, CallbackInfo ci) {
        // The mixin is applied onto LivingEntity, so casting through Object yields the entity this
        // call runs on.
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self instanceof Player player)) return;

        player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data -> {
            // Both flags require sprinting to be true, so a false argument is never cancelled.
            // They are computed separately so the log shows which condition fired.
            boolean cancelSliding = data.isSliding() && sprinting;
            boolean cancelFatigued = data.isFatigued() && sprinting;

            if (cancelSliding || cancelFatigued) {
                LOG.warn("[VTC-SETSPRINT] side={} isSprinting={} sprinting={} sliding={} fatigued={} stamina={} cancelBySliding={} cancelByFatigued={}",
                        self.m_9236_().m_5776_() ? "CLIENT" : "SERVER",
                        self.m_20142_(),
                        sprinting,
                        data.isSliding(),
                        data.isFatigued(),
                        String.format("%.2f", data.getStamina()),
                        cancelSliding,
                        cancelFatigued);
                // Cancelling at HEAD skips the whole original setSprinting body for this call.
                ci.cancel();
            }
        });
    }
}
