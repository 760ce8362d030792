/*
 * Registers client-only renderers for the mod's three entity types when the mod event bus fires
 * the renderer registration event; the annotation subscribes this class on the client distribution
 * only, so it never runs on a dedicated server.
 */
package com.mellerex.vantagetaczcompat.entity;

import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.entity.renderer.SimpleEntityRenderer;
import com.mellerex.vantagetaczcompat.entity.renderer.SoldierEntityRenderer;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * クライアント側: エンティティレンダラー登録。
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT,
                        bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientEntitySetup {

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type is resolved from its registry object with get() at event time and
        // paired with a renderer constructor reference that the game calls to build the renderer.
        event.registerEntityRenderer(
                VantageTaczCompat.SIMPLE_ENTITY.get(), SimpleEntityRenderer::new);
        event.registerEntityRenderer(
                VantageTaczCompat.SOLDIER_ENTITY.get(), SoldierEntityRenderer::new);
        // Any change to SoldierEntityRenderer therefore changes how snipers look as well.
        event.registerEntityRenderer(
                VantageTaczCompat.SNIPER_ENTITY.get(), SoldierEntityRenderer::new); // Sniper はSoldierレンダラーを再利用
    }
}
