// Stand-in for the gun mod's bullet hit events.
package com.tacz.guns.api.event.common;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no attacker or headshot data, which the gun mod's event also holds.
 */
public class EntityHurtByGunEvent extends Event {
    private final Entity bullet;
    private final Entity hurtEntity;
    private final ResourceLocation gunId;
    private float baseAmount;
    private final Map<GunDamageSourcePart, DamageSource> damageSources = new EnumMap<>(GunDamageSourcePart.class);

    protected EntityHurtByGunEvent(Entity bullet, Entity hurtEntity, ResourceLocation gunId, float baseAmount, Map<GunDamageSourcePart, DamageSource> sources) {
        this.bullet = bullet;
        this.hurtEntity = hurtEntity;
        this.gunId = gunId;
        this.baseAmount = baseAmount;
        this.damageSources.putAll(sources);
    }

    public Entity getBullet() {
        return bullet;
    }

    @Nullable
    public Entity getHurtEntity() {
        return hurtEntity;
    }

    public ResourceLocation getGunId() {
        return gunId;
    }

    public float getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(float value) {
        baseAmount = value;
    }

    public DamageSource getDamageSource(GunDamageSourcePart part) {
        return damageSources.get(part);
    }

    public void setDamageSource(GunDamageSourcePart part, DamageSource source) {
        damageSources.put(part, source);
    }

    /** Posted before the bullet's damage is dealt; may be cancelled. */
    @Cancelable
    public static class Pre extends EntityHurtByGunEvent {
        public Pre(Entity bullet, Entity hurtEntity, ResourceLocation gunId, float baseAmount, Map<GunDamageSourcePart, DamageSource> sources) {
            super(bullet, hurtEntity, gunId, baseAmount, sources);
        }
    }
}
