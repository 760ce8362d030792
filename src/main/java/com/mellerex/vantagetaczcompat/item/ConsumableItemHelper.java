/*
 * Static helpers that write and read the two tag entries driving ConsumableItem: a ConsumableId
 * string and an optional MaxDamage int.
 */
package com.mellerex.vantagetaczcompat.item;

import com.mellerex.vantagetaczcompat.VantageTaczCompat;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class ConsumableItemHelper {

    public static final String TAG_CONSUMABLE_ID = "ConsumableId";

    private ConsumableItemHelper() {}

    public static ItemStack createStack(ResourceLocation consumableId, int maxDamage) {
        ItemStack stack = new ItemStack(VantageTaczCompat.CONSUMABLE_ITEM.get());
        stack.m_41784_().m_128359_(TAG_CONSUMABLE_ID, consumableId.toString());
        // A maxDamage of 0 or below writes no MaxDamage entry, so getMaxDamageOverride later
        // returns 0 and ConsumableItem keeps its default.
        if (maxDamage > 0) {
            stack.m_41784_().m_128405_("MaxDamage", maxDamage);
        }
        return stack;
    }

    @Nullable
    public static ResourceLocation getConsumableId(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return null;
        }
        String id = tag.m_128461_(TAG_CONSUMABLE_ID);
        // An empty id string is treated the same as having no tag at all.
        if (id.isEmpty()) {
            return null;
        }
        return ResourceLocation.m_135820_(id);
    }

    public static boolean isConsumable(ItemStack stack) {
        return getConsumableId(stack) != null;
    }

    /**
     * Unlike getConsumableId, this does not check for an empty stack; a result of 0 means no
     * override.
     */
    public static int getMaxDamageOverride(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return 0;
        }
        return tag.m_128451_("MaxDamage");
    }
}
