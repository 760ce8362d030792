/*
 * Holds one player's gameplay state for fracture slowdown, painkiller suppression, stamina,
 * fatigue and sliding, with the logic that advances it each tick. tickStamina and tickSlide are
 * the per-tick entry points: sprinting and slides drain stamina, and the regen delay gates refill.
 * The painkiller hooks toggle isSuppressed, which decides whether applyFractureModifier adds its
 * speed penalty. serializeNBT and deserializeNBT persist only part of the state; slide progress,
 * sprint count and regen delay fall back to field defaults on load.
 */
package com.mellerex.vantagetaczcompat.capability;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public class PlayerData {
    private static final Logger LOG = LogUtils.getLogger();
    private static int debugTick = 0;

    // ── Config-based constants (delegated to Config) ──
    public static float getStaminaMax()           { return Config.STAMINA_MAX.get().floatValue(); }
    /**
     * Each getter reads Config on every call, so changed config values apply from the next call
     * without rebuilding this object.
     */
    public static float getStaminaSprintDrain()   { return Config.STAMINA_SPRINT_DRAIN.get().floatValue(); }
    public static float getStaminaRegen()         { return Config.STAMINA_REGEN.get().floatValue(); }
    public static float getStaminaSlideCost()     { return Config.STAMINA_SLIDE_COST.get().floatValue(); }
    public static float getStaminaJumpCost()      { return Config.STAMINA_JUMP_COST.get().floatValue(); }
    public static float getStaminaSprintStart()    { return Config.STAMINA_SPRINT_START.get().floatValue(); }
    public static int   getStaminaRegenDelay()     { return Config.STAMINA_REGEN_DELAY.get(); }
    public static int   getSlideMaxDuration()     { return Config.SLIDE_MAX_DURATION.get(); }
    public static int   getSlideCooldown()        { return Config.SLIDE_COOLDOWN.get(); }
    public static float getSlideInitialSpeed()    { return Config.SLIDE_INITIAL_SPEED.get().floatValue(); }
    public static float getSlideJumpBoost()       { return Config.SLIDE_JUMP_BOOST.get().floatValue(); }

    /**
     * This id is passed to m_22120_ in both the apply and remove paths and is the id of the added
     * modifier, which ties them to the one fracture modifier.
     */
    private static final UUID FRACTURE_SPEED_UUID =
            UUID.fromString("c3d4e5f6-a7b8-9012-cdef-123456789012");

    // These track whether painkiller suppressed fracture
    private int suppressedFractureAmplifier = -1;
    /**
     * While true, applyFractureModifier clears the penalty without re-adding it, so a fracture
     * causes no slowdown.
     */
    private boolean isSuppressed = false;
    private boolean hadPainkillerLastTick = false;

    // ── Stamina ──
    private float stamina = getStaminaMax();
    private boolean isSliding = false;
    private int slideTicks = 0;
    private int slideCooldown = 0;
    private float slideYRot = 0.0f;
    // Whether the player was sprinting on the previous stamina tick
    private boolean wasSprintingLastTick = false;
    // Consecutive ticks spent sprinting (not sliding)
    private int sprintTicks = 0;

    // ── Stamina overrides ──
    private boolean infiniteStamina = false;

    // ── Fatigued state + regen delay ──
    private boolean fatigued = false;
    /**
     * Reset by every drainStamina call and counted down in tickStamina; regeneration waits until
     * it reaches zero.
     */
    private int regenDelayTicks = 0;

    // ── Weight threshold bonus ──
    private float weightThresholdBonus = 0f;

    public void applyFractureModifier(Player player) {
        MobEffectInstance fx = player.m_21124_(VantageTaczCompat.FRACTURE_EFFECT.get());
        if (fx == null) return;

        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (attr == null) return;

        // Removing before adding keeps repeated calls from stacking or colliding on the same
        // modifier id; when suppressed, this removal alone leaves the player with no penalty.
        attr.m_22120_(FRACTURE_SPEED_UUID);

        if (!isSuppressed) {
            // Example: amplifier 1 and a slowdown of 0.1 give (1+1)*0.1 = 0.2, added as -0.2
            // MULTIPLY_BASE, which cuts 20% of the base value.
            double reduction = (fx.m_19564_() + 1)
                    * Config.FRACTURE_SLOWDOWN_PER_AMPLIFIER.get();
            attr.m_22125_(new AttributeModifier(
                    FRACTURE_SPEED_UUID, "fracture_slowdown",
                    -reduction,
                    AttributeModifier.Operation.MULTIPLY_BASE
            ));
        }
    }

    public void removeFractureModifier(Player player) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (attr != null) {
            attr.m_22120_(FRACTURE_SPEED_UUID);
        }
    }

    public void onPainkillerApplied(Player player) {
        // The guard makes repeated calls no-ops, so the suppressed state is only entered once per
        // painkiller period.
        if (isSuppressed) return;
        isSuppressed = true;
        removeFractureModifier(player);
    }

    public void onPainkillerRemoved(Player player) {
        // Returning early when not suppressed means the comedown effect and sound below fire at
        // most once per suppression period.
        if (!isSuppressed) return;
        isSuppressed = false;

        // The fracture penalty is restored only if the fracture effect is still present when the
        // painkiller ends.
        if (player.m_21023_(VantageTaczCompat.FRACTURE_EFFECT.get())) {
            applyFractureModifier(player);
        }

        // The comedown effect and scream sound apply only when a heavy or abdomen wound is
        // present; fracture alone just restores the slowdown.
        if (player.m_21023_(VantageTaczCompat.HEAVY_WOUND_EFFECT.get())
                || player.m_21023_(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get())) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_,
                    Config.PAINKILLER_COMEDOWN_DURATION.get(), 0, false, false, false));
            player.m_9236_().m_5594_(null,
                    player.m_20183_(),
                    VantageTaczCompat.SCREAM_SOUND.get(),
                    SoundSource.PLAYERS,
                    1.0f, 1.0f);
        }
    }

    /**
     * Tracks the highest fracture amplifier seen while the fracture is suppressed.
     */
    public void noteFractureAmplifier(int amplifier) {
        // Starts at the -1 sentinel and only rises, so after suppression it holds the highest
        // amplifier noted.
        if (isSuppressed && amplifier > suppressedFractureAmplifier) {
            suppressedFractureAmplifier = amplifier;
        }
    }

    // ── Stamina methods ──

    /** Per-tick stamina drain, regeneration, fatigue and slide cooldown update. */
    public void tickStamina(Player player) {
        // This early return also skips the fatigue update and slide-cooldown countdown, so both
        // stay frozen while stamina is infinite.
        if (player.m_150110_().f_35937_ || infiniteStamina) {
            this.stamina = getStaminaMax();
            return;
        }

        boolean sprintingNow = player.m_20142_();
        // sprintTicks counts an unbroken run; one tick without sprinting, or any sliding tick,
        // resets it to zero.
        if (sprintingNow && !isSliding) {
            sprintTicks++;
        } else {
            sprintTicks = 0;
        }

        // Sprint drain (only while actually sprinting)
        if (sprintingNow && !isSliding) {
            // Each sprinting tick drains and resets the regen delay, so regeneration can only
            // begin after sprinting stops.
            drainStamina(getStaminaSprintDrain());
            if (this.stamina <= 0) {
                player.m_6858_(false);
            }
        }

        // Decrement regen delay
        if (regenDelayTicks > 0) regenDelayTicks--;

        // Regenerate stamina when not sprinting/sliding and delay expired
        if (!sprintingNow && !isSliding && regenDelayTicks <= 0) {
            this.stamina = Math.min(getStaminaMax(), this.stamina + getStaminaRegen());
        }

        // Fatigued state transitions
        boolean oldFatigued = fatigued;
        // The fixed 20.0 threshold gives hysteresis: stamina 15 while sprinting stays unfatigued
        // until it hits 0, becomes fatigued when sprinting stops, and clears only once regen lifts
        // stamina above 20, not at exactly 20.
        if (!fatigued && (this.stamina <= 0 || (this.stamina < 20.0f && !sprintingNow))) {
            fatigued = true;
        } else if (fatigued && this.stamina > 20.0f) {
            fatigued = false;
        }
        if (fatigued != oldFatigued) {
            LOG.warn("[VTC-FATIGUED] side={} stamina={} sprintingNow={} wasSprinting={} fatigued: {} -> {}",
                player.m_9236_().m_5776_() ? "CLIENT" : "SERVER",
                String.format("%.2f", stamina),
                sprintingNow,
                wasSprintingLastTick,
                oldFatigued,
                fatigued);
        }

        // Slide cooldown
        if (this.slideCooldown > 0 && !isSliding) {
            // The cooldown set by startSlide only counts down after the slide ends, so its
            // effective wait starts from the slide's end.
            this.slideCooldown--;
        }

        wasSprintingLastTick = sprintingNow;
    }

    public void drainStamina(float amount) {
        // Clamped at zero, so oversized costs never leave negative stamina; every drain, including
        // slide cost, restarts the regen delay.
        this.stamina = Math.max(0f, this.stamina - amount);
        this.regenDelayTicks = getStaminaRegenDelay();
    }

    public void restoreFullStamina() {
        this.stamina = getStaminaMax();
    }

    public void setInfiniteStamina(boolean value) { this.infiniteStamina = value; }
    public boolean hasInfiniteStamina() { return infiniteStamina; }
    public boolean isFatigued() { return fatigued; }
    public void setFatigued(boolean value) { this.fatigued = value; }

    // ── Weight threshold bonus ──

    public void setWeightThresholdBonus(float value) { this.weightThresholdBonus = value; }
    public float getWeightThresholdBonus() { return weightThresholdBonus; }

    /**
     * Example: a heavy threshold of 30 with a bonus of 5 gives 35; a negative bonus lowers both
     * thresholds.
     */
    public float getEffectiveHeavyThreshold() {
        return Config.WEIGHT_HEAVY_THRESHOLD.get().floatValue() + weightThresholdBonus;
    }
    public float getEffectiveOverloadThreshold() {
        return Config.WEIGHT_OVERLOAD_THRESHOLD.get().floatValue() + weightThresholdBonus;
    }

    // ── Slide methods ──

    public void startSlide(Player player) {
        // Stamina cost and cooldown are applied here without checking canStartSlide, so callers
        // should check it first.
        drainStamina(getStaminaSlideCost());
        isSliding = true;
        slideTicks = getSlideMaxDuration();
        // The yaw is captured once; getSlideVelocity keeps using it, so turning mid-slide does not
        // change the slide direction.
        slideYRot = player.m_146908_();
        slideCooldown = getSlideCooldown();
    }

    public void tickSlide(Player player) {
        if (!isSliding) return;

        slideTicks--;

        // End conditions
        if (slideTicks <= 0 || (!player.m_150110_().f_35935_
                && player.m_20096_() && player.m_20184_().m_165924_() < 0.01
                && slideTicks < getSlideMaxDuration() - 5)) {
            isSliding = false;
            slideTicks = 0;
        }
    }

    public Vec3 getSlideVelocity() {
        if (!isSliding || slideTicks <= 0) return Vec3.f_82478_;
        // The same configured speed is returned on every sliding tick; this method applies no
        // decay over the slide.
        double speed = getSlideInitialSpeed();
        float rad = (float) Math.toRadians(slideYRot);
        // Yaw 0 gives (0, 0, speed) and yaw 90 gives about (-speed, 0, 0).
        return new Vec3(-Math.sin(rad) * speed, 0.0, Math.cos(rad) * speed);
    }

    public boolean isSliding() { return isSliding; }
    public int getSlideTicks() { return slideTicks; }
    public float getSlideYRot() { return slideYRot; }
    /**
     * All three must hold: not sliding, cooldown expired, and stamina at least the slide cost
     * (equal is enough).
     */
    public boolean canStartSlide() { return !isSliding && slideCooldown <= 0 && stamina >= getStaminaSlideCost(); }

    public void applySlideJumpBoost(Player player) {
        if (!isSliding) return;
        // The boost is added to the current vertical component of the m_20184_ vector, not set in
        // its place, and only while a slide is active.
        player.m_20256_(player.m_20184_().m_82520_(0, getSlideJumpBoost(), 0));
        player.f_19864_ = true;
    }

    // ── Getters for stamina/sync ──

    public float getStamina() { return stamina; }
    public int getSprintTicks() { return sprintTicks; }
    /**
     * Stored as given, with no clamp to zero or the configured maximum.
     */
    public void setStaminaFromSync(float value) { this.stamina = value; }

    public void setSlideStateFromSync(boolean sliding, int ticks, float yRot) {
        this.isSliding = sliding;
        this.slideTicks = ticks;
        this.slideYRot = yRot;
    }

    // ── Shared helpers ──

    public void resetOnDeath(Player player) {
        removeFractureModifier(player);
        player.m_21195_(VantageTaczCompat.HEAVY_WOUND_EFFECT.get());
        player.m_21195_(VantageTaczCompat.ABDOMEN_WOUND_EFFECT.get());
        player.m_21195_(VantageTaczCompat.BLEEDING_EFFECT.get());
        player.m_21195_(VantageTaczCompat.FRACTURE_EFFECT.get());
        suppressedFractureAmplifier = -1;
        isSuppressed = false;
        hadPainkillerLastTick = false;
        stamina = getStaminaMax();
        isSliding = false;
        slideTicks = 0;
        slideCooldown = 0;
        infiniteStamina = false;
        fatigued = false;
        regenDelayTicks = 0;
        weightThresholdBonus = 0f;
    }

    /**
     * Resets only the painkiller and fracture tracking fields; stamina and slide state are kept.
     */
    public void resetTracking() {
        suppressedFractureAmplifier = -1;
        isSuppressed = false;
        hadPainkillerLastTick = false;
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // The -1 sentinel is written as is, so a reload restores "no amplifier noted".
        tag.m_128405_("suppressedFractureAmplifier", suppressedFractureAmplifier);
        tag.m_128379_("isSuppressed", isSuppressed);
        tag.m_128379_("hadPainkillerLastTick", hadPainkillerLastTick);
        tag.m_128350_("stamina", stamina);
        tag.m_128405_("slideCooldown", slideCooldown);
        tag.m_128379_("infiniteStamina", infiniteStamina);
        tag.m_128379_("fatigued", fatigued);
        tag.m_128350_("weightThresholdBonus", weightThresholdBonus);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        suppressedFractureAmplifier = tag.m_128451_("suppressedFractureAmplifier");
        isSuppressed = tag.m_128471_("isSuppressed");
        hadPainkillerLastTick = tag.m_128471_("hadPainkillerLastTick");
        // A missing stamina key, as in data saved before stamina existed, loads as full stamina
        // instead of an empty bar.
        this.stamina = tag.m_128441_("stamina") ? tag.m_128457_("stamina") : getStaminaMax();
        this.slideCooldown = tag.m_128451_("slideCooldown");
        this.infiniteStamina = tag.m_128471_("infiniteStamina");
        this.fatigued = tag.m_128471_("fatigued");
        // The bonus falls back to 0 when the key is absent, so the thresholds revert to the plain
        // config values.
        this.weightThresholdBonus = tag.m_128441_("weightThresholdBonus") ? tag.m_128457_("weightThresholdBonus") : 0f;
    }

    public boolean isSuppressed() { return isSuppressed; }
    public boolean hadPainkillerLastTick() { return hadPainkillerLastTick; }
    public void setHadPainkillerLastTick(boolean value) { hadPainkillerLastTick = value; }
}
