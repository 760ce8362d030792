/*
 * Keeps the state of one client-side consumable use in an eagerly created singleton. startUse
 * looks up the display definition in ConsumableAssetsManager, builds a ConsumableDisplayInstance,
 * plays its use animation and records the start game time and duration. endUse stops the
 * animation, clears the state and replays the main-hand item's TaCZ draw animation and sound.
 * cancelUse runs endUse and then sends a CANCEL ConsumableWheelUsePacket to the server.
 */
package com.mellerex.vantagetaczcompat.client;

import com.mellerex.vantagetaczcompat.client.resource.ConsumableAssetsManager;
import com.mellerex.vantagetaczcompat.client.resource.ConsumableDisplayInstance;
import com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay;
import com.mellerex.vantagetaczcompat.network.ConsumableWheelUsePacket;
import com.mellerex.vantagetaczcompat.network.NetworkHandler;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.client.renderer.item.AnimateGeoItemRenderer;
import com.tacz.guns.client.sound.SoundPlayManager;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端消耗品使用状态单例
 * <p>
 * 管理当前消耗品使用动作，维护消耗品实例，并在结束时触发 TaCZ 抬枪动画。
 */
public class ConsumableUseState {

    private static final Logger LOGGER = LoggerFactory.getLogger("VTC-FP");

    private static final ConsumableUseState INSTANCE = new ConsumableUseState();

    // ==================== 状态 ====================
    /** 是否正在使用消耗品 */
    private boolean using = false;

    /** 当前使用的消耗品 ID */
    @Nullable
    private ResourceLocation currentConsumableId = null;

    /** 当前消耗品的显示实例（管理模型、纹理、动画） */
    @Nullable
    private ConsumableDisplayInstance displayInstance = null;

    /** 动作开始游戏时间 */
    private long startGameTime = 0;

    /** 总持续时长（tick） */
    private int totalDurationTicks = 0;

    // ==================== 私有构造 ====================
    private ConsumableUseState() {}

    // ==================== 单例入口 ====================
    public static ConsumableUseState getInstance() {
        return INSTANCE;
    }

    // ==================== 状态管理 ====================

    /**
     * 开始使用指定的消耗品
     * <p>
     * 不与服务端通信
     *
     * @param consumableId 消耗品资源 ID
     */
    public void startUse(ResourceLocation consumableId) {
        LOGGER.info("[VTC-FP] startUse called: id={}", consumableId);

        // A missing definition shows the id through m_5661_ and returns before any field is
        // touched.
        ConsumableDisplay display = ConsumableAssetsManager.getInstance().getDisplay(consumableId);
        if (display == null) {
            LOGGER.warn("[VTC-FP] startUse FAILED: display is null for {}", consumableId);
            Minecraft.m_91087_().f_91074_.m_5661_(
                Component.m_237113_("消耗品定义未找到：" + consumableId), true);
            return;
        }

        try {
            // 创建显示实例
            this.displayInstance = new ConsumableDisplayInstance(display);

            // 检查模型是否成功加载
            if (this.displayInstance.getModel() == null) {
                LOGGER.warn("[VTC-FP] startUse FAILED: model is null for {}", consumableId);
                Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237113_("消耗品模型加载失败：" + consumableId), true);
                this.displayInstance = null;
                return;
            }

            LOGGER.info("[VTC-FP] startUse OK: model={}, texture={}, animation={}",
                display.getModel(), display.getTexture(), display.getAnimation());

            // 播放使用动画
            this.displayInstance.playUseAnimation();

            // These fields change only after the model check and the animation start succeed, so a
            // missing model or an exception from construction or playUseAnimation leaves using and
            // currentConsumableId as they were.
            this.currentConsumableId = consumableId;
            this.using = true;
            Minecraft mc = Minecraft.m_91087_();
            // Falls back to 0 when f_91073_ is null.
            this.startGameTime = mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0;
            // Treats the animation duration as seconds at 20 ticks each, truncates it and applies
            // a floor of 1: 1.5 gives 30 ticks, while 0.02 gives 0 and is raised to 1.
            this.totalDurationTicks = Math.max(1, (int)(display.getAnimationDuration() * 20));
        } catch (Exception e) {
            LOGGER.warn("[VTC-FP] startUse EXCEPTION: {}", e.getMessage(), e);
            Minecraft.m_91087_().f_91074_.m_5661_(
                Component.m_237113_("消耗品实例化失败：" + e.getMessage()), true);
            // Cleared so no half-built instance stays reachable through getDisplayInstance.
            this.displayInstance = null;
        }
    }

    /**
     * 结束使用，触发 TaCZ 抬枪动画并清空状态
     */
    public void endUse() {
        // Because of this guard a second endUse does nothing, so the animation is not stopped
        // twice and the draw animation and sound are not replayed.
        if (!this.using) return;

        // 停止动画
        if (this.displayInstance != null) {
            this.displayInstance.stopAnimation();
        }

        this.using = false;
        this.currentConsumableId = null;
        this.displayInstance = null;

        // 触发 TaCZ 抬枪动画
        triggerTaczDrawAnimation();
    }

    /**
     * 取消使用（通过网络包通知服务端取消）
     */
    public void cancelUse() {
        // endUse's guard does not reach this method, so the CANCEL packet is sent even when no use
        // was active.
        endUse();
        NetworkHandler.CHANNEL.sendToServer(
            new ConsumableWheelUsePacket(ConsumableWheelUsePacket.Action.CANCEL));
    }

    /**
     * 触发 TaCZ 持枪抬起动画。
     * <p>
     * 通过 AnimateGeoItemRenderer.tryInit 初始化渲染器，
     * 再通过 TimelessAPI 播放拔枪音效。
     */
    private void triggerTaczDrawAnimation() {
        // Any Throwable is caught and dropped, so a rendering or sound failure does not break
        // endUse.
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;

            ItemStack mainHand = mc.f_91074_.m_21205_();
            if (mainHand.m_41619_()) return;

            IClientItemExtensions ext = IClientItemExtensions.of(mainHand);
            if (ext == null) return;

            BlockEntityWithoutLevelRenderer renderer = ext.getCustomRenderer();
            // Only an AnimateGeoItemRenderer gets the tryInit call; any other renderer, or null,
            // returns here and no sound plays.
            if (!(renderer instanceof AnimateGeoItemRenderer<?, ?> ar)) return;

            ar.tryInit(mainHand, mc.f_91074_, 0f);

            // The sound part needs a gun display from TimelessAPI for the stack, and any gun sound
            // already playing is stopped before the draw sound starts.
            TimelessAPI.getGunDisplay(mainHand).ifPresent(display -> {
                SoundPlayManager.stopPlayGunSound();
                SoundPlayManager.playDrawSound(mc.f_91074_, display);
            });

        } catch (Throwable ignored) {
            // 忽略异常，不影响使用流程
        }
    }

    // ==================== Getters ====================

    public boolean isUsing() { return using; }

    @Nullable
    public ResourceLocation getCurrentConsumableId() { return currentConsumableId; }

    @Nullable
    public ConsumableDisplayInstance getDisplayInstance() { return displayInstance; }

    /**
     * Game time at startUse, or 0 if f_91073_ was null then; together with getTotalDurationTicks
     * it gives the span of the use.
     */
    public long getStartGameTime() { return startGameTime; }

    public int getTotalDurationTicks() { return totalDurationTicks; }
}
