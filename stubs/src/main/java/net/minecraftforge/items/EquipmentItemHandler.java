// Stand-in for Forge's joined equipment wrapper of a living entity: hands first, then armor; armor
// slots take only armor for that slot.
package net.minecraftforge.items;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class EquipmentItemHandler implements IItemHandler {
    private static final EquipmentSlot[] SLOTS = EquipmentSlot.values();
    private final LivingEntity entity;

    public EquipmentItemHandler(LivingEntity entity) {
        this.entity = entity;
    }

    @Override
    public int getSlots() {
        return SLOTS.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return entity.m_6844_(SLOTS[slot]);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // Here, as in getStackInSlot, an out-of-range slot throws ArrayIndexOutOfBoundsException
        // from the array, while Forge's equipment wrapper checks the index first and throws
        // IllegalArgumentException.
        EquipmentSlot target = SLOTS[slot];
        if (stack.m_41619_()) return stack;
        if (target.isArmor() && !(stack.m_41720_() instanceof ArmorItem a && a.m_40402_() == target)) return stack;
        ItemStack existing = entity.m_6844_(target);
        int limit = stack.m_41741_();
        if (!existing.m_41619_() && !ItemStack.m_150942_(existing, stack)) return stack;
        int room = limit - (existing.m_41619_() ? 0 : existing.m_41613_());
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.m_41613_());
        if (!simulate) {
            ItemStack placed = existing.m_41619_() ? stack.m_41777_() : existing;
            placed.m_41764_((existing.m_41619_() ? 0 : existing.m_41613_()) + moved);
            entity.m_8061_(target, placed);
        }
        ItemStack rest = stack.m_41777_();
        rest.m_41764_(stack.m_41613_() - moved);
        return rest.m_41613_() <= 0 ? ItemStack.f_41583_ : rest;
    }
}
