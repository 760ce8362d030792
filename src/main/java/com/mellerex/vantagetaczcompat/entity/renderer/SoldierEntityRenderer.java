/*
 * Draws SoldierEntity with a humanoid model and the mod's own soldier texture, and shrinks it
 * before rendering. The constructor sets the model and a 0.5F shadow radius, m_7546_ scales the
 * pose stack, and m_5478_ returns one texture for every soldier.
 */
package com.mellerex.vantagetaczcompat.entity.renderer;

import com.mellerex.vantagetaczcompat.entity.SoldierEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * 士兵 NPC 渲染器，使用标准人形模型，缩放 15/16。
 */
public class SoldierEntityRenderer extends HumanoidMobRenderer<SoldierEntity, HumanoidModel<SoldierEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("vantagetaczcompat", "textures/entity/soldier.png");

    public SoldierEntityRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.5F);
    }

    @Override
    protected void m_7546_(SoldierEntity entity, PoseStack stack, float partialTick) {
        // 15/16 is 0.9375 on each axis. The parent m_7546_ is not called, so this scaling is the
        // only work done here.
        stack.m_85841_(15.0F / 16.0F, 15.0F / 16.0F, 15.0F / 16.0F);
    }

    @Override
    public ResourceLocation m_5478_(SoldierEntity entity) {
        return TEXTURE;
    }
}
