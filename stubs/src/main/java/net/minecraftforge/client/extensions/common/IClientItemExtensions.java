// Stand-in for Forge's client item extensions (custom item renderer; none by default here).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    static IClientItemExtensions of(ItemStack stack) {
        return stack.m_41619_() ? DEFAULT : stack.m_41720_().getRenderPropertiesInternal();
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
