/*
 * Declares one Forge configuration spec for the mod and exposes each setting as a static handle. A
 * single static initializer walks a ForgeConfigSpec.Builder through a series of push/pop sections.
 * In each section it defines values with a key, a default and, for numbers, an allowed range, and
 * then seals the result into SPEC. Other code reads the current setting through a handle's get()
 * once the config file has been loaded against SPEC. Section names and keys, not field names,
 * decide where a value lives in the file, so renaming a key makes an existing file's entry
 * unreachable under the new name.
 */
package com.mellerex.vantagetaczcompat;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds no instance state. Every field is static final and assigned only inside the static block
 * below, so a new setting needs both a field here and a define call there, or the class does not
 * compile.
 */
public class Config {

    /**
     * Assigned last, from build(), which captures only the definitions made before it; any define
     * call must come earlier in the static block.
     */
    public static final ForgeConfigSpec SPEC;

    // 命中部位伤害倍率
    public static final ForgeConfigSpec.DoubleValue HEAD_DAMAGE_MULTIPLIER;
    /**
     * Default 1.0 leaves abdomen damage unscaled. The 0.1 lower bound shared by all three
     * multipliers lets a hit be scaled down but never to zero.
     */
    public static final ForgeConfigSpec.DoubleValue ABDOMEN_DAMAGE_MULTIPLIER;
    /**
     * Default 0.3 scales an arm or leg hit to 30%, e.g. 10 damage becomes 3.
     */
    public static final ForgeConfigSpec.DoubleValue LIMB_DAMAGE_MULTIPLIER;

    // 滑铲
    public static final ForgeConfigSpec.BooleanValue ENABLE_SLIDE;

    // 新护甲机制
    public static final ForgeConfigSpec.BooleanValue ENABLE_NEW_ARMOR_MECHANIC;
    /**
     * Range 0.1 to 10.0. By the description, at the default 4.0 a 5-point non-piercing share
     * becomes 20 points of armor durability loss.
     */
    public static final ForgeConfigSpec.DoubleValue ARMOR_DURABILITY_MULTIPLIER;

    // 效果显示 UI
    public static final ForgeConfigSpec.BooleanValue ENABLE_EFFECT_OVERLAY;

    // 子弹创伤概率
    public static final ForgeConfigSpec.DoubleValue HEAD_WOUND_CHANCE;
    /**
     * Same 0.0 to 1.0 bounds as the other wound chances; 0.0 turns the abdomen wound off and 1.0
     * makes it certain on every abdomen hit.
     */
    public static final ForgeConfigSpec.DoubleValue ABDOMEN_WOUND_CHANCE;
    /**
     * Default 0.3 is the highest of the four bullet wound chances.
     */
    public static final ForgeConfigSpec.DoubleValue BLEEDING_CHANCE;
    public static final ForgeConfigSpec.DoubleValue FRACTURE_CHANCE;

    // 摔落骨折
    public static final ForgeConfigSpec.DoubleValue FALL_FRACTURE_CHANCE;
    /**
     * Range 1.0 to 100.0 blocks; falls shorter than this skip the fracture roll entirely, per the
     * description.
     */
    public static final ForgeConfigSpec.DoubleValue FALL_FRACTURE_MIN_DISTANCE;
    /**
     * Combined with the base chance: at min 5 and 0.1 per block with base 0.5, an 8-block fall
     * gives 0.5 + 3 × 0.1 = 0.8, and 10 blocks or more reach the 1.0 cap.
     */
    public static final ForgeConfigSpec.DoubleValue FALL_FRACTURE_CHANCE_PER_BLOCK;

    // 禁用枪械
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BANNED_GUNS;

    // 重量
    public static final ForgeConfigSpec.DoubleValue WEIGHT_MAX;
    /**
     * Checked separately from the overload threshold; the spec does not require heavy to be lower
     * than overload, so keeping that order is up to whoever edits the file.
     */
    public static final ForgeConfigSpec.DoubleValue WEIGHT_HEAVY_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_OVERLOAD_THRESHOLD;
    /**
     * The same amount shifts both thresholds, so with defaults heavy moves from 80 to 120 and
     * overload from 150 to 190.
     */
    public static final ForgeConfigSpec.DoubleValue WEIGHT_LIMIT_BOOST_AMOUNT;
    public static final ForgeConfigSpec.DoubleValue WEIGHT_OVERLOAD_JUMP_REDUCTION;
    /**
     * Worked from the description: 10 kg of armor × 0.8 = 8, read as an 8% speed loss.
     */
    public static final ForgeConfigSpec.DoubleValue ARMOR_SPEED_PENALTY_PER_KG;
    /**
     * Entries are 'id,weight' strings; only unlisted items fall back to the default formula.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ITEM_WEIGHTS;

    // 耐力
    public static final ForgeConfigSpec.DoubleValue STAMINA_MAX;
    /**
     * At defaults a full 100 stamina lasts 100 / 0.2 = 500 ticks, 25 seconds, of continuous
     * sprinting.
     */
    public static final ForgeConfigSpec.DoubleValue STAMINA_SPRINT_DRAIN;
    /**
     * At defaults, refilling from empty takes about 100 / 0.3 ≈ 334 ticks, roughly 17 seconds,
     * after the regen delay has passed.
     */
    public static final ForgeConfigSpec.DoubleValue STAMINA_REGEN;
    public static final ForgeConfigSpec.DoubleValue STAMINA_SLIDE_COST;
    public static final ForgeConfigSpec.DoubleValue STAMINA_JUMP_COST;
    /**
     * With defaults, sprinting needs 25 while a jump costs 10 and a slide 20, so a player can
     * still jump after being too tired to start a sprint.
     */
    public static final ForgeConfigSpec.DoubleValue STAMINA_SPRINT_START;
    /**
     * Integer ticks with range 0 to 600; 0 means no wait before regen.
     */
    public static final ForgeConfigSpec.IntValue STAMINA_REGEN_DELAY;

    // 滑铲
    public static final ForgeConfigSpec.IntValue SLIDE_MAX_DURATION;
    /**
     * 40 ticks is 2 seconds; 0 is allowed and removes the cooldown.
     */
    public static final ForgeConfigSpec.IntValue SLIDE_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue SLIDE_INITIAL_SPEED;
    /**
     * Speed values are bounded 0.0 to 10.0 but carry no unit in this class.
     */
    public static final ForgeConfigSpec.DoubleValue SLIDE_JUMP_BOOST;

    // Bleeding
    public static final ForgeConfigSpec.IntValue BLEEDING_MAX_AMPLIFIER;
    /**
     * Lower bound 1 makes the per-tick chance 1/1, so damage triggers every tick. Default 120
     * gives 1/120 per tick, averaging 120 ticks, 6 seconds at 20 ticks per second.
     */
    public static final ForgeConfigSpec.IntValue BLEEDING_TRIGGER_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue BLEEDING_DAMAGE;
    /**
     * With the defaults of 1.0 damage and a 1.0 floor, bleeding can bring health down to 1 but no
     * lower.
     */
    public static final ForgeConfigSpec.DoubleValue BLEEDING_MIN_HEALTH;

    // Fracture
    public static final ForgeConfigSpec.DoubleValue FRACTURE_SLOWDOWN_PER_AMPLIFIER;
    /**
     * 0-based like the bleeding amplifier, so the default 1 allows two levels; with 0.15 per level
     * that is 15% slowdown for one leg and 30% for both.
     */
    public static final ForgeConfigSpec.IntValue FRACTURE_MAX_AMPLIFIER;

    // Heavy wound health reduction
    public static final ForgeConfigSpec.DoubleValue HEAVY_WOUND_HEALTH_REDUCTION_PERCENT;

    // Abdomen wound health reduction
    public static final ForgeConfigSpec.DoubleValue ABDOMEN_WOUND_HEALTH_REDUCTION_PERCENT;

    // Painkiller comedown (nausea while wounded)
    public static final ForgeConfigSpec.IntValue PAINKILLER_COMEDOWN_DURATION;

    // Player base health bonus (on top of vanilla 20)
    public static final ForgeConfigSpec.DoubleValue PLAYER_BASE_HEALTH_BONUS;

    // Consumable use
    public static final ForgeConfigSpec.IntValue CONSUMABLE_HEAL_INTERVAL_TICKS;
    /**
     * Amplifiers are 0-based as with vanilla effects, so the default 1 is Slowness II.
     */
    public static final ForgeConfigSpec.IntValue CONSUMABLE_SLOWDOWN_AMPLIFIER;
    /**
     * For an animation of 40 ticks, the default 20 gives 60 ticks of slowness in total.
     */
    public static final ForgeConfigSpec.IntValue CONSUMABLE_SLOWDOWN_EXTRA_DURATION;

    // Soldier / Sniper
    public static final ForgeConfigSpec.DoubleValue SOLDIER_MAX_HEALTH;
    /**
     * Both AI types default to 30 health, below the 50 a player gets from 20 plus the default
     * bonus of 30.
     */
    public static final ForgeConfigSpec.DoubleValue SNIPER_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue AI_PATROL_RADIUS;
    public static final ForgeConfigSpec.DoubleValue AI_ALERT_GUNFIRE_RANGE;
    /**
     * Default 20 is half the unsilenced 40-block range.
     */
    public static final ForgeConfigSpec.DoubleValue AI_ALERT_SILENCED_RANGE;
    public static final ForgeConfigSpec.DoubleValue AI_COMBAT_SIGHT_RANGE;
    public static final ForgeConfigSpec.DoubleValue AI_OPTIMAL_SHOOT_MIN;
    /**
     * Min and max optimal distance are bounded independently (min up to 100, max from 1), so
     * nothing here keeps the band non-empty; defaults hold soldiers between 8 and 15 blocks.
     */
    public static final ForgeConfigSpec.DoubleValue AI_OPTIMAL_SHOOT_MAX;
    /**
     * A probability in 0.0 to 1.0; 0.4 means 40%.
     */
    public static final ForgeConfigSpec.DoubleValue AI_HIT_PROBABILITY;
    public static final ForgeConfigSpec.IntValue AI_SHOOT_COOLDOWN_MIN;
    /**
     * Min and max cooldowns are checked on their own ranges, not against each other; defaults span
     * 20 to 40 ticks, 1 to 2 seconds.
     */
    public static final ForgeConfigSpec.IntValue AI_SHOOT_COOLDOWN_MAX;
    public static final ForgeConfigSpec.IntValue AI_RELOAD_TIME;
    public static final ForgeConfigSpec.DoubleValue AI_SQUAD_SHARE_DISTANCE;
    /**
     * 500 ticks is 25 seconds at 20 ticks per second.
     */
    public static final ForgeConfigSpec.IntValue AI_ALERT_TIMEOUT;
    /**
     * 600 ticks is 30 seconds.
     */
    public static final ForgeConfigSpec.IntValue AI_LEAVE_AREA_TIMEOUT;
    public static final ForgeConfigSpec.IntValue SNIPER_SHOOT_COOLDOWN_MIN;
    /**
     * Defaults of 60 to 120 ticks, 3 to 6 seconds, make snipers fire more slowly than soldiers' 1
     * to 2 seconds.
     */
    public static final ForgeConfigSpec.IntValue SNIPER_SHOOT_COOLDOWN_MAX;

    static {
        // Each push opens a nested section named by its string and the matching pop closes it.
        // Every push needs its pop before the next section starts, or the later keys end up nested
        // inside it.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("Damage Multipliers");
        HEAD_DAMAGE_MULTIPLIER = builder
                .comment("Damage multiplier for headshots")
                .defineInRange("headDamageMultiplier", 1.0, 0.1, 10.0);
        ABDOMEN_DAMAGE_MULTIPLIER = builder
                .comment("Damage multiplier for abdomen hits")
                .defineInRange("abdomenDamageMultiplier", 1.0, 0.1, 10.0);
        LIMB_DAMAGE_MULTIPLIER = builder
                .comment("Damage multiplier for arm and leg hits")
                .defineInRange("limbDamageMultiplier", 0.3, 0.1, 10.0);
        // Closes the damage section; the next push starts a sibling table, not a child.
        builder.pop();

        // Holds only the slide toggle. Numeric stamina settings go into the separate "Stamina
        // Values" section further down, so the file has two distinct tables.
        builder.push("Stamina");
        ENABLE_SLIDE = builder
                .comment("Enable slide mechanic (currently WIP, leave false to disable)")
                .define("enableSlide", false);
        builder.pop();

        builder.push("New Armor Mechanic");
        // A plain boolean with no range; default true turns the armor mechanic on.
        ENABLE_NEW_ARMOR_MECHANIC = builder
                .comment("Enable new armor mechanic for tacz bullet damage: armor_ignore portion damages health, the rest damages armor durability by body part. Only affects tacz bullet damage; other damage types keep vanilla armor reduction.")
                .define("enableNewArmorMechanic", true);
        ARMOR_DURABILITY_MULTIPLIER = builder
                .comment("Multiplier converting non-piercing bullet damage to armor durability damage. 4.0 = armor takes 4x durability damage.")
                .defineInRange("armorDurabilityMultiplier", 4.0, 0.1, 10.0);
        builder.pop();

        builder.push("Effect Overlay");
        ENABLE_EFFECT_OVERLAY = builder
                .comment("Enable custom effect status bar UI above hotbar (9x9 blocks with white progress + effect icon)")
                .define("enableEffectOverlay", true);
        builder.pop();

        // All four wound chances are probabilities bounded to 0.0 to 1.0.
        builder.push("Bullet Wound Chances");
        HEAD_WOUND_CHANCE = builder
                .comment("Chance (0.0 ~ 1.0) for a headshot to inflict Heavy Wound")
                .defineInRange("headWoundChance", 0.2, 0.0, 1.0);
        ABDOMEN_WOUND_CHANCE = builder
                .comment("Chance (0.0 ~ 1.0) for an abdomen hit to inflict Abdomen Wound")
                .defineInRange("abdomenWoundChance", 0.2, 0.0, 1.0);
        BLEEDING_CHANCE = builder
                .comment("Chance (0.0 ~ 1.0) for an arm hit to inflict Bleeding")
                .defineInRange("bleedingChance", 0.3, 0.0, 1.0);
        FRACTURE_CHANCE = builder
                .comment("Chance (0.0 ~ 1.0) for a leg hit to inflict Fracture")
                .defineInRange("fractureChance", 0.2, 0.0, 1.0);
        builder.pop();

        builder.push("Fall Fracture");
        FALL_FRACTURE_CHANCE = builder
                .comment("Base chance (0.0 ~ 1.0) at exactly the minimum fall distance")
                .defineInRange("fallFractureChance", 0.5, 0.0, 1.0);
        // Also the reference point for the per-block bonus below.
        FALL_FRACTURE_MIN_DISTANCE = builder
                .comment("Minimum fall distance (blocks) to trigger fracture check")
                .defineInRange("fallFractureMinDistance", 5.0, 1.0, 100.0);
        FALL_FRACTURE_CHANCE_PER_BLOCK = builder
                .comment("Additional chance per block above minimum, capped at 1.0")
                .defineInRange("fallFractureChancePerBlock", 0.1, 0.0, 1.0);
        builder.pop();

        // Named "AI", separate from the "AI Entities" section that holds the numeric AI settings.
        builder.push("AI");
        // The validator only checks that each element is a String, so any text, including a
        // misspelled ID, passes; List.of makes the default list immutable.
        BANNED_GUNS = builder
                .comment("Gun IDs that soldiers and snipers are not allowed to use (e.g. 'tacz:timeless50')")
                .defineList("bannedGuns", List.of(
                        "tacz:timeless50",
                        "tacz:ai_awp",
                        "tacz:m107",
                        "tacz:m95"
                ), obj -> obj instanceof String);
        builder.pop();

        builder.push("Weight");
        // Bounded 1.0 to 10000.0, so the cap can never be zero.
        WEIGHT_MAX = builder
                .comment("Maximum weight cap (KG). Inventory weight is clamped to this value.")
                .defineInRange("weightMax", 200.0, 1.0, 10000.0);
        // Thresholds are allowed to exceed the 200 KG cap, since each range is checked on its own.
        WEIGHT_HEAVY_THRESHOLD = builder
                .comment("Weight at which light speed penalty begins (负重)")
                .defineInRange("heavyThreshold", 80.0, 0.0, 10000.0);
        WEIGHT_OVERLOAD_THRESHOLD = builder
                .comment("Weight at which severe speed + jump penalty begins (超重)")
                .defineInRange("overloadThreshold", 150.0, 0.0, 10000.0);
        WEIGHT_LIMIT_BOOST_AMOUNT = builder
                .comment("Amount added to both heavy and overload thresholds by the Weight Limit Boost effect (提高负重上限)")
                .defineInRange("weightLimitBoostAmount", 40.0, 0.0, 10000.0);
        // Upper bound 1.0 matches the described case where jumping is fully removed.
        WEIGHT_OVERLOAD_JUMP_REDUCTION = builder
                .comment("Jump strength reduction when overloaded (超重). 0.5 = 50% jump height reduction. 1.0 = cannot jump.")
                .defineInRange("overloadJumpReduction", 0.5, 0.0, 1.0);
        ARMOR_SPEED_PENALTY_PER_KG = builder
                .comment("Movement speed reduction = armor weight * this value. 0.8 = 80% of weight as speed loss (e.g. 10kg armor = 8% speed loss).")
                .defineInRange("armorSpeedPenaltyPerKg", 0.8, 0.0, 100.0);
        // The validator accepts any String, so the comma split and the number parse happen where
        // the list is read, and a malformed entry is not rejected here. The defaults weight each
        // armor set heavier than the one before it, from leather up to netherite, with the
        // chestplate the heaviest piece in each set.
        ITEM_WEIGHTS = builder
                .comment("Per-item weight overrides. Format: 'mod:item,weight' (e.g. 'minecraft:iron_block,10.0'). Default formula is used for unlisted items.")
                .defineList("itemWeights", List.of(
                        "minecraft:iron_block,8.0",
                        "minecraft:gold_block,12.0",
                        "minecraft:diamond_block,10.0",
                        "minecraft:netherite_block,15.0",
                        "minecraft:anvil,20.0",
                        "minecraft:obsidian,4.0",
                        "minecraft:leather_helmet,1.5",
                        "minecraft:leather_chestplate,4.0",
                        "minecraft:leather_leggings,3.0",
                        "minecraft:leather_boots,1.5",
                        "minecraft:chainmail_helmet,3.0",
                        "minecraft:chainmail_chestplate,8.0",
                        "minecraft:chainmail_leggings,6.0",
                        "minecraft:chainmail_boots,3.0",
                        "minecraft:iron_helmet,4.0",
                        "minecraft:iron_chestplate,10.0",
                        "minecraft:iron_leggings,8.0",
                        "minecraft:iron_boots,4.0",
                        "minecraft:golden_helmet,5.0",
                        "minecraft:golden_chestplate,12.0",
                        "minecraft:golden_leggings,10.0",
                        "minecraft:golden_boots,5.0",
                        "minecraft:diamond_helmet,5.0",
                        "minecraft:diamond_chestplate,13.0",
                        "minecraft:diamond_leggings,11.0",
                        "minecraft:diamond_boots,5.0",
                        "minecraft:netherite_helmet,6.0",
                        "minecraft:netherite_chestplate,16.0",
                        "minecraft:netherite_leggings,14.0",
                        "minecraft:netherite_boots,6.0",
                        "minecraft:turtle_helmet,3.0"
                ), obj -> obj instanceof String);
        builder.pop();

        // Holds the numeric stamina settings, kept apart from the slide toggle in "Stamina".
        builder.push("Stamina Values");
        STAMINA_MAX = builder.comment("Maximum stamina value")
                .defineInRange("staminaMax", 100.0, 1.0, 10000.0);
        STAMINA_SPRINT_DRAIN = builder.comment("Stamina drained per tick while sprinting")
                .defineInRange("staminaSprintDrain", 0.2, 0.0, 100.0);
        STAMINA_REGEN = builder.comment("Stamina regenerated per tick when not sprinting/sliding")
                .defineInRange("staminaRegen", 0.3, 0.0, 100.0);
        STAMINA_SLIDE_COST = builder.comment("Stamina cost to start a slide")
                .defineInRange("staminaSlideCost", 20.0, 0.0, 10000.0);
        STAMINA_JUMP_COST = builder.comment("Stamina cost to jump")
                .defineInRange("staminaJumpCost", 10.0, 0.0, 10000.0);
        STAMINA_SPRINT_START = builder.comment("Minimum stamina required to start sprinting (won't interrupt mid-sprint)")
                .defineInRange("staminaSprintStart", 25.0, 0.0, 10000.0);
        STAMINA_REGEN_DELAY = builder.comment("Delay (in ticks) after stamina consumption before regen starts. 20 ticks = 1 second.")
                .defineInRange("staminaRegenDelay", 20, 0, 600);
        builder.pop();

        builder.push("Slide Values");
        // Lower bound 1 keeps a slide at least one tick long; the default 30 is 1.5 seconds.
        SLIDE_MAX_DURATION = builder.comment("Slide duration in ticks. 20 ticks = 1 second.")
                .defineInRange("slideMaxDuration", 30, 1, 200);
        SLIDE_COOLDOWN = builder.comment("Slide cooldown in ticks")
                .defineInRange("slideCooldown", 40, 0, 600);
        SLIDE_INITIAL_SPEED = builder.comment("Initial slide speed")
                .defineInRange("slideInitialSpeed", 0.6, 0.0, 10.0);
        SLIDE_JUMP_BOOST = builder.comment("Forward boost applied on slide-jump")
                .defineInRange("slideJumpBoost", 0.5, 0.0, 10.0);
        builder.pop();

        builder.push("Wound Effects");
        // The default 3 allows four layers.
        BLEEDING_MAX_AMPLIFIER = builder.comment("Max amplifier for bleeding effect (0-based: 0=1 layer, 3=4 layers)")
                .defineInRange("bleedingMaxAmplifier", 3, 0, 10);
        BLEEDING_TRIGGER_INTERVAL = builder.comment("Average ticks between bleeding damage triggers (1/N chance per tick). 120 = ~6 seconds average.")
                .defineInRange("bleedingTriggerInterval", 120, 1, 6000);
        BLEEDING_DAMAGE = builder.comment("Damage dealt per bleeding tick")
                .defineInRange("bleedingDamage", 1.0, 0.0, 100.0);
        BLEEDING_MIN_HEALTH = builder.comment("Bleeding stops dealing damage when health drops to this value (prevents death by bleeding)")
                .defineInRange("bleedingMinHealth", 1.0, 0.0, 100.0);
        FRACTURE_SLOWDOWN_PER_AMPLIFIER = builder.comment("Movement speed reduction per fracture amplifier level (0.15 = 15% per level)")
                .defineInRange("fractureSlowdownPerAmplifier", 0.15, 0.0, 1.0);
        FRACTURE_MAX_AMPLIFIER = builder.comment("Max amplifier for fracture effect (0-based: 0=1 leg, 1=both legs)")
                .defineInRange("fractureMaxAmplifier", 1, 0, 10);
        // With a base max health of 50, that is 20 plus the default bonus of 30, the default 0.1
        // removes 5 points; the abdomen wound has its own separate fraction.
        HEAVY_WOUND_HEALTH_REDUCTION_PERCENT = builder.comment("Max health reduction from Heavy Wound as fraction of base max health. 0.1 = 10% reduction.")
                .defineInRange("heavyWoundHealthReductionPercent", 0.1, 0.0, 1.0);
        ABDOMEN_WOUND_HEALTH_REDUCTION_PERCENT = builder.comment("Max health reduction from Abdomen Wound as fraction of base max health. 0.1 = 10% reduction.")
                .defineInRange("abdomenWoundHealthReductionPercent", 0.1, 0.0, 1.0);
        // 0 is allowed within the range.
        PAINKILLER_COMEDOWN_DURATION = builder.comment("Duration (ticks) of nausea comedown when painkiller wears off with head/abdomen wounds")
                .defineInRange("painkillerComedownDuration", 20, 0, 600);
        builder.pop();

        builder.push("Player Health");
        // Bounded 0.0 to 1000.0, so the bonus can be removed but never made negative.
        PLAYER_BASE_HEALTH_BONUS = builder.comment("Bonus max health added on top of vanilla 20. 30 = 50 total HP (25 hearts).")
                .defineInRange("playerBaseHealthBonus", 30.0, 0.0, 1000.0);
        builder.pop();

        builder.push("Consumable Use");
        // The lower bound 1 means at most one cycle per tick; the default 5 gives four cycles per
        // second.
        CONSUMABLE_HEAL_INTERVAL_TICKS = builder.comment("Interval (ticks) between heal/armor-repair cycles during consumable use")
                .defineInRange("healIntervalTicks", 5, 1, 100);
        CONSUMABLE_SLOWDOWN_AMPLIFIER = builder.comment("Slowness amplifier applied during consumable use (0=Slowness I, 1=Slowness II)")
                .defineInRange("slowdownAmplifier", 1, 0, 10);
        CONSUMABLE_SLOWDOWN_EXTRA_DURATION = builder.comment("Extra slowness duration (ticks) beyond the animation length")
                .defineInRange("slowdownExtraDuration", 20, 0, 600);
        builder.pop();

        // Numeric AI settings; the list of banned guns lives in the separate "AI" section.
        builder.push("AI Entities");
        SOLDIER_MAX_HEALTH = builder.comment("Max health of AI soldiers")
                .defineInRange("soldierMaxHealth", 30.0, 1.0, 1000.0);
        SNIPER_MAX_HEALTH = builder.comment("Max health of AI snipers")
                .defineInRange("sniperMaxHealth", 30.0, 1.0, 1000.0);
        AI_PATROL_RADIUS = builder.comment("Radius (blocks) of soldier patrol area")
                .defineInRange("patrolRadius", 16.0, 1.0, 1000.0);
        AI_ALERT_GUNFIRE_RANGE = builder.comment("Range (blocks) at which gunfire alerts soldiers")
                .defineInRange("alertGunfireRange", 40.0, 0.0, 500.0);
        AI_ALERT_SILENCED_RANGE = builder.comment("Range (blocks) at which silenced gunfire alerts soldiers")
                .defineInRange("alertSilencedRange", 20.0, 0.0, 500.0);
        AI_COMBAT_SIGHT_RANGE = builder.comment("Range (blocks) at which soldiers can see and engage enemies")
                .defineInRange("combatSightRange", 30.0, 1.0, 500.0);
        AI_OPTIMAL_SHOOT_MIN = builder.comment("Minimum optimal shooting distance (soldiers back away if closer)")
                .defineInRange("optimalShootMin", 8.0, 0.0, 100.0);
        AI_OPTIMAL_SHOOT_MAX = builder.comment("Maximum optimal shooting distance (soldiers approach if farther)")
                .defineInRange("optimalShootMax", 15.0, 1.0, 200.0);
        AI_HIT_PROBABILITY = builder.comment("Base hit probability for AI (0.4 = 40%)")
                .defineInRange("hitProbability", 0.4, 0.0, 1.0);
        AI_SHOOT_COOLDOWN_MIN = builder.comment("Minimum shoot cooldown (ticks) for soldiers")
                .defineInRange("shootCooldownMin", 20, 1, 600);
        AI_SHOOT_COOLDOWN_MAX = builder.comment("Maximum shoot cooldown (ticks) for soldiers")
                .defineInRange("shootCooldownMax", 40, 1, 600);
        // Bounded 1 to 1200 ticks, so a reload can take up to a minute.
        AI_RELOAD_TIME = builder.comment("Reload time (ticks) for AI after magazine empties. 80 = 4 seconds.")
                .defineInRange("reloadTime", 80, 1, 1200);
        // With the default 20, aggro spreads to squad members inside the 20-block range described.
        AI_SQUAD_SHARE_DISTANCE = builder.comment("Distance (blocks) within which soldiers share aggro")
                .defineInRange("squadShareDistance", 20.0, 0.0, 500.0);
        AI_ALERT_TIMEOUT = builder.comment("Alert state timeout (ticks) before returning to patrol")
                .defineInRange("alertTimeout", 500, 1, 6000);
        AI_LEAVE_AREA_TIMEOUT = builder.comment("Leave-area timeout (ticks) before returning to spawn")
                .defineInRange("leaveAreaTimeout", 600, 1, 6000);
        SNIPER_SHOOT_COOLDOWN_MIN = builder.comment("Minimum shoot cooldown (ticks) for snipers")
                .defineInRange("sniperShootCooldownMin", 60, 1, 1200);
        SNIPER_SHOOT_COOLDOWN_MAX = builder.comment("Maximum shoot cooldown (ticks) for snipers")
                .defineInRange("sniperShootCooldownMax", 120, 1, 1200);
        builder.pop();

        // Seals every definition above into one spec. The handles return values from a file loaded
        // against this spec, and Forge fails a get() made before that load.
        SPEC = builder.build();
    }
}
