// Stand-in for Minecraft's item, with the Forge hooks the mod overrides.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private IClientItemExtensions renderProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getMaxDamage */
    public final int m_41462_() {
        return maxDamage;
    }

    /** Forge: getMaxDamage(stack) */
    public int getMaxDamage(ItemStack stack) {
        return m_41462_();
    }

    /** Forge: getMaxStackSize(stack) */
    public int getMaxStackSize(ItemStack stack) {
        return maxStackSize;
    }

    /** getUseDuration, getUseAnimation */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    /** getDescriptionId(), getDescriptionId(stack), getName(stack) */
    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** isEnchantable */
    public boolean m_8120_(ItemStack stack) {
        return maxStackSize == 1 && maxDamage > 0;
    }

    /** Forge: isBookEnchantable, initializeClient */
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return true;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    /** Forge: the client extensions given by initializeClient (asked once). */
    public IClientItemExtensions getRenderPropertiesInternal() {
        // This stub fills the field on the first call, while Forge runs initializeClient from the
        // item constructor on the client.
        if (renderProperties == null) {
            renderProperties = IClientItemExtensions.DEFAULT;
            initializeClient(ext -> renderProperties = ext);
        }
        return renderProperties;
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        /** durability */
        public Properties m_41503_(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }

        /** stacksTo */
        public Properties m_41487_(int size) {
            // This stub has no check here, while the game's stacksTo throws a RuntimeException
            // when durability was already set.
            maxStackSize = size;
            return this;
        }
    }
}
