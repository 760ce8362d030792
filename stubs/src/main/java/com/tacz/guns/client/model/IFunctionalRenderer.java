// Stand-in for the gun mod's functional renderer attached to a bone.
package com.tacz.guns.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemDisplayContext;

public interface IFunctionalRenderer {
    void render(PoseStack poseStack, ItemDisplayContext context, int light, int overlay);
}
