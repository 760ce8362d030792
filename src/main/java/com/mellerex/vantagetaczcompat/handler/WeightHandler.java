/*
 * Turns what a player carries into movement penalties, status effects and damped jumps, recomputed
 * at the end of every tick. calculateWeight sums getSlotWeight over slots 0 to 35 plus slot 40 and
 * caps the total at the configured maximum. The thresholds come from PlayerData when the
 * capability is present and from config otherwise. Each tick the two speed modifiers are removed
 * by fixed UUID and added again, so at most one copy of each exists. The two weight effects are
 * kept in step with the weight band, and an overloaded jump has its velocity scaled down.
 */
package com.mellerex.vantagetaczcompat.handler;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.capability.PlayerData;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "vantagetaczcompat")
public final class WeightHandler {
    /**
     * Fixed ids let each tick remove the previous modifier before adding a new one; weight and
     * armor use separate ids so they stack and are cleared independently.
     */
    private static final UUID WEIGHT_SPEED_UUID = UUID.fromString("f6a7b8c9-d0e1-2345-abcd-ef1234567890");
    private static final UUID ARMOR_SPEED_UUID = UUID.fromString("a7b8c9d0-e1f2-3456-bcde-f23456789012");

    private WeightHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (player.m_7500_() || player.m_5833_()) return;

        float weight = calculateWeight(player);

        // Get effective thresholds from player data, falling back to config
        Optional<PlayerData> cap = player.getCapability(PlayerDataCapability.PLAYER_DATA).resolve();
        // resolve() gives an Optional, so a missing capability falls back to the config thresholds
        // instead of skipping the tick.
        float heavyThreshold = cap.map(PlayerData::getEffectiveHeavyThreshold).orElseGet(() -> Config.WEIGHT_HEAVY_THRESHOLD.get().floatValue());
        float overloadThreshold = cap.map(PlayerData::getEffectiveOverloadThreshold).orElseGet(() -> Config.WEIGHT_OVERLOAD_THRESHOLD.get().floatValue());
        float maxWeight = Config.WEIGHT_MAX.get().floatValue();

        applySpeedPenalty(player, weight, heavyThreshold, overloadThreshold, maxWeight);
        updateWeightEffects(player, weight, heavyThreshold, overloadThreshold);
        // Both penalties are MULTIPLY_BASE modifiers on the same attribute, so their cuts add
        // together.
        applyArmorSpeedPenalty(player);
    }

    @SubscribeEvent
    public static void onPlayerJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;
            if (player.m_7500_() || player.m_5833_()) return;

            float weight = calculateWeight(player);
            Optional<PlayerData> cap = player.getCapability(PlayerDataCapability.PLAYER_DATA).resolve();
            float overloadThreshold = cap.map(PlayerData::getEffectiveOverloadThreshold).orElseGet(() -> Config.WEIGHT_OVERLOAD_THRESHOLD.get().floatValue());
            float maxWeight = Config.WEIGHT_MAX.get().floatValue();

            // Below the overload threshold, jumps are left untouched.
            if (weight >= overloadThreshold) {
                float baseReduction = Config.WEIGHT_OVERLOAD_JUMP_REDUCTION.get().floatValue();
                // Example with overload 60, max 100, weight 80 and base reduction 0.3: extra is
                // 20/40*0.15=0.075, yFactor is 1-0.375=0.625, and hFactor is
                // 1-(0.15+0.5*0.25)=0.725.
                float extraReduction = ((weight - overloadThreshold) / (maxWeight - overloadThreshold)) * 0.15f;
                // The vertical cut is capped at 0.95, so at least 5% of the vertical speed
                // remains; the horizontal cut runs from 0.15 at the threshold to exactly the 0.4
                // cap at max weight.
                float yFactor = 1.0f - Math.min(0.95f, baseReduction + extraReduction);
                float hFactor = 1.0f - Math.min(0.4f, (0.15f + ((weight - overloadThreshold) / (maxWeight - overloadThreshold)) * 0.25f));
                player.m_20256_(player.m_20184_().m_82542_(hFactor, yFactor, hFactor));
                // The client moves its own player, so the damped motion is sent to it.
                player.f_19864_ = true;
            }
        }
    }

    private static float calculateWeight(Player player) {
        Inventory inv = player.m_150109_();
        float weight = 0.0f;

        // Slots 0 to 35 count at full weight and slot 40 counts 1.5 times. The total is capped at
        // WEIGHT_MAX, so penalties derived from it never exceed their values at max weight.
        for (int i = 0; i < 36; i++) {
            weight += getSlotWeight(inv.m_8020_(i));
        }
        weight += getSlotWeight(inv.m_8020_(40)) * 1.5f;

        return Math.min(Config.WEIGHT_MAX.get().floatValue(), weight);
    }

    public static float getSlotWeight(ItemStack stack) {
        if (stack.m_41619_()) return 0.0f;

        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id != null) {
            // Entries take the form id,weight. The first entry whose id matches exactly and whose
            // number parses wins, multiplied by stack count; for example, an entry ending in ,2.5
            // with 4 items gives 10. Malformed entries are skipped, and the search falls through
            // to later entries or the default.
            for (String entry : Config.ITEM_WEIGHTS.get()) {
                String[] parts = entry.split(",");
                if (parts.length == 2 && parts[0].equals(id.toString())) {
                    try {
                        return Float.parseFloat(parts[1]) * stack.m_41613_();
                    } catch (NumberFormatException ignored) {}
                }
            }
        }

        // The default scales with how full the stack is: a full stack weighs 5, so 32 of a 64-max
        // stack weighs 2.5. Armor items double this, so a single armor piece in a one-item stack
        // weighs 10.
        float ratio = (float) stack.m_41613_() / stack.m_41741_();
        float base = ratio * 5.0f;

        if (stack.m_41720_() instanceof ArmorItem) {
            base *= 2.0f;
        }

        return base;
    }

    private static void applySpeedPenalty(Player player, float weight, float heavyThreshold, float overloadThreshold, float maxWeight) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (attr == null) return;

        // Removed first, so a player below the heavy threshold ends the tick with no weight
        // modifier.
        attr.m_22120_(WEIGHT_SPEED_UUID);

        if (weight >= overloadThreshold) {
            // Example with overload 60, max 100, weight 80: 0.08+0.5*0.12=0.14, a 14% cut of base
            // speed, rising to 0.20 at max weight.
            float reduction = 0.08f + ((weight - overloadThreshold) / (maxWeight - overloadThreshold)) * 0.12f;
            attr.m_22118_(new AttributeModifier(
                WEIGHT_SPEED_UUID,
                "weight_overload",
                -reduction,
                AttributeModifier.Operation.MULTIPLY_BASE
            ));
        } else if (weight >= heavyThreshold) {
            // Ramps linearly from 0 at the heavy threshold toward 0.06 just below overload, where
            // it jumps to 0.08. For example, heavy 40, overload 60 and weight 50 give 0.03.
            float reduction = ((weight - heavyThreshold) / (overloadThreshold - heavyThreshold)) * 0.06f;
            attr.m_22118_(new AttributeModifier(
                WEIGHT_SPEED_UUID,
                "weight_heavy",
                -reduction,
                AttributeModifier.Operation.MULTIPLY_BASE
            ));
        }
    }

    private static void updateWeightEffects(Player player, float weight, float heavyThreshold, float overloadThreshold) {
        boolean hasEncumbrance = player.m_21023_(VantageTaczCompat.ENCUMBRANCE_EFFECT.get());
        boolean hasOverloaded = player.m_21023_(VantageTaczCompat.OVERLOADED_EFFECT.get());

        // The bands are exclusive: overloaded replaces encumbrance and vice versa, and below heavy
        // both are removed. Effects are added or removed only when their state differs, so the -1
        // duration instances are not re-created each tick.
        if (weight >= overloadThreshold) {
            if (!hasOverloaded) {
                player.m_7292_(new MobEffectInstance(
                    VantageTaczCompat.OVERLOADED_EFFECT.get(),
                    -1, 0, false, false, true
                ));
            }
            if (hasEncumbrance) {
                player.m_21195_(VantageTaczCompat.ENCUMBRANCE_EFFECT.get());
            }
        } else if (weight >= heavyThreshold) {
            if (!hasEncumbrance) {
                player.m_7292_(new MobEffectInstance(
                    VantageTaczCompat.ENCUMBRANCE_EFFECT.get(),
                    -1, 0, false, false, true
                ));
            }
            if (hasOverloaded) {
                player.m_21195_(VantageTaczCompat.OVERLOADED_EFFECT.get());
            }
        } else {
            if (hasEncumbrance) {
                player.m_21195_(VantageTaczCompat.ENCUMBRANCE_EFFECT.get());
            }
            if (hasOverloaded) {
                player.m_21195_(VantageTaczCompat.OVERLOADED_EFFECT.get());
            }
        }
    }

    private static void applyArmorSpeedPenalty(Player player) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (attr == null) return;

        // Clear old armor speed modifier
        attr.m_22120_(ARMOR_SPEED_UUID);

        float armorWeight = 0.0f;
        // Only the four worn armor slots are checked, and only ArmorItem stacks count, each
        // weighed by getSlotWeight so that config overrides apply.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack armor = player.m_6844_(slot);
            if (!armor.m_41619_() && armor.m_41720_() instanceof ArmorItem) {
                armorWeight += getSlotWeight(armor);
            }
        }

        // No armor weight means no modifier, since the old one was already removed above.
        if (armorWeight <= 0) return;

        // Percentage penalty: e.g., 0.8 means 0.8% per kg of armor weight
        float penaltyPerKg = Config.ARMOR_SPEED_PENALTY_PER_KG.get().floatValue();
        // Example: two armor pieces of 10 each at 0.8 per kg give 16%, a 0.16 cut of base speed.
        // No clamp is applied.
        float reduction = armorWeight * penaltyPerKg / 100.0f;

        attr.m_22118_(new AttributeModifier(
            ARMOR_SPEED_UUID,
            "armor_speed_penalty",
            -reduction,
            AttributeModifier.Operation.MULTIPLY_BASE
        ));
    }

    /**
     * Returns the armor speed penalty fraction for the given armor stack.
     */
    public static float getArmorSpeedPenaltyPercent(ItemStack armor) {
        // This uses the same per-piece formula as applyArmorSpeedPenalty, so summing it over worn
        // pieces gives that method's reduction. For example, weight 10 at 0.8 per kg gives 0.08.
        if (armor.m_41619_() || !(armor.m_41720_() instanceof ArmorItem)) return 0.0f;
        float weight = getSlotWeight(armor);
        float penaltyPerKg = Config.ARMOR_SPEED_PENALTY_PER_KG.get().floatValue();
        return weight * penaltyPerKg / 100.0f;
    }
}
