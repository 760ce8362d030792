// Stand-in for Minecraft's living entity: health, attributes, effects (with Forge's
// MobEffectEvent.Added and the effect hooks), equipment, jumping, falling, death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.EquipmentItemHandler;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final RandomSource random = RandomSource.m_216327_();
    private float health;
    private boolean dead;
    /** yBodyRot, yBodyRotO */
    public float f_20883_;
    public float f_20884_;
    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        health = m_21233_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        // Only two attributes here; the game's builder also adds armor, armor toughness and
        // knockback resistance.
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER && m_6084_()) {
            // The side is ignored and a new handler is made per call; Forge keeps cached hand,
            // armor and joined handlers chosen by side.
            return LazyOptional.of(() -> (IItemHandler) new EquipmentItemHandler(this)).cast();
        }
        return super.getCapability(cap, side);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getHealth, setHealth (clamped to 0..max health), getMaxHealth, heal */
    public float m_21223_() {
        return health;
    }

    public void m_21153_(float value) {
        health = Math.max(0f, Math.min(value, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    /** isAlive, isDeadOrDying */
    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    public boolean m_21224_() {
        return health <= 0;
    }

    /** hurt: plain damage, death at 0 health */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_21224_() || amount <= 0) return false;
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** die */
    public void m_6667_(DamageSource source) {
        // Only sets the flag; the game also posts LivingDeathEvent and drops loot.
        if (dead) return;
        dead = true;
    }

    // ── effects ──

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /** hasEffect, getEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        // The game first checks canBeAffected and can refuse the effect; this stub accepts every
        // effect.
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            if (!m_9236_().m_5776_()) instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        if (old.m_19558_(instance)) {
            if (!m_9236_().m_5776_()) {
                old.m_19544_().m_6386_(this, attributes, old.m_19564_());
                old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            }
            return true;
        }
        return false;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        // Forge's cancellable MobEffectEvent.Remove is not posted here.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        if (!m_9236_().m_5776_()) effect.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    /** Host: sets an effect without events or hooks, as the client does for a synced effect. */
    public void forceEffects(Collection<MobEffectInstance> effects) {
        activeEffects.clear();
        for (MobEffectInstance e : effects) activeEffects.put(e.m_19544_(), new MobEffectInstance(e));
    }

    /** tickEffects */
    protected void m_21217_() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) != instance) continue;
            // No MobEffectEvent.Expired is posted and the callback does nothing; in Forge a
            // cancelled Expired event keeps the effect.
            if (!instance.m_19552_(this, () -> {}) && !m_9236_().m_5776_()) {
                activeEffects.remove(instance.m_19544_());
                instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
            }
        }
    }

    // ── equipment ──

    /** getItemBySlot, setItemSlot, getMainHandItem */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    // ── state ──

    /** hasLineOfSight: the stand-in world has no blocks */
    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_();
    }

    /** isImmobile, isBaby, isSleeping, isFallFlying */
    protected boolean m_6107_() {
        return m_21224_();
    }

    public boolean m_6162_() {
        return false;
    }

    public boolean m_5803_() {
        return false;
    }

    public boolean m_21255_() {
        return false;
    }

    /** setSprinting */
    @Override
    public void m_6858_(boolean sprinting) {
        // No sprint speed modifier is added or removed here, unlike the game.
        super.m_6858_(sprinting);
    }

    /** jumpFromGround: jump motion, then Forge's LivingJumpEvent */
    public void m_6135_() {
        m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** causeFallDamage: Forge's LivingFallEvent first, then plain fall damage */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Jump Boost is not subtracted here; the game takes its amplifier plus one off the
        // distance first.
        int damage = (int) Math.ceil((event.getDistance() - 3.0f) * event.getDamageMultiplier());
        return damage > 0 && m_6469_(source, damage);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_21217_();
        m_8107_();
    }

    /** aiStep */
    public void m_8107_() {}
}
