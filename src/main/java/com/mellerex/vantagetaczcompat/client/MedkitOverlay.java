/*
 * While ConsumableUseState reports an active use that has a display instance, draws a progress bar
 * below screen centre. Under it come a line with the item name and remaining seconds, and then a
 * hint for ConsumableWheelKeyBinding's cancel key. Progress comes from the world's game time minus
 * the state's start time, compared with the state's total duration in ticks. The state is only
 * read here, once per frame after the hotbar.
 */
package com.mellerex.vantagetaczcompat.client;

import com.mellerex.vantagetaczcompat.client.gui.MouseButtonIconRenderer;
import com.mellerex.vantagetaczcompat.client.key.ConsumableWheelKeyBinding;
import com.mellerex.vantagetaczcompat.client.resource.ConsumableDisplayInstance;
import com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 使用消耗品时显示读条进度条。
 * 屏幕正中央偏下，底部显示取消按键提示。
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT)
public final class MedkitOverlay {

    private static final int BAR_WIDTH = 100;
    private static final int BAR_HEIGHT = 5;
    private static final int LINE_GAP = 3;
    /**
     * The bar's top edge sits 28 px below the vertical centre of the screen.
     */
    private static final int Y_OFFSET_FROM_CENTER = 28;

    private MedkitOverlay() {}

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        // A shared singleton that is only read here, so drawing never changes the use state.
        ConsumableUseState state = ConsumableUseState.getInstance();
        if (!state.isUsing()) return;

        ConsumableDisplayInstance instance = state.getDisplayInstance();
        // Without a display instance nothing is drawn, even while a use is active.
        if (instance == null) return;

        ConsumableDisplay display = instance.getDisplay();
        int total = state.getTotalDurationTicks();
        long elapsed = mc.f_91073_.m_46467_() - state.getStartGameTime();
        // Example: total 60 ticks, elapsed 30 gives 0.5, so the fill is 50 px. A total of 0 gives
        // an empty bar, and the ratio is capped at 1 once time runs over.
        float ratio = total > 0 ? Math.min(1f, (float) elapsed / total) : 0f;
        // Ticks are divided by 20 to give seconds. Total 60 with 30 elapsed shows "1.5s", and it
        // stops at 0 once elapsed passes total.
        float seconds = Math.max(0f, (total - elapsed) / 20f);

        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        int fontHeight = mc.f_91062_.f_92710_;

        // 垂直排布
        int startY = h / 2 + Y_OFFSET_FROM_CENTER;

        // ── 第 1 行：进度条 ──
        int barX = w / 2 - BAR_WIDTH / 2;
        int barY = startY;
        g.m_280509_(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0x66000000);
        int fillW = (int) (BAR_WIDTH * ratio);
        if (fillW > 0) {
            g.m_280509_(barX, barY, barX + fillW, barY + BAR_HEIGHT, 0xCCFFFFFF);
        }

        // ── 第 2 行：物品名称（左）+ 剩余时间（右）──
        int line2Y = barY + BAR_HEIGHT + LINE_GAP;
        // The display's name is used as a translation key, not as literal text.
        Component nameComp = Component.m_237115_(display.getName());
        String secText = String.format("%.1fs", seconds);
        int secWidth = mc.f_91062_.m_92895_(secText);
        g.m_280430_(mc.f_91062_, nameComp, barX, line2Y, 0xFFFFFFFF);
        // Subtracting the measured width right-aligns the time to the bar's end, opposite the
        // left-aligned name.
        g.m_280430_(mc.f_91062_, Component.m_237113_(secText),
                barX + BAR_WIDTH - secWidth, line2Y, 0xFFFFFFFF);

        // ── 第 3 行：取消提示 ──
        int line3Y = line2Y + fontHeight + LINE_GAP;
        // The third line sits one font height plus the gap below the name line and is centred on
        // the screen.
        renderCancelHint(g, mc, w / 2, line3Y);
    }

    /**
     * 渲染取消按键提示。鼠标按键显示图标，键盘按键显示文本。
     */
    private static void renderCancelHint(GuiGraphics g, Minecraft mc, int centerX, int y) {
        KeyMapping cancelKey = ConsumableWheelKeyBinding.CANCEL_KEY;
        InputConstants.Key key = cancelKey.getKey();

        int gap = 3;
        // The hint depends on the bound input type. Mouse buttons get an icon with a fixed label,
        // and anything else gets the key's name inside a translated sentence.
        if (key.m_84868_() == InputConstants.Type.MOUSE) {
            // 鼠标按键：图标 + 文本
            int iconSize = 16;
            Component cancelText = Component.m_237115_("msg.vantagetaczcompat.cancel");
            int textWidth = mc.f_91062_.m_92852_(cancelText);
            int totalWidth = iconSize + gap + textWidth;
            // Centres the icon, gap and label as one group on centerX.
            int startX = centerX - totalWidth / 2;
            // Centres the 16 px icon on the text line. With a 9 px font, (9 − 16) / 2 truncates to
            // −3, so the icon starts 3 px above the text.
            int iconY = y + (mc.f_91062_.f_92710_ - iconSize) / 2;

            MouseButtonIconRenderer.renderIcon(g, startX, iconY, key.m_84873_());
            g.m_280430_(mc.f_91062_, cancelText, startX + iconSize + gap, y, 0xFFFFFFFF);
        } else {
            // 键盘按键：纯文本
            Component hintComp = Component.m_237110_(
                    "msg.vantagetaczcompat.cancel_hint", cancelKey.m_90863_());
            int hintWidth = mc.f_91062_.m_92852_(hintComp);
            g.m_280430_(mc.f_91062_, hintComp, centerX - hintWidth / 2, y, 0xFFFFFFFF);
        }
    }
}
