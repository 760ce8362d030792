/*
 * Hooks LocalPlayer.aiStep in three places around the capability's slide state and stamina. While
 * sliding, the HEAD and TAIL injections both overwrite horizontal velocity with the stored slide
 * velocity and keep the current vertical component. HEAD also clears the input fields and forces
 * crouching. The wrapped setSprinting call inside aiStep always lets a stop through, but lets a
 * start through only at stamina 20 or more.
 */
package com.mellerex.vantagetaczcompat.mixin;

import com.mellerex.vantagetaczcompat.capability.PlayerData;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 本地玩家 Mixin：
 * - 滑行控制注入（aiStep HEAD/TAIL）
 * - {@link #wrapSetSprinting}：体力低于 20 时阻止 aiStep 开启疾跑
 */
@Mixin(LocalPlayer.class)
public class LocalPlayerMixin {

    private static final Logger LOG = LogUtils.getLogger();

    /**
     * Per-instance count of wrapped setSprinting calls, used only as the tick value in the log
     * line.
     */
    private int setSprintingCalls = 0;

    /**
     * aiStep 开始时：滑行中清空移动输入，强制下蹲姿态，并用滑行速度覆盖水平速度。
     */
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void onAiStepHead(CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        self.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data -> {
            if (!data.isSliding()) {
                return;
            }

            self.f_108618_.f_108566_ = 0.0F;
            self.f_108618_.f_108567_ = 0.0F;
            self.f_108618_.f_108572_ = false;
            self.f_108618_.f_108573_ = false;

            self.m_20124_(Pose.CROUCHING);

            Vec3 vel = data.getSlideVelocity();
            // Only x and z come from the slide velocity; y is read from the current motion, so
            // vertical movement is left as it is.
            self.m_20334_(vel.f_82479_, self.m_20184_().f_82480_, vel.f_82481_);
        });
    }

    /**
     * aiStep 结束时：滑行中再次用滑行速度覆盖水平速度。
     */
    @Inject(method = "aiStep", at = @At("TAIL"))
    private void onAiStepTail(CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        self.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data -> {
            if (data.isSliding()) {
                Vec3 vel = data.getSlideVelocity();
                // Reapplied at TAIL so that whatever the aiStep body did to horizontal motion is
                // replaced by the slide velocity again.
                self.m_20334_(vel.f_82479_, self.m_20184_().f_82480_, vel.f_82481_);
            }
        });
    }

    /**
     * 关闭疾跑始终放行；开启疾跑仅在体力不低于 20 时放行（无体力数据视为不足）。
     */
    @WrapOperation(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;setSprinting(Z)V"))
    private void wrapSetSprinting(LocalPlayer self, boolean sprinting, Operation<Void> original) {
        // 调试计数器：累计 setSprinting 被调用的次数（不论传入 true/false）
        setSprintingCalls++;
        if (!sprinting) {
            original.call(self, false);
            return;
        }
        // The value -1 marks missing capability data. It fails the threshold, so a player without
        // data cannot start sprinting here.
        float stamina = -1.0F;
        Optional<PlayerData> cap = self.getCapability(PlayerDataCapability.PLAYER_DATA).resolve();
        if (cap.isPresent()) {
            stamina = cap.get().getStamina();
        }
        // For example, a stamina of 19.99 blocks the call, while exactly 20.0 lets it through.
        boolean allowed = stamina >= 20.0F;
        LOG.warn("[VTC-SPRINT-WRAP] tick={} sprinting={} stamina={} isSprinting={} allowed={}",
                setSprintingCalls,
                sprinting,
                String.format("%.2f", stamina),
                self.m_20142_(),
                allowed);
        // When blocked, the original call is simply skipped, leaving the current sprint state
        // untouched.
        if (allowed) {
            original.call(self, true);
        }
    }
}
