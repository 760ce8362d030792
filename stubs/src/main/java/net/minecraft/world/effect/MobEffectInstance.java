// Stand-in for Minecraft's effect instance: duration (-1 = infinite), amplifier, flags, the game's
// merge rule and its per-tick step.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration */
    public int m_19557_() {
        return duration;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    /** isVisible */
    public boolean m_19575_() {
        return visible;
    }

    /** isInfiniteDuration */
    public boolean m_267577_() {
        return duration == INFINITE_DURATION;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !m_267577_() && (duration < other.duration || other.m_267577_());
    }

    /** update: merges a re-applied instance the way the game does; true when anything changed */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // No hidden effect is kept here; when a stronger effect replaces a longer weaker one, the
        // game stores the weaker one to resume later.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (isShorterDurationThan(other) && other.amplifier == amplifier) {
            duration = other.duration;
            changed = true;
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** tick: runs the effect's tick hook when it asks for one, counts down; false once expired */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
        // onUpdate is never run here; the game runs it when a stored hidden effect takes over at
        // expiry.
        if (m_267577_() || duration > 0) {
            int i = m_267577_() ? entity.f_19797_ : duration;
            if (effect.m_6584_(i, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267577_()) --duration;
        }
        return m_267577_() || duration > 0;
    }
}
