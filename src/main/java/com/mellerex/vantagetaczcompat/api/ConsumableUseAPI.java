/*
 * Runs timed consumable use on the server, one session per player, kept in a static map keyed by
 * the player's UUID. A start call checks the consumable definition, the use preconditions and the
 * item, and works out a heal target and an armor repair target scaled to the item's remaining
 * durability. It then stores a UseSession, applies a hidden slowdown and sends a START packet. On
 * each server tick the handler advances every session, running heal, repair and durability cycles
 * inside the healing window. When a session finishes it applies and removes the configured
 * effects, lifts the slowdown and sends END; cancel drops the session without applying any
 * effects.
 */
package com.mellerex.vantagetaczcompat.api;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.client.resource.ConsumableAssetsManager;
import com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay;
import com.mellerex.vantagetaczcompat.item.ConsumableItemHelper;
import com.mellerex.vantagetaczcompat.network.ConsumableUsePacket;
import com.mellerex.vantagetaczcompat.util.ArmorMaxDurabilityHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消耗品使用 API（服务端）。
 *
 * 生命周期：
 *   开始     — 运行时检查通过后启动会话，开始时不消耗耐久
 *   回血     — 从 healStartDelay 到动画结束，按回血间隔分次回血/修甲
 *   耐久扣除 — 百分比模式在每个回血周期扣除耐久；固定耐久模式在结束时扣 1 点
 *   结束     — 应用/移除效果，移除减速
 *
 * 修甲 & 回血计算：
 *   - 启动时按缺失血量与盔甲缺失耐久换算所需的物品耐久
 *   - 若 物品可用耐久 >= 所需耐久 → 全量（修甲=缺失耐久，回血=缺失血量）
 *   - 若 物品可用耐久 < 所需耐久 → 两者按相同比例缩放
 *   - 总量按回血周期数平分
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConsumableUseAPI {

    /**
     * Logger used for missing definitions and for debug output when durability forces the targets
     * to be scaled down.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("VantageTaCZCompat/ConsumableAPI");

    /**
     * Active sessions keyed by player UUID; only server code touches this map, and the tick
     * handler iterates over a copy of it.
     */
    private static final Map<UUID, UseSession> SESSIONS = new HashMap<>();

    private ConsumableUseAPI() {}

    // ═════════════════════════════════════════════════════════════════
    //  生命周期 — Start
    // ═════════════════════════════════════════════════════════════════

    /**
     * 在服务端启动消耗品使用。
     *
     * 流程：
     *   1. 查消耗品定义 → 无则失败
     *   2. 运行时检查 → 不满足则提示并失败（已满血/无伤口）
     *   3. 查玩家背包消耗品 → 无则失败
     *   4. 开始时不扣耐久（耐久在回血周期内或结束时扣除）
     *   5. 启动会话
     *   6. 设置移动减速
     */
    public static boolean serverStartUse(ServerPlayer player, ResourceLocation consumableId) {
        // A player can hold only one session, so a second start while one is running is rejected
        // before any checks or item lookups.
        if (SESSIONS.containsKey(player.m_20148_())) {
            return false;
        }

        ConsumableDisplay display = ConsumableAssetsManager.getInstance().getDisplay(consumableId);
        if (display == null) {
            LOGGER.warn("消耗品定义未找到：{}", consumableId);
            return false;
        }

        // ── 运行时检查 ──
        Component failMsg = checkUsePreconditions(player, display);
        if (failMsg != null) {
            player.m_5661_(failMsg, true);
            return false;
        }

        // ── 查消耗品 ──
        ItemStack itemStack = findConsumableInInventory(player, consumableId);
        // The inventory scan returns null when no stack carries this consumable id, so both null
        // and the empty check lead to a refusal.
        if (itemStack == null || itemStack.m_41619_()) {
            return false;
        }

        return doStartUse(player, consumableId, display, itemStack);
    }

    /**
     * Shared tail of both start paths. It computes the targets and tick counts, registers the
     * session, applies the slowdown and sends START; it returns false only when the item has no
     * durability left.
     */
    private static boolean doStartUse(ServerPlayer player, ResourceLocation consumableId,
                                       ConsumableDisplay display, ItemStack itemStack) {
        // ── 计算缺失血量 ──
        float maxHealth = 20.0f + Config.PLAYER_BASE_HEALTH_BONUS.get().floatValue();
        float currentHealth = player.m_21223_();
        float missingHealth = Math.max(0f, maxHealth - currentHealth);

        // ── 计算盔甲缺失耐久 ──
        ArmorSnapshot armorSnapshot = null;
        String armorType = display.getArmorRepairType();
        if (armorType != null && !armorType.isEmpty()) {
            ItemStack armorStack = getArmorStack(player, armorType);
            // Only an ArmorItem in the head or chest slot can be repaired; any other case leaves
            // armorSnapshot null, so no repair happens and armor adds nothing to the cost.
            if (armorStack != null && !armorStack.m_41619_()
                    && armorStack.m_41720_() instanceof ArmorItem) {
                int maxDamage = armorStack.m_41776_();
                int currentDamage = armorStack.m_41773_();
                // 缺失耐久即已受到的损伤值
                int missingDurability = Math.max(0, currentDamage);
                // Undamaged armor gets no snapshot, so a full-durability piece is never repaired
                // or worn down by this use.
                if (missingDurability > 0) {
                    armorSnapshot = new ArmorSnapshot(armorStack, armorType, missingDurability, maxDamage);
                }
            }
        }

        // ── 计算物品可用耐久 ──
        int itemMaxDamage = itemStack.m_41776_();
        int itemDamage = itemStack.m_41773_();
        int availableDurability = itemMaxDamage - itemDamage; // 物品剩余可用耐久

        if (availableDurability <= 0) {
            // 物品已报废
            return false;
        }

        // ── 按比例计算回血与修甲量 ──
        float targetHeal;
        float targetArmorRepair;

        // Fixed mode heals and repairs nothing; its only cost is the single point taken in
        // onFinish.
        if (display.isFixedDurabilityMode()) {
            // 固定耐久模式：不参与百分比缩放
            targetHeal = 0f;
            targetArmorRepair = 0f;
        } else {
            // Both needs are priced as a fraction of the item's full durability. Example: 8 of 20
            // health missing on a 100-durability item costs 40; armor missing 50 of 200 costs 25,
            // for 65 in total.
            float healDurabilityCost = (missingHealth / maxHealth) * itemMaxDamage;
            float armorDurabilityCost = (armorSnapshot != null)
                    ? ((float) armorSnapshot.missingDurability / armorSnapshot.maxDamage) * itemMaxDamage
                    : 0f;
            float totalDurabilityNeeded = healDurabilityCost + armorDurabilityCost;

            if (totalDurabilityNeeded <= availableDurability) {
                targetHeal = missingHealth;
                targetArmorRepair = (armorSnapshot != null) ? armorSnapshot.missingDurability : 0f;
            } else {
                // Continuing the example with 50 durability left: scale = 50/65 ≈ 0.769, so the
                // targets become about 6.15 health and 38.5 armor points, both cut by the same
                // ratio.
                float scale = (float) availableDurability / totalDurabilityNeeded;
                targetHeal = missingHealth * scale;
                targetArmorRepair = (armorSnapshot != null)
                        ? armorSnapshot.missingDurability * scale : 0f;
                LOGGER.debug("消耗品 {} 耐久不足，按比例缩放：回血 {}/{}，修甲 {}/{}",
                        consumableId, targetHeal, missingHealth,
                        targetArmorRepair, (armorSnapshot != null ? armorSnapshot.missingDurability : 0));
            }
        }

        // ── 计算 tick 参数 ──
        float healDurationSec = Math.max(0f, display.getAnimationDuration() - display.getHealStartDelay());
        int healDurationTicks = Math.max(1, (int) (healDurationSec * 20.0f));
        int healStartDelayTicks = Math.max(0, (int) (display.getHealStartDelay() * 20.0f));
        int totalTicks = Math.max(1, (int) (display.getAnimationDuration() * 20.0f));

        // ── 启动会话 ──
        UseSession session = new UseSession(
                player.m_20148_(), consumableId, itemStack, display,
                targetHeal, targetArmorRepair, armorSnapshot,
                healStartDelayTicks, healDurationTicks, totalTicks,
                maxHealth, itemMaxDamage
        );
        // The session is stored before the slowdown and the packet, so the next END-phase server
        // tick already advances it.
        SESSIONS.put(player.m_20148_(), session);

        // 移动减速（使用配置参数）
        int slowDurationTicks = Math.max(
                Config.CONSUMABLE_SLOWDOWN_EXTRA_DURATION.get(),
                totalTicks + Config.CONSUMABLE_SLOWDOWN_EXTRA_DURATION.get()
        );
        player.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_,
                slowDurationTicks,
                Config.CONSUMABLE_SLOWDOWN_AMPLIFIER.get(),
                false, false, false // 无粒子无图标
        ));

        ConsumableUsePacket.sendTo(player, ConsumableUsePacket.Action.START, consumableId);
        return true;
    }

    /**
     * 按背包索引服务端启动消耗品使用。
     *
     * 验证流程：
     *   1. 查消耗品定义 → 无则失败
     *   2. 运行时检查 → 不满足则提示并失败
     *   3. 通过索引取物品 → 验证非空
     *   4. 验证该索引物品确实是声称的消耗品（防伪造）
     *   5. 进入正常使用流程
     */
    public static boolean serverStartUseBySlot(ServerPlayer player, int slotIndex, ResourceLocation consumableId) {
        // Same gate as serverStartUse. This path uses the slot the caller names instead of
        // scanning the inventory.
        if (SESSIONS.containsKey(player.m_20148_())) {
            return false;
        }

        ConsumableDisplay display = ConsumableAssetsManager.getInstance().getDisplay(consumableId);
        if (display == null) {
            LOGGER.warn("消耗品定义未找到：{}", consumableId);
            return false;
        }

        // ── 运行时检查 ──
        Component failMsg = checkUsePreconditions(player, display);
        if (failMsg != null) {
            player.m_5661_(failMsg, true);
            return false;
        }

        // ── 通过索引取物品 ──
        Inventory inv = player.m_150109_();
        // The slot index comes from the caller, so it is checked against the inventory size before
        // it is read.
        if (slotIndex < 0 || slotIndex >= inv.m_6643_()) {
            return false;
        }

        ItemStack itemStack = inv.m_8020_(slotIndex);
        if (itemStack.m_41619_()) {
            return false;
        }

        // ── 防伪造：验证实际物品是声称的消耗品 ──
        ResourceLocation stackConsumableId = ConsumableItemHelper.getConsumableId(itemStack);
        // The stack in that slot must carry the claimed consumable id; a mismatch, or a stack with
        // no id, is refused.
        if (!consumableId.equals(stackConsumableId)) {
            return false;
        }

        return doStartUse(player, consumableId, display, itemStack);
    }

    // ═════════════════════════════════════════════════════════════════
    //  生命周期 — Cancel
    // ═════════════════════════════════════════════════════════════════

    /**
     * 取消使用（移除减速效果）。
     */
    public static void serverCancelUse(ServerPlayer player) {
        // Removing the entry first makes cancel idempotent. A cancel applies no effects and no
        // fixed-mode point, but durability already taken in earlier cycles is kept.
        UseSession session = SESSIONS.remove(player.m_20148_());
        if (session != null) {
            player.m_21195_(MobEffects.f_19597_);
            ConsumableUsePacket.sendTo(player, ConsumableUsePacket.Action.END, session.consumableId);
        }
    }

    /**
     * 正常结束使用（应用效果并结束会话）。
     */
    public static void serverEndUse(ServerPlayer player) {
        // Ends the use at once, whatever the elapsed time: effects are applied even if not every
        // heal cycle has run.
        UseSession session = SESSIONS.remove(player.m_20148_());
        if (session != null) {
            session.onFinish(player);
        }
    }

    // ═════════════════════════════════════════════════════════════════
    //  查询
    // ═════════════════════════════════════════════════════════════════

    public static boolean isUsing(ServerPlayer player) {
        return SESSIONS.containsKey(player.m_20148_());
    }

    // ═════════════════════════════════════════════════════════════════
    //  Tick 事件
    // ═════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        if (SESSIONS.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Iterates over a copy because a session's tick can call serverCancelUse, which removes
        // entries from SESSIONS during the loop.
        for (Map.Entry<UUID, UseSession> entry : new HashMap<>(SESSIONS).entrySet()) {
            UUID playerId = entry.getKey();
            UseSession session = entry.getValue();

            ServerPlayer player = server.m_6846_().m_11259_(playerId);
            // Players who are not found or fail the check lose their session without onFinish, so
            // no effects are applied and no END packet is sent from here.
            if (player == null || !player.m_6084_()) {
                SESSIONS.remove(playerId);
                continue;
            }

            session.tick(player);

            // The session is removed before onFinish runs, so a later cancel or end call finds
            // nothing and cannot apply the effects twice.
            if (session.isFinished()) {
                SESSIONS.remove(playerId);
                session.onFinish(player);
            }
        }
    }

    // ═════════════════════════════════════════════════════════════════
    //  Helpers
    // ═════════════════════════════════════════════════════════════════

    @Nullable
    private static ItemStack findConsumableInInventory(ServerPlayer player, ResourceLocation consumableId) {
        // Returns the first non-empty stack in slot order whose consumable id matches.
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;
            ResourceLocation stackId = ConsumableItemHelper.getConsumableId(stack);
            if (consumableId.equals(stackId)) {
                return stack;
            }
        }
        return null;
    }

    @Nullable
    private static ItemStack getArmorStack(ServerPlayer player, String armorType) {
        // Matching ignores case, and only "helmet" and "chest" map to a slot; any other type
        // yields null, which means no repair.
        return switch (armorType.toLowerCase()) {
            case "helmet" -> player.m_6844_(EquipmentSlot.HEAD);
            case "chest" -> player.m_6844_(EquipmentSlot.CHEST);
            default -> null;
        };
    }

    // ═════════════════════════════════════════════════════════════════
    //  运行时检查
    // ═════════════════════════════════════════════════════════════════

    /**
     * 检查使用前提条件。
     *
     * 固定扣除耐久模式：有伤口清除效果时，无相关伤口则拒绝使用；否则放行。
     * 百分比回血扣耐久模式：血量已满则拒绝使用。
     */
    @Nullable
    private static Component checkUsePreconditions(ServerPlayer player, ConsumableDisplay display) {
        // Returns a message key to show the player, or null when use may start. Fixed mode with no
        // wound-clearing effects always passes.
        if (display.isFixedDurabilityMode()) {
            // 固定扣除耐久模式：有伤口清除效果时才需要检查伤口状态
            if (hasWoundClearingEffects(display)) {
                if (!hasRelevantWounds(player, display)) {
                    return Component.m_237115_("msg.vantagetaczcompat.no_wound");
                }
            }
        } else {
            // 百分比回血扣耐久模式：只检查血量是否已满
            float maxHealth = 20.0f + Config.PLAYER_BASE_HEALTH_BONUS.get().floatValue();
            // Uses the same config-based maximum as doStartUse, so use is refused once health
            // reaches 20 plus the bonus.
            if (player.m_21223_() >= maxHealth) {
                return Component.m_237115_("msg.vantagetaczcompat.health_full");
            }
        }
        return null;
    }

    /**
     * 检查消耗品效果中是否包含伤口清除效果。
     */
    private static boolean hasWoundClearingEffects(ConsumableDisplay display) {
        if (display.getEffectsToApply() == null) return false;
        for (ConsumableDisplay.EffectEntry entry : display.getEffectsToApply()) {
            if (entry.getId() == null) continue;
            // Only these two effect ids count as wound clearing; any other id in the list does
            // not.
            if (entry.getId().equals("vantagetaczcompat:clear_wound")
                    || entry.getId().equals("vantagetaczcompat:clear_bleeding")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查玩家是否持有与消耗品效果相关的伤口。
     *
     * 逻辑：
     *   1. effectsToApply 包含 clear_wound → 检查玩家是否有 HWE / 腹部 / 骨折 / 流血
     *   2. effectsToApply 包含 clear_bleeding → 检查玩家是否有 流血
     */
    private static boolean hasRelevantWounds(ServerPlayer player, ConsumableDisplay display) {
        if (display.getEffectsToApply() == null) return false;

        boolean checkClearWound = false;
        boolean checkClearBleeding = false;

        // Records which of the two clearing effects the consumable carries. Both flags may be set,
        // and the checks below then accept either kind of wound.
        for (ConsumableDisplay.EffectEntry entry : display.getEffectsToApply()) {
            if (entry.getId() == null) continue;
            if (entry.getId().equals("vantagetaczcompat:clear_wound")) {
                checkClearWound = true;
            } else if (entry.getId().equals("vantagetaczcompat:clear_bleeding")) {
                checkClearBleeding = true;
            }
        }

        // 需要清除重伤：检查 HWE / 腹部 / 骨折 / 流血
        if (checkClearWound) {
            // clear_wound accepts any one of the four wound effects, bleeding included, so a
            // bleeding-only player passes either check.
            if (player.m_21023_(VantageTaczCompat.HEAVY_WOUND_EFFECT.get())
                    || player.m_21023_(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get())
                    || player.m_21023_(VantageTaczCompat.FRACTURE_EFFECT.get())
                    || player.m_21023_(VantageTaczCompat.BLEEDING_EFFECT.get())) {
                return true;
            }
        }

        // 需要清除流血：仅检查流血
        if (checkClearBleeding) {
            if (player.m_21023_(VantageTaczCompat.BLEEDING_EFFECT.get())) {
                return true;
            }
        }

        return false;
    }

    // ═════════════════════════════════════════════════════════════════
    //  效果 Helpers
    // ═════════════════════════════════════════════════════════════════

    private static void applyEffects(ServerPlayer player, ConsumableDisplay display) {
        // Effects are applied first and removed second, so an effect named in both lists ends up
        // removed.
        if (display.getEffectsToApply() != null) {
            for (ConsumableDisplay.EffectEntry entry : display.getEffectsToApply()) {
                if (entry.getId() == null) continue;
                // Entries whose id gives no ResourceLocation, or no registered effect, are skipped
                // without a log message.
                ResourceLocation effectId = ResourceLocation.m_135820_(entry.getId());
                if (effectId == null) continue;
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectId);
                if (effect == null) continue;
                // The configured duration is truncated to whole ticks, with a floor of 1; a value
                // of 0.5 gives 1 tick.
                int durationTicks = Math.max(1, (int) entry.getDuration());
                player.m_7292_(new MobEffectInstance(effect, durationTicks, entry.getAmplifier()));
            }
        }

        if (display.getEffectsToRemove() != null) {
            for (String effectName : display.getEffectsToRemove()) {
                ResourceLocation effectId = ResourceLocation.m_135820_(effectName);
                if (effectId == null) continue;
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectId);
                if (effect == null) continue;
                player.m_21195_(effect);
            }
        }
    }

    // ═════════════════════════════════════════════════════════════════
    //  UseSession — 单次持续使用会话
    // ═════════════════════════════════════════════════════════════════

    private static class UseSession {
        /**
         * Per-use state. The final fields are fixed when the session starts; elapsedTicks,
         * ticksSinceLastHeal, repairCarry and finished change as tick runs.
         */
        final UUID playerId;
        final ResourceLocation consumableId;
        /**
         * The stack the use was started with; tick and the cycles change its damage directly, and
         * use ends early if it becomes empty.
         */
        final ItemStack itemStack;
        final ConsumableDisplay display;

        // 计算后的目标量
        final float targetHeal;
        final float targetArmorRepair;
        /**
         * Null when no damaged armor piece was found at start; every repair and armor-cost step
         * checks it.
         */
        final ArmorSnapshot armorSnapshot;

        // tick 参数
        final int healStartDelayTicks;
        final int healDurationTicks;
        final int totalTicks;

        // 执行器状态
        int elapsedTicks = 0;
        int ticksSinceLastHeal = 0;       // 累积 tick，达到 HEAL_INTERVAL_TICKS 时重置
        float repairCarry = 0f;           // 未满 1 点的修甲量，留到下个周期
        /**
         * Set by tick at the last tick or by a cycle that uses up the item; onServerTick reads it
         * through isFinished.
         */
        boolean finished = false;

        // 计算用缓存
        final float maxHealth;
        final int itemMaxDamage;

        UseSession(UUID playerId, ResourceLocation consumableId, ItemStack itemStack,
                   ConsumableDisplay display,
                   float targetHeal, float targetArmorRepair, ArmorSnapshot armorSnapshot,
                   int healStartDelayTicks, int healDurationTicks, int totalTicks,
                   float maxHealth, int itemMaxDamage) {
            this.playerId = playerId;
            this.consumableId = consumableId;
            this.itemStack = itemStack;
            this.display = display;
            this.targetHeal = targetHeal;
            this.targetArmorRepair = targetArmorRepair;
            this.armorSnapshot = armorSnapshot;
            this.healStartDelayTicks = healStartDelayTicks;
            this.healDurationTicks = healDurationTicks;
            this.totalTicks = totalTicks;
            this.maxHealth = maxHealth;
            this.itemMaxDamage = itemMaxDamage;
        }

        /**
         * 每 server tick 调用。
         */
        void tick(ServerPlayer player) {
            // Guards against further ticks once the session is done, even if the caller keeps
            // calling.
            if (finished) return;
            elapsedTicks++;

            // 物品已被外部消耗 → 立即结束，如同取消：不应用效果
            if (itemStack.m_41619_()) {
                serverCancelUse(player);
                // serverCancelUse has already removed the session and finished stays false, so
                // onServerTick does not call onFinish for it.
                return;
            }

            // ── 回血 + 修甲 + 耐久扣除（统一按 HEAL_INTERVAL_TICKS 周期触发）──
            if (elapsedTicks > healStartDelayTicks && elapsedTicks <= totalTicks) {
                ticksSinceLastHeal++;
                if (ticksSinceLastHeal >= Config.CONSUMABLE_HEAL_INTERVAL_TICKS.get()) {
                    ticksSinceLastHeal = 0;
                    doHealAndRepairCycle(player);
                }
            }

            // 全程结束
            if (elapsedTicks >= totalTicks) {
                // The last tick can both run a cycle and mark the session finished, so the final
                // share is applied before onFinish.
                finished = true;
            }
        }

        /**
         * 持续回血周期：每 HEAL_INTERVAL_TICKS 个 tick 调用一次。
         *
         * 周期数 = (totalTicks - healStartDelayTicks) / 回血间隔，目标回血/修甲量按周期数平分。
         *
         * 耐久扣除：按本周期回血/修甲量换算耐久成本（至少 1 点），
         * 耐久耗尽时移除物品并结束使用。
         */
        void doHealAndRepairCycle(ServerPlayer player) {
            // 计算回血/修甲阶段的 tick 数（healStartDelay → totalDuration 范围，而非整个 totalTicks）
            int remainingHealTicks = totalTicks - healStartDelayTicks;
            // Counts cycles the same way tick schedules them: 40 window ticks divided by an
            // interval of 10 gives 4. The floor of 1 keeps the division below from dividing by
            // zero.
            int totalCycles = Math.max(1, remainingHealTicks / Config.CONSUMABLE_HEAL_INTERVAL_TICKS.get());

            // ── 回血 ──
            float healThisCycle = targetHeal / totalCycles;
            float healthBefore = player.m_21223_();
            if (healThisCycle > 0 && player.m_21223_() < player.m_21233_()) {
                player.m_5634_(healThisCycle);
            }

            // ── 修甲 + 盔甲最大耐久损耗 ──
            float repairThisCycle = 0f;
            if (armorSnapshot != null) {
                // Each cycle repairs an equal share; a target of 38.5 over 4 cycles gives 9.625.
                repairThisCycle = targetArmorRepair / totalCycles;
            }
            if (armorSnapshot != null && repairThisCycle > 0) {
                ItemStack armorStack = armorSnapshot.armorStack;
                if (!armorStack.m_41619_()) {
                    int currentDamage = armorStack.m_41773_();
                    // Only whole points can be repaired, so the fraction of a share is carried to
                    // the next cycle: 0.75 a cycle repairs 3 points over 4 cycles. Damage never
                    // goes below 0.
                    repairCarry += repairThisCycle;
                    int newDamage = Math.max(0, currentDamage - (int) repairCarry);
                    repairCarry -= (int) repairCarry;
                    armorStack.m_41721_(newDamage);

                    // 盔甲最大耐久损耗：修复量 × 转换比例
                    int reduction = (int) Math.ceil(repairThisCycle * display.getArmorMaxDurabilityReductionPercent());
                    if (reduction > 0) {
                        ArmorMaxDurabilityHelper.addReduction(armorStack, reduction);
                    }
                }
            }

            // ── 固定扣除耐久模式：使用过程中不按周期扣耐久，改为结束时固定扣 1 点 ──
            if (display.isFixedDurabilityMode()) {
                return;
            }

            // ── 累积耐久扣除 ──
            float healDurabilityCost = ((player.m_21223_() - healthBefore) / maxHealth) * itemMaxDamage;
            float armorDurabilityCost = (armorSnapshot != null)
                    ? (repairThisCycle / armorSnapshot.maxDamage) * itemMaxDamage : 0f;
            // The heal is charged on what it actually healed, so nothing at full health. Example:
            // 2 health of 20 on a 100-durability item costs 10.
            int durabilityDeduction = (int) Math.ceil(healDurabilityCost + armorDurabilityCost);
            // A cycle always costs at least 1 point, even when it healed and repaired nothing.
            if (durabilityDeduction <= 0) durabilityDeduction = 1;

            // 安全上限：不能超过物品剩余耐久
            int currentRemaining = itemMaxDamage - itemStack.m_41773_();
            if (currentRemaining <= 0) {
                // 物品已彻底报废
                finished = true;
                return;
            }

            // 如果本次扣除会耗尽耐久，只扣到 0（不超过最大耐久）
            if (durabilityDeduction > currentRemaining) {
                // 不再修正 healThisCycle（已在上面应用）
                durabilityDeduction = currentRemaining;
            }

            // 耐久耗尽 → shrink + 报废
            int newDamageValue = itemStack.m_41773_() + durabilityDeduction;
            // A use that reaches the item's maximum damage sets the stack to that maximum, shrinks
            // it by one and ends the session; onServerTick then calls onFinish, so the effects
            // still apply.
            if (newDamageValue >= itemMaxDamage) {
                // 设为最大耐久并 shrink(1) 移除物品
                itemStack.m_41721_(itemMaxDamage);
                itemStack.m_41774_(1);
                finished = true;
            } else {
                itemStack.m_41721_(newDamageValue);
            }
        }

        boolean isFinished() { return finished; }

        /**
         * Called only after the session has left SESSIONS: by serverEndUse or by the tick handler
         * once finished is set.
         */
        void onFinish(ServerPlayer player) {
            applyEffects(player, display);
            // 移除减速效果
            player.m_21195_(MobEffects.f_19597_);
            ConsumableUsePacket.sendTo(player, ConsumableUsePacket.Action.END, consumableId);

            // 固定扣除耐久模式：使用成功后扣除 1 点耐久
            if (display.isFixedDurabilityMode()) {
                // In fixed mode each completed use costs exactly one point; the last point shrinks
                // the stack by one.
                int newDamageValue = itemStack.m_41773_() + 1;
                if (newDamageValue >= itemMaxDamage) {
                    itemStack.m_41721_(itemMaxDamage);
                    itemStack.m_41774_(1);
                } else {
                    itemStack.m_41721_(newDamageValue);
                }
            }
        }
    }

    /**
     * Armor state captured at start. maxDamage prices the repair against item durability, and
     * armorStack is the stack the cycles repair.
     */
    private static class ArmorSnapshot {
        final ItemStack armorStack;
        final String type;
        final int missingDurability;
        final int maxDamage;
        ArmorSnapshot(ItemStack armorStack, String type, int missingDurability, int maxDamage) {
            this.armorStack = armorStack;
            this.type = type;
            this.missingDurability = missingDurability;
            this.maxDamage = maxDamage;
        }
    }
}
