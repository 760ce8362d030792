/*
 * Draws SimpleEntity with a humanoid model and one fixed skin texture. The constructor builds the
 * model from the context and passes 0.5F as the shadow radius. m_5478_ returns the same texture
 * for every entity.
 */
package com.mellerex.vantagetaczcompat.entity.renderer;

import com.mellerex.vantagetaczcompat.entity.SimpleEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * 简单实体渲染器，使用人形模型渲染。
 */
public class SimpleEntityRenderer extends HumanoidMobRenderer<SimpleEntity, HumanoidModel<SimpleEntity>> {

    /**
     * A one-argument ResourceLocation falls in the default minecraft namespace.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/steve.png");

    public SimpleEntityRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(SimpleEntity entity) {
        return TEXTURE;
    }
}
