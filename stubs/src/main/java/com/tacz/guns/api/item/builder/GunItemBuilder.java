// Stand-in for the gun mod's gun stack builder.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class GunItemBuilder {
    private ResourceLocation gunId;
    private FireMode fireMode = FireMode.UNKNOWN;
    private int ammoCount;
    private boolean ammoInBarrel;

    private GunItemBuilder() {}

    public static GunItemBuilder create() {
        return new GunItemBuilder();
    }

    public GunItemBuilder setId(ResourceLocation id) {
        gunId = id;
        return this;
    }

    public GunItemBuilder setFireMode(FireMode mode) {
        fireMode = mode == null ? FireMode.UNKNOWN : mode;
        return this;
    }

    public GunItemBuilder setAmmoCount(int count) {
        ammoCount = count;
        return this;
    }

    public GunItemBuilder setAmmoInBarrel(boolean value) {
        ammoInBarrel = value;
        return this;
    }

    public ItemStack build() {
        if (gunId == null || !(ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz", "modern_kinetic_gun")) instanceof ModernKineticGunItem gun)) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(gun);
        stack.m_41784_().m_128359_("GunId", gunId.toString());
        stack.m_41784_().m_128359_("GunFireMode", fireMode.name());
        gun.setCurrentAmmoCount(stack, ammoCount);
        gun.setBulletInBarrel(stack, ammoInBarrel);
        return stack;
    }
}
