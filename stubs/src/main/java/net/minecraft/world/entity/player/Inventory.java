// Stand-in for Minecraft's player inventory: 36 main slots, 4 armor (feet..head), 1 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];
    /** selected */
    public int f_35977_;

    public Inventory() {
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    /** getContainerSize */
    public int m_6643_() {
        return slots.length;
    }

    /** getItem, setItem */
    public ItemStack m_8020_(int index) {
        return index >= 0 && index < slots.length ? slots[index] : ItemStack.f_41583_;
    }

    public void m_6836_(int index, ItemStack stack) {
        slots[index] = stack;
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return slots[f_35977_];
    }

    /** swapPaint: the hotbar selection moves against the wheel direction */
    public void m_35988_(double direction) {
        int step = (int) Math.signum(direction);
        f_35977_ = Math.floorMod(f_35977_ - step, 9);
    }
}
