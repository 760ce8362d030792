/*
 * Describes one consumable definition as Gson reads it from JSON: resource ids for the model,
 * textures, animation and item, timing values, durability settings, armor fields and effect lists.
 * A field keeps its initializer when its key is absent, so durability and use_ticks default to 0
 * and durability_mode defaults to proportional; absent lists stay null. armor_repair_type is
 * stored as a raw Object so that a non-string value can be detected after parsing through
 * isArmorRepairTypeValid and getArmorRepairType.
 */
package com.mellerex.vantagetaczcompat.client.resource.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * ConsumableDisplay POJO — consumable/ 目录定义文件 schema
 * 定义物品的模型、纹理、效果、耐久逻辑等
 */
public class ConsumableDisplay {

    // ========== 基础信息 ==========
    @SerializedName("name")
    private String name;

    // ========== 资源引用 ==========
    @SerializedName("model")
    private ResourceLocation model;

    @SerializedName("texture")
    private ResourceLocation texture;

    @SerializedName("slot_texture")
    private ResourceLocation slotTexture;

    @SerializedName("animation")
    private ResourceLocation animation;

    @SerializedName("item")
    private ResourceLocation item;

    // ========== 动画时间 ==========
    @SerializedName("animation_duration")
    private float animationDuration;

    @SerializedName("heal_start_delay")
    private float healStartDelay;

    // ========== 耐久逻辑 ==========
    @SerializedName("durability")
    private int durability = 0;

    @SerializedName("use_ticks")
    private int useTicks = 0;

    // durability_mode: "proportional"（默认）/ "fixed"
    @SerializedName("durability_mode")
    private String durabilityMode = "proportional";

    // armor_repair_type: 字段以 Object 承载原始 JSON；仅字符串合法（拒绝数组/列表）
    @SerializedName("armor_repair_type")
    private Object armorRepairTypeRaw;

    // 使用后减少护甲最大耐久的百分比
    @SerializedName("armor_max_durability_reduction_percent")
    private float armorMaxDurabilityReductionPercent;

    // ========== 效果 ==========
    @SerializedName("effects_to_apply")
    private List<EffectEntry> effectsToApply;

    /**
     * Like effectsToApply, this is null rather than empty when the key is missing.
     */
    @SerializedName("effects_to_remove")
    private List<String> effectsToRemove;

    // ========== Getter ==========
    public String getName() { return name; }
    public ResourceLocation getModel() { return model; }
    public ResourceLocation getTexture() { return texture; }
    public ResourceLocation getSlotTexture() { return slotTexture; }
    public ResourceLocation getAnimation() { return animation; }
    public ResourceLocation getItem() { return item; }
    public float getAnimationDuration() { return animationDuration; }
    public float getHealStartDelay() { return healStartDelay; }
    public int getDurability() { return durability; }
    public int getUseTicks() { return useTicks; }
    /** durability_mode 为 "fixed"（忽略大小写）时返回 true；其余值视为比例模式 */
    public boolean isFixedDurabilityMode() { return "fixed".equalsIgnoreCase(durabilityMode); }
    public float getArmorMaxDurabilityReductionPercent() { return armorMaxDurabilityReductionPercent; }
    public List<EffectEntry> getEffectsToApply() { return effectsToApply; }
    public List<String> getEffectsToRemove() { return effectsToRemove; }

    // armor_repair_type 仅允许字符串；数组、列表或其他类型视为非法，返回 null（调用方应在查询时校验并忽略该定义）
    @Nullable
    public String getArmorRepairType() {
        if (armorRepairTypeRaw == null) return null;
        // Returns null both when the field is missing and when it is invalid;
        // isArmorRepairTypeValid tells the two cases apart.
        if (armorRepairTypeRaw instanceof String s) return s;
        return null; // 数组或其他类型 → 非法
    }

    /** 自验证：字段为 null、单字符串合法；列表/数组及其他类型非法 */
    public boolean isArmorRepairTypeValid() {
        // A missing field counts as valid.
        if (armorRepairTypeRaw == null) return true;
        if (armorRepairTypeRaw instanceof String) return true;
        // Lists, arrays and every other type, such as a number or an object, all return false.
        if (armorRepairTypeRaw instanceof List) return false;
        if (armorRepairTypeRaw.getClass().isArray()) return false;
        return false;
    }

    /**
     * 效果条目
     */
    public static class EffectEntry {
        @SerializedName("id")
        private String id;

        @SerializedName("duration")
        private float duration;

        @SerializedName("amplifier")
        private int amplifier = 0;

        public String getId() { return id; }
        public float getDuration() { return duration; }
        public int getAmplifier() { return amplifier; }
    }
}
