/*
 * Reads stamina from the player's PLAYER_DATA capability and draws nothing if the capability is
 * absent. The number appears at the top centre when it is below 99 or the player is sprinting. A
 * bar sits above the hotbar and is hidden when stamina is full and the player is not sprinting,
 * and also under the same player checks used by HealthOverlay. The bar ratio uses
 * PlayerData.getStaminaMax().
 */
package com.mellerex.vantagetaczcompat.client;

import com.mellerex.vantagetaczcompat.capability.PlayerData;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 自定义体力 HUD 覆盖层。
 *
 * 屏幕顶部中央显示体力数值（体力 < 99 或疾跑时），
 * 体力 25-49 显示黄色文本，< 25 显示红色文本。
 * 快捷栏上方渲染体力条，体力满且未疾跑时不显示，低体力时为红色。
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT)
public final class StaminaOverlay {

    private static final int BAR_WIDTH = 80;
    private static final int BAR_HEIGHT = 5;
    private static final int OFFSET_ABOVE_HOTBAR = 16;

    private StaminaOverlay() {}

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (mc.f_91080_ != null) return;
        if (mc.f_91066_.f_92062_) return;

        mc.f_91074_.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data -> {
            float stamina = data.getStamina();
            // Truncation means 98.9 shows as 98. The "s < 99" test therefore shows the number for
            // any stamina below 99.
            int s = (int) stamina;
            boolean sprinting = mc.f_91074_.m_20142_();

            GuiGraphics g = event.getGuiGraphics();
            int w = mc.m_91268_().m_85445_();
            int h = mc.m_91268_().m_85446_();

            // ── 体力文本 ──
            if (s < 99 || sprinting) {
                String text = String.valueOf(s);
                int textX = w / 2 - mc.f_91062_.m_92895_(text) / 2;
                int textY = 4;
                // Thresholds: below 25 is red, 25–49 is orange, and 50 or more is white.
                int textColor = s < 25 ? 0xFF4444 : s < 50 ? 0xFFAA00 : 0xFFFFFF;
                g.m_280430_(mc.f_91062_, Component.m_237113_(text), textX, textY, textColor);
            }

            // ── 体力条 ── 创造（可瞬间建造）或旁观模式不显示
            if (mc.f_91074_.m_150110_().f_35937_ || mc.f_91074_.m_5833_()) return;

            int barX = w / 2 - BAR_WIDTH / 2;
            // Example with h = 240: 240 − 19 − 16 − 5 = 200, so the bar spans y 200–205.
            int barY = h - 19 - OFFSET_ABOVE_HOTBAR - BAR_HEIGHT;

            // The red threshold checks the raw float against 20, independent of the text colours.
            boolean low = stamina < 20;

            // 背景（暗色）
            int bgColor = 0x66000000;
            // 填充色：低体力时红色，否则白色
            int fillColor = low ? 0xCCFF3030 : 0xCCFFFFFF;

            // Within 0.5 of the maximum counts as full. Sprinting always shows the bar, and
            // returning only leaves the lambda.
            boolean full = stamina >= PlayerData.getStaminaMax() - 0.5f && !sprinting;
            if (full) return;

            float ratio = Math.max(0f, Math.min(1f, stamina / PlayerData.getStaminaMax()));
            // Example: if getStaminaMax() returns 100, stamina 37.5 gives 0.375 × 80 = 30 px.
            int fillW = (int) (BAR_WIDTH * ratio);

            g.m_280509_(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, bgColor);
            if (fillW > 0) {
                g.m_280509_(barX, barY, barX + fillW, barY + BAR_HEIGHT, fillColor);
            }
        });
    }
}
