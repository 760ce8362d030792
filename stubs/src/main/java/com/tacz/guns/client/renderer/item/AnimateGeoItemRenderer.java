// Stand-in for the gun mod's animated gun item renderer: initialisation (the draw animation) is
// recorded; the first-person transform is a plain no-op.
package com.tacz.guns.client.renderer.item;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.BedrockAnimatedModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import standin.Recorder;

public class AnimateGeoItemRenderer<T extends BedrockAnimatedModel, D> extends BlockEntityWithoutLevelRenderer {
    public AnimateGeoItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public void tryInit(ItemStack stack, LivingEntity holder, float partialTick) {
        Recorder.log("gun renderer init " + stack.m_41784_().m_128461_("GunId"));
    }

    public static void applyFirstPersonPositioningTransform(PoseStack poseStack, BedrockAnimatedModel model, @Nullable ItemStack stack) {}
}
