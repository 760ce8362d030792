/*
 * Defines one item type whose per-stack behaviour comes from an id stored in the stack's tag.
 * ConsumableItemHelper reads that id, and ConsumableAssetsManager maps it to a ConsumableDisplay
 * that supplies use ticks and a name. Stacks without a usable id or display fall back to 0 ticks
 * and the inherited name, and a stack with no id also gets a red warning line in its tooltip. A
 * positive per-stack max-damage override replaces the item-wide value, and client rendering goes
 * through a lazily built ConsumableItemRenderer.
 */
package com.mellerex.vantagetaczcompat.item;

import com.mellerex.vantagetaczcompat.client.renderer.item.ConsumableItemRenderer;
import com.mellerex.vantagetaczcompat.client.resource.ConsumableAssetsManager;
import com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ConsumableItem extends Item {

    /**
     * Passed to the item properties at construction; stacks without a positive override report the
     * inherited value.
     */
    public static final int DEFAULT_MAX_DAMAGE = 32767;

    public ConsumableItem() {
        super(new Item.Properties().m_41503_(DEFAULT_MAX_DAMAGE));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Either lookup can fail: the stack may have no id, or the assets manager may have no
        // display for that id. Both cases return 0.
        ResourceLocation consumableId = ConsumableItemHelper.getConsumableId(stack);
        if (consumableId == null) {
            return 0;
        }
        ConsumableDisplay display = ConsumableAssetsManager.getInstance().getDisplay(consumableId);
        if (display == null) {
            return 0;
        }
        return display.getUseTicks();
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // A positive tag value wins, so a tag of 64 gives 64. A value of 0 (no entry) or a
        // negative value falls through to the inherited value.
        int customDamage = ConsumableItemHelper.getMaxDamageOverride(stack);
        if (customDamage > 0) {
            return customDamage;
        }
        return super.getMaxDamage(stack);
    }

    @Override
    public String m_5671_(ItemStack stack) {
        // This uses the same two-step lookup as the tick query, and either miss keeps the
        // inherited name string.
        ResourceLocation consumableId = ConsumableItemHelper.getConsumableId(stack);
        if (consumableId == null) {
            return super.m_5671_(stack);
        }
        ConsumableDisplay display = ConsumableAssetsManager.getInstance().getDisplay(consumableId);
        if (display == null) {
            return super.m_5671_(stack);
        }
        return display.getName();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        ResourceLocation id = ConsumableItemHelper.getConsumableId(stack);
        // The warning appears only when the id is missing; an id with no loaded display shows no
        // warning here.
        if (id == null) {
            tooltip.add(Component.m_237115_("msg.vantagetaczcompat.invalid_consumable").m_130940_(ChatFormatting.RED));
        }
    }

    /**
     * Together with isBookEnchantable below, this returns false for every stack, whatever its tag
     * holds.
     */
    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ConsumableItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first request and then reused, so each extension
                // instance builds at most one ConsumableItemRenderer.
                if (renderer == null) {
                    renderer = new ConsumableItemRenderer();
                }
                return renderer;
            }
        });
    }
}
