// Stand-in for the gun mod's left hand renderer (recorded).
package com.tacz.guns.client.model.functional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.BedrockAnimatedModel;
import com.tacz.guns.client.model.IFunctionalRenderer;

import net.minecraft.world.item.ItemDisplayContext;
import standin.Recorder;

public class LeftHandRender implements IFunctionalRenderer {
    public LeftHandRender(BedrockAnimatedModel model) {}

    @Override
    public void render(PoseStack poseStack, ItemDisplayContext context, int light, int overlay) {
        // Only logs, while the gun mod draws the player's arm.
        Recorder.log("left hand drawn");
    }
}
