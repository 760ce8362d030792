// Stand-in for the gun mod's ammo stack builder: an ammo id no registered gun uses gives nothing.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class AmmoItemBuilder {
    private ResourceLocation ammoId;
    private int count = 1;

    private AmmoItemBuilder() {}

    public static AmmoItemBuilder create() {
        return new AmmoItemBuilder();
    }

    public AmmoItemBuilder setId(ResourceLocation id) {
        ammoId = id;
        return this;
    }

    public AmmoItemBuilder setCount(int value) {
        count = value;
        return this;
    }

    public ItemStack build() {
        boolean known = TimelessAPI.getAllCommonGunIndex().stream().anyMatch(e -> e.getValue().getGunData().getAmmoId().equals(ammoId));
        Item ammo = ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz", "ammo"));
        if (!known || ammo == null) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(ammo, count);
        stack.m_41784_().m_128359_("AmmoId", ammoId.toString());
        return stack;
    }
}
