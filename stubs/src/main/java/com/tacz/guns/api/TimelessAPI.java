// Stand-in for the gun mod's API entry: the gun index (registered by a run, as packs would) and
// the client gun display of a gun stack.
package com.tacz.guns.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TimelessAPI {
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new LinkedHashMap<>();

    private TimelessAPI() {}

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return Optional.ofNullable(GUNS.get(gunId));
    }

    public static Set<Map.Entry<ResourceLocation, CommonGunIndex>> getAllCommonGunIndex() {
        return GUNS.entrySet();
    }

    public static Optional<GunDisplayInstance> getGunDisplay(ItemStack stack) {
        if (!(stack.m_41720_() instanceof IGun gun)) return Optional.empty();
        ResourceLocation id = gun.getGunId(stack);
        return GUNS.containsKey(id) ? Optional.of(new GunDisplayInstance(id)) : Optional.empty();
    }

    /** Host: registers a gun as a gun pack would. */
    public static void registerGun(ResourceLocation id, CommonGunIndex index) {
        GUNS.put(id, index);
    }

    /** Host: forgets every registered gun. */
    public static void clearGuns() {
        GUNS.clear();
    }
}
