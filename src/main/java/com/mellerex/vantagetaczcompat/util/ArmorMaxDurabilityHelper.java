/*
 * Keeps a running total of maximum durability reduction in each stack's tag under one key.
 */
package com.mellerex.vantagetaczcompat.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class ArmorMaxDurabilityHelper {
    private static final String NBT_KEY = "vantagetaczcompat.max_damage_reduction";

    private ArmorMaxDurabilityHelper() {}

    public static int getReduction(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag has no reduction recorded.
        if (tag == null) return 0;
        return tag.m_128451_(NBT_KEY);
    }

    public static void addReduction(ItemStack stack, int reduction) {
        // Zero or negative amounts are ignored; other amounts add to the stored total, so 3 then 2
        // stores 5.
        if (reduction <= 0) return;
        CompoundTag tag = stack.m_41784_();
        int current = tag.m_128451_(NBT_KEY);
        tag.m_128405_(NBT_KEY, current + reduction);
    }
}
