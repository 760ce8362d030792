/*
 * Draws small status effect icons in a row just above the hotbar, after the hotbar overlay, each
 * over a translucent backdrop with a top-aligned fill for the share of duration left. Two static
 * maps keyed by effect id carry state between frames: the largest duration seen, used as the 100%
 * reference, and the last shown ratio, which eases toward the target each frame. Entries for ids
 * no longer present are pruned, and both maps are cleared when no effect passes the m_19575_
 * filter, so a reapplied effect starts fresh.
 */
package com.mellerex.vantagetaczcompat.client;

import com.mellerex.vantagetaczcompat.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 缩小版状态效果图标显示 + 剩余时间进度条。
 * <p>
 * 在快捷栏上方渲染缩小版状态效果图标，
 * 图标背景上的填充高度表示剩余时间比例，从 100% 线性减少至 0%。
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT)
public final class EffectOverlay {

    private EffectOverlay() {}

    /** 图标显示尺寸（像素） */
    private static final int ICON_SIZE = 9;

    /** 图标之间的间距（像素） */
    private static final int ICON_GAP = 1;

    /** 图标底部距离快捷栏顶部的距离（像素） */
    private static final int OFFSET_ABOVE_HOTBAR = 1;

    /** 进度平滑系数（每帧插值比例，越大响应越快） */
    private static final float SMOOTH_FACTOR = 0.2f;

    /** 无限效果阈值：超过此值视为无限效果（显示 100%） */
    private static final int INFINITE_THRESHOLD = 32000;

    /** 渲染显示比例缓存（用于平滑过渡），key=效果 ID */
    private static final Map<ResourceLocation, Float> displayRatioCache = new HashMap<>();
    /** 药水效果初始时长缓存（用于计算进度比例），key=效果 ID */
    private static final Map<ResourceLocation, Integer> initialDurationCache = new HashMap<>();

    /**
     * Called after each GUI overlay renders, but only the hotbar overlay passes the id check
     * below.
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!Config.ENABLE_EFFECT_OVERLAY.get()) return;

        // 只在快捷栏渲染之后绘制
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // 打开界面时不渲染（聊天窗口、死亡界面等）
        if (mc.f_91080_ != null) return;
        if (mc.f_91066_.f_92062_) return;
        if (mc.f_91074_.m_5833_()) return;

        // 收集所有可见的状态效果
        List<MobEffectInstance> visible = new ArrayList<>();
        for (MobEffectInstance fx : mc.f_91074_.m_21220_()) {
            if (fx.m_19575_()) visible.add(fx);
        }
        if (visible.isEmpty()) {
            // 无效果时清除缓存
            displayRatioCache.clear();
            initialDurationCache.clear();
            return;
        }

        // 清理已不存在的效果缓存
        displayRatioCache.keySet().removeIf(id -> visible.stream().noneMatch(fx ->
                ForgeRegistries.MOB_EFFECTS.getKey(fx.m_19544_()).equals(id)));
        // Initial durations are pruned the same way; otherwise an effect removed and reapplied
        // with a shorter duration would be measured against the old, larger maximum.
        initialDurationCache.keySet().removeIf(id -> visible.stream().noneMatch(fx ->
                ForgeRegistries.MOB_EFFECTS.getKey(fx.m_19544_()).equals(id)));

        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // 快捷栏左上角坐标（快捷栏宽 182px，居中）
        int hotbarTopY = h - 22;
        // The hotbar is 182 px wide and centred: for w = 427, the left x is (427 - 182) / 2 = 122
        // after integer division.
        int hotbarLeftX = (w - 182) / 2;

        // 图标起始坐标：在快捷栏正上方
        int startX = hotbarLeftX;
        // With h = 240, hotbarTopY is 218 and the icons start at 218 - 9 - 1 = 208, which leaves a
        // 1 px gap.
        int startY = hotbarTopY - ICON_SIZE - OFFSET_ABOVE_HOTBAR;

        // 渲染每个效果的图标
        for (int i = 0; i < visible.size(); i++) {
            MobEffectInstance fx = visible.get(i);
            // Each icon advances 10 px, so i = 2 sits at startX + 20; the row never wraps, so a
            // long list runs past the hotbar's right edge.
            int x = startX + i * (ICON_SIZE + ICON_GAP);
            renderEffectIcon(g, mc, fx, x, startY);
        }
    }

    /**
     * 渲染单个效果的缩小版图标。
     * 在图标背景上从顶部叠加一块进度填充，填充高度表示剩余时间比例，
     * 从 100% 线性减少至 0%。
     * 无限效果：填充比例保持 100%。
     */
    private static void renderEffectIcon(GuiGraphics g, Minecraft mc, MobEffectInstance fx,
                                          int x, int y) {
        MobEffect effect = fx.m_19544_();
        ResourceLocation effectId = ForgeRegistries.MOB_EFFECTS.getKey(effect);

        // ==================== 无限效果判断 ====================
        boolean infinite = fx.m_267577_() || fx.m_19557_() > INFINITE_THRESHOLD;

        // ==================== 计算目标进度比例 ====================
        float targetRatio;
        // Infinite covers m_267577_ and any duration above 32000, such as 40000. Its cached
        // initial is dropped so that a later finite duration is measured from scratch.
        if (infinite) {
            // 无限效果：进度比例保持 100%
            targetRatio = 1.0f;
            // 清理缓存，避免后续无限→有限时使用旧的初始时长
            initialDurationCache.remove(effectId);
        } else {
            int currentDuration = fx.m_19557_();
            // 记录/更新初始时长（取最大值，效果被刷新时随之更新）
            Integer initial = initialDurationCache.get(effectId);
            // The initial is the largest duration seen: refreshing an effect from 200 to 600 ticks
            // makes 600 the new 100%, and at 300 ticks left the target is 0.5.
            if (initial == null || currentDuration > initial) {
                initial = currentDuration;
                initialDurationCache.put(effectId, initial);
            }
            // 目标比例：从 100% 线性减少到 0%，限制在 [0, 1]
            targetRatio = initial > 0
                    ? Math.max(0f, Math.min(1f, (float) currentDuration / (float) initial))
                    : 0f;
        }

        // ==================== 平滑过渡 ====================
        float displayRatio = displayRatioCache.getOrDefault(effectId, targetRatio);
        // Each frame closes 20% of the remaining gap: from 1.0 toward 0.5 this gives 0.9, then
        // 0.82. A new id starts at its target because getOrDefault returns it. The easing runs per
        // frame, so its speed depends on frame rate.
        displayRatio = displayRatio + (targetRatio - displayRatio) * SMOOTH_FACTOR;
        displayRatioCache.put(effectId, displayRatio);

        // ==================== 渲染背景与进度 ====================
        // 背景：黑色半透明
        g.m_280509_(x, y, x + ICON_SIZE, y + ICON_SIZE, 0x66000000);
        // 进度填充
        int fillHeight = Math.round(ICON_SIZE * displayRatio);
        // fillHeight is round(9 * ratio): 0.5 gives round(4.5) = 5 px, and ratios under about
        // 0.056 round to 0, so the fill is skipped.
        if (fillHeight > 0) {
            // 进度颜色：无限效果黑色，有限效果白色（alpha 0xcc ≈ 80%）
            int progressColor = infinite ? 0xcc000000 : 0xccffffff;
            // The fill is drawn from the top edge down and before the sprite, so the icon stays on
            // top of it.
            g.m_280509_(x, y, x + ICON_SIZE, y + fillHeight, progressColor);
        }

        // ==================== 渲染图标 ====================
        TextureAtlasSprite sprite = mc.m_91306_().m_118732_(effect);
        // Without a sprite, only the backdrop and the fill are drawn.
        if (sprite != null) {
            // 直接按 9×9 渲染 sprite，已适配显示尺寸，无需 scale/translate
            g.m_280159_(x, y, 0, ICON_SIZE, ICON_SIZE, sprite);
        }
    }
}
