/*
 * Replaces part of the vanilla HUD with a custom one. A Pre handler cancels the vanilla health,
 * food, armor, air, experience and jump elements, and also the potion icons when a config flag is
 * set. A Post handler runs after the hotbar and draws a skin avatar, a health bar with a
 * percentage, four armor durability icons and a vertical air bar. The health maths reads the base
 * value from Config. The avatar texture comes from getSkinTexture, which keeps a lookup cache in
 * static fields and clears it every SKIN_REFRESH_INTERVAL ticks. Drawing order is armor icons,
 * avatar, bar layers, text, then the air bar.
 */
package com.mellerex.vantagetaczcompat.client;

import com.mellerex.vantagetaczcompat.Config;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 自定义健康 HUD 覆盖层。
 *
 * 屏幕左下角显示玩家 Skin 头像，头像右侧为血量条与百分比数值，
 * 血量条正上方右侧以盔甲图标显示四个部位的盔甲耐久，
 * 血量条右端为最大生命值低于基础值部分的暗红色遮罩。
 *
 * 原版的生命、饥饿、盔甲、气泡、经验、跳跃条被隐藏，氧气条由本类自行渲染。
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT)
public final class HealthOverlay {

    /**
     * Size of the square avatar. The health bar's bottom edge is also aligned to the avatar's
     * bottom, so changing this moves the bar and the armor row as well.
     */
    private static final int AVATAR_SIZE = 20;
    private static final int MARGIN_LEFT = 4;
    private static final int OFFSET_ABOVE_HOTBAR = 10;
    private static final int AVATAR_BAR_GAP = 4;

    // 血量条上方数字与血量条之间的间隙（px）
    private static final int TEXT_BAR_GAP = 2;

    /**
     * Also fixes where the armor icon row ends, because that row is right-aligned to the bar's
     * end.
     */
    private static final int BAR_WIDTH = 80;
    private static final int BAR_HEIGHT = 5;

    // 盔甲图标尺寸与步进
    private static final int ARMOR_ICON_SIZE = 9;
    private static final int ARMOR_ICON_GAP = 1;

    // 半透明黑色（ARGB）
    private static final int ARMOR_EMPTY_COLOR = 0x66000000;

    // vanilla icons.png 中盔甲图标坐标（9×9）
    private static final ResourceLocation ICONS =
            ResourceLocation.withDefaultNamespace("textures/gui/icons.png");
    /**
     * Pixel offset of the 9×9 armor icon inside the 256×256 icons texture. renderArmorIcon slices
     * it vertically from this V.
     */
    private static final int ARMOR_ICON_U = 34;
    private static final int ARMOR_ICON_V = 9;

    // 头像贴图缓存
    private static final int SKIN_REFRESH_INTERVAL = 100;
    /**
     * These three fields are read and written only by getSkinTexture and persist across frames.
     */
    private static UUID cachedProfileId = null;
    private static ResourceLocation cachedSkinLocation = null;
    private static int lastRefreshTick = 0;

    /**
     * A vertical bar: 4 px wide and 80 px tall, filled from the bottom up.
     */
    private static final int AIR_BAR_WIDTH = 4;
    private static final int AIR_BAR_HEIGHT = 80;

    private HealthOverlay() {}

    /**
     * receiveCanceled lets this still see overlays that another listener already cancelled.
     * Cancelling them again leaves them cancelled.
     */
    @SubscribeEvent(receiveCanceled = true)
    public static void onPreRenderVanillaOverlay(RenderGuiOverlayEvent.Pre event) {
        ResourceLocation id = event.getOverlay().id();
        if (id.equals(VanillaGuiOverlay.PLAYER_HEALTH.id())
                || id.equals(VanillaGuiOverlay.FOOD_LEVEL.id())
                || id.equals(VanillaGuiOverlay.ARMOR_LEVEL.id())
                || id.equals(VanillaGuiOverlay.AIR_LEVEL.id())
                || id.equals(VanillaGuiOverlay.EXPERIENCE_BAR.id())
                || id.equals(VanillaGuiOverlay.JUMP_BAR.id())) {
            // Cancelling the Pre event stops vanilla from drawing that element at all. The air bar
            // is drawn again by renderAirBar, but the others are only partly replaced.
            event.setCanceled(true);
        } else if (Config.ENABLE_EFFECT_OVERLAY.get()) {
            // Potion icons are hidden only while the effect overlay option is on. The six elements
            // above are hidden regardless of config.
            if (id.equals(VanillaGuiOverlay.POTION_ICONS.id())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once for every overlay, so filtering on the hotbar makes the HUD draw exactly
        // once per frame, on top of the hotbar.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;

        Minecraft mc = Minecraft.m_91087_();
        // Any of these checks on the client state ends drawing early, before anything is drawn.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (mc.f_91080_ != null) return;
        if (mc.f_91066_.f_92062_) return;

        // This is the same pair of player checks that StaminaOverlay uses to hide its bar.
        if (mc.f_91074_.m_150110_().f_35937_ || mc.f_91074_.m_5833_()) return;

        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // May return null. The avatar is then skipped, but the bar, text and icons are still
        // drawn.
        ResourceLocation skin = getSkinTexture(mc);

        // ── 头像位置 ──
        int avatarX = MARGIN_LEFT;
        // Example with h = 240: 240 − 19 − 10 − 20 = 191, so the avatar spans y 191–211.
        int avatarY = h - 19 - OFFSET_ABOVE_HOTBAR - AVATAR_SIZE;

        // ── 血量数据 ──
        float baseMaxHealth = 20 + Config.PLAYER_BASE_HEALTH_BONUS.get().floatValue();
        // Health is measured against the base value from Config, not against the current maximum.
        // With a bonus of 0 and 30 health, the ratio clamps to a full bar while percent shows 150.
        float health = mc.f_91074_.m_21223_();
        float currentMaxHealth = mc.f_91074_.m_21233_();
        // 以基础最大生命值为基准计算当前血量比例
        float ratio = baseMaxHealth > 0 ? Math.max(0f, Math.min(1f, health / baseMaxHealth)) : 0f;
        // Unlike ratio, percent is not clamped, so it can go above 100.
        int percent = Math.round((health / baseMaxHealth) * 100f);

        // 最大生命值低于基础值的部分（暗红色遮罩）
        float reducedRatio = baseMaxHealth > 0
                ? Math.max(0f, (baseMaxHealth - currentMaxHealth) / baseMaxHealth)
                : 0f;

        // 血量条起始位置（头像右侧）
        int barX = avatarX + AVATAR_SIZE + AVATAR_BAR_GAP;
        // Puts the bar's bottom at avatarY + 20, level with the avatar's bottom edge.
        int barY = avatarY + AVATAR_SIZE - BAR_HEIGHT;

        // 百分比数字：在血量条正上方
        String hpText = String.valueOf(percent);
        int textX = barX;
        // 底部贴近血量条顶部，保留 TEXT_BAR_GAP 像素间隙
        int textY = barY - mc.f_91062_.f_92710_ - TEXT_BAR_GAP;
        // Uses the same below-20 threshold as the fill colour, so the text and the bar turn red
        // together.
        int primaryTextColor = percent < 20 ? 0xFFFF4444 : 0xFFFFFFFF;

        // ── 盔甲图标：与血量条右端对齐，从左向右排列 ──
        EquipmentSlot[] armorSlots = {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET
        };
        // Four 9 px icons plus three 1 px gaps give 39 px. With the right end at barX + 80, the
        // row starts at barX + 41.
        int armorRowWidth = armorSlots.length * ARMOR_ICON_SIZE + (armorSlots.length - 1) * ARMOR_ICON_GAP;
        int armorRowRightX = barX + BAR_WIDTH;
        int armorRowStartX = armorRowRightX - armorRowWidth; // 左端起点
        // The icons sit directly on top of the bar, in the band above its right part.
        int armorRowY = barY - ARMOR_ICON_SIZE;              // 紧贴血量条上方

        for (int i = 0; i < armorSlots.length; i++) {
            // Steps of 10 px put the icons at offsets 41, 51, 61 and 71, so the last icon ends
            // exactly at the bar's right end.
            int iconX = armorRowStartX + i * (ARMOR_ICON_SIZE + ARMOR_ICON_GAP);
            renderArmorIcon(g, mc.f_91074_.m_6844_(armorSlots[i]), iconX, armorRowY);
        }

        // ── 渲染头像 ──
        if (skin != null) {
            renderAvatarScaled(g, skin, avatarX, avatarY);
        }

        // ── 血量条（分层） ──
        g.m_280509_(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0x66000000);

        // Example: base 20 and current max 14 give 0.3 × 80 = 24 px of dark red, from barX + 56 to
        // barX + 80. When the current max is at least the base, nothing is drawn here.
        int reducedW = (int) (BAR_WIDTH * reducedRatio);
        if (reducedW > 0) {
            int reducedStartX = barX + BAR_WIDTH - reducedW;
            g.m_280509_(reducedStartX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0xCC8B0000);
        }

        // With base 20, max 14 and health 10, the fill is 40 px. Pixels 40–56 show only the
        // background, and the red mask covers 56–80.
        int fillW = (int) (BAR_WIDTH * ratio);
        if (fillW > 0) {
            int fillColor = percent < 20 ? 0xCCFF3030 : 0xCCFFFFFF;
            g.m_280509_(barX, barY, barX + fillW, barY + BAR_HEIGHT, fillColor);
        }

        // ── 绘制百分比数字（血量条正上方） ──
        g.m_280430_(mc.f_91062_, Component.m_237113_(hpText), textX, textY, primaryTextColor);

        // Drawn in the same hotbar pass. This replaces the vanilla air element that is cancelled
        // above.
        renderAirBar(g, mc, w, h);
    }

    /**
     * 渲染水下氧气条 — 位于屏幕横向 3/4 处，垂直居中。
     */
    private static void renderAirBar(GuiGraphics g, Minecraft mc, int w, int h) {
        int air = mc.f_91074_.m_20146_();
        int maxAir = mc.f_91074_.m_6062_();
        // The bar stays hidden whenever air is full.
        if (air >= maxAir) return;

        float airRatio = maxAir > 0 ? Math.max(0f, Math.min(1f, (float) air / maxAir)) : 0f;
        // The −2 centres the 4 px bar on the three-quarter mark of the screen width.
        int barX = w * 3 / 4 - 2;
        int barY = h / 2 - AIR_BAR_HEIGHT / 2;

        g.m_280509_(barX, barY, barX + AIR_BAR_WIDTH, barY + AIR_BAR_HEIGHT, 0x66000000);
        // Example: air 150 of 300 gives 40 px. The fill is drawn from barY + 40 to barY + 80, so
        // it empties from the top down.
        int fillH = Math.round(AIR_BAR_HEIGHT * airRatio);
        if (fillH > 0) {
            g.m_280509_(barX, barY + AIR_BAR_HEIGHT - fillH,
                    barX + AIR_BAR_WIDTH, barY + AIR_BAR_HEIGHT, 0xCCFFFFFF);
        }
    }

    /**
     * 渲染单个盔甲部位图标（上=已损坏部分，下=剩余耐久部分，无装备=半透明黑色图标）。
     * 使用 vanilla icons.png 中的盔甲图标。
     *
     * @param stack 该部位盔甲物品
     * @param x     图标左上角 X
     * @param y     图标左上角 Y
     */
    private static void renderArmorIcon(GuiGraphics g, ItemStack stack, int x, int y) {
        // An empty slot still gets a black silhouette, so the row always shows four icons.
        if (stack.m_41619_()) {
            // 无盔甲：半透明黑色图标
            RenderSystem.setShaderColor(0f, 0f, 0f, 0.6f);
            g.m_280411_(ICONS, x, y, ARMOR_ICON_SIZE, ARMOR_ICON_SIZE,
                    (float) ARMOR_ICON_U, (float) ARMOR_ICON_V,
                    ARMOR_ICON_SIZE, ARMOR_ICON_SIZE, 256, 256);
            // The shader colour is global render state. Resetting it stops the tint from leaking
            // into later draws.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            return;
        }

        // 从上到下：已损坏 → 剩余耐久
        int maxDmg = stack.m_41776_();
        // Items whose max damage is 0 fall through with a full white icon and no red part.
        int remainingPixels = ARMOR_ICON_SIZE; // 默认满
        int damagedPixels = 0;
        if (maxDmg > 0) {
            // Example: max 165 and damage 55 give 0.667, so 6 rows stay white and 3 turn red.
            float remainingRatio = (float) (maxDmg - stack.m_41773_()) / maxDmg;
            // The clamp keeps the white part at 0 if damage exceeds the maximum. All 9 rows are
            // then red.
            remainingPixels = Math.max(0, Math.round(ARMOR_ICON_SIZE * remainingRatio));
            damagedPixels = ARMOR_ICON_SIZE - remainingPixels;
        }

        // 上半部分：已损坏部分 → 深红色
        if (damagedPixels > 0) {
            RenderSystem.setShaderColor(0.545f, 0f, 0f, 0.8f);
            g.m_280411_(ICONS, x, y, ARMOR_ICON_SIZE, damagedPixels,
                    (float) ARMOR_ICON_U, (float) ARMOR_ICON_V,
                    ARMOR_ICON_SIZE, damagedPixels, 256, 256);
        }

        // 下半部分：剩余耐久部分 → 白色
        if (remainingPixels > 0) {
            RenderSystem.setShaderColor(1f, 1f, 1f, 0.8f);
            // The screen y and the texture V both shift by damagedPixels, so the white slice
            // continues the red slice as one unbroken icon.
            g.m_280411_(ICONS, x, y + damagedPixels, ARMOR_ICON_SIZE, remainingPixels,
                    (float) ARMOR_ICON_U, (float) (ARMOR_ICON_V + damagedPixels),
                    ARMOR_ICON_SIZE, remainingPixels, 256, 256);
        }

        // Resets the tint set by either slice, for the same reason as the empty-slot branch.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /**
     * 渲染玩家皮肤头像，GUI 层缩放到 {@link #AVATAR_SIZE}。
     *
     * @param g     GuiGraphics
     * @param skin  皮肤贴图 ResourceLocation
     * @param x     目标 X
     * @param y     目标 Y
     */
    private static void renderAvatarScaled(GuiGraphics g, ResourceLocation skin, int x, int y) {
        // Stretches the 8×8 face at (8,8) of a 64×64 skin to 20×20 pixels.
        g.m_280411_(skin, x, y, AVATAR_SIZE, AVATAR_SIZE, 8f, 8f, 8, 8, 64, 64);
        // Draws the skin's outer head layer at (40,8) over the face, at the same size.
        g.m_280411_(skin, x, y, AVATAR_SIZE, AVATAR_SIZE, 40f, 8f, 8, 8, 64, 64);
    }

    // ── 皮肤贴图管理 ──

    private static ResourceLocation getSkinTexture(Minecraft mc) {
        int currentTick = mc.f_91074_.f_19797_;
        // Once the interval has passed, the cache is cleared. The next lookups then go to the
        // connection's player list.
        if (currentTick - lastRefreshTick >= SKIN_REFRESH_INTERVAL) {
            lastRefreshTick = currentTick;
            cachedProfileId = null;
            cachedSkinLocation = null;
        }

        GameProfile profile = mc.f_91074_.m_36316_();
        // A null profile yields no avatar for this frame.
        if (profile == null) return null;

        UUID id = profile.getId();
        // Cache hit: the same player id with a stored location skips the player-list lookup.
        if (id != null && id.equals(cachedProfileId) && cachedSkinLocation != null) {
            return cachedSkinLocation;
        }

        // There is no lookup without a connection, and the code falls through to the cached value.
        PlayerInfo info = mc.m_91403_() != null
                ? mc.m_91403_().m_104949_(id)
                : null;
        if (info != null && info.m_105337_() != null) {
            cachedProfileId = id;
            cachedSkinLocation = info.m_105337_();
            return cachedSkinLocation;
        }

        // When the lookup fails, this returns whatever is still cached. Right after a refresh that
        // value is null.
        return cachedSkinLocation;
    }
}
