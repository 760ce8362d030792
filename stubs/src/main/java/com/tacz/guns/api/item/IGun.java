// Stand-in for the gun mod's gun item interface (state kept on the stack's tag).
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    ResourceLocation getGunId(ItemStack stack);

    int getCurrentAmmoCount(ItemStack stack);

    void setCurrentAmmoCount(ItemStack stack, int count);

    boolean hasBulletInBarrel(ItemStack stack);

    void setBulletInBarrel(ItemStack stack, boolean value);
}
