// Stand-in for the gun mod's flat slot-texture model (records the texture it is drawn with).
package com.tacz.guns.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import standin.Recorder;

public class SlotModel extends Model {
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        Recorder.log("slot model drawn " + (buffer instanceof MultiBufferSource.TypedConsumer t ? t.type().texture() : "?"));
    }
}
