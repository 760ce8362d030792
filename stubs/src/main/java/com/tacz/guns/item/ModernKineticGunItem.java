// Stand-in for the gun mod's gun item (tacz:modern_kinetic_gun); drawn client-side by an
// AnimateGeoItemRenderer.
package com.tacz.guns.item;

import java.util.function.Consumer;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.renderer.item.AnimateGeoItemRenderer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ModernKineticGunItem extends Item implements IGun {
    public ModernKineticGunItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public ResourceLocation getGunId(ItemStack stack) {
        return ResourceLocation.m_135820_(stack.m_41784_().m_128461_("GunId"));
    }

    @Override
    public int getCurrentAmmoCount(ItemStack stack) {
        return stack.m_41784_().m_128451_("GunCurrentAmmoCount");
    }

    @Override
    public void setCurrentAmmoCount(ItemStack stack, int count) {
        stack.m_41784_().m_128405_("GunCurrentAmmoCount", Math.max(0, count));
    }

    @Override
    public boolean hasBulletInBarrel(ItemStack stack) {
        return stack.m_41784_().m_128471_("HasBulletInBarrel");
    }

    @Override
    public void setBulletInBarrel(ItemStack stack, boolean value) {
        stack.m_41784_().m_128379_("HasBulletInBarrel", value);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private AnimateGeoItemRenderer<?, ?> renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new AnimateGeoItemRenderer<>();
                return renderer;
            }
        });
    }
}
