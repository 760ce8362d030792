/*
 * Creates each of the three mod entities in the client level, renders it with the renderer the
 * dispatcher returns for it, and compares the texture and scale lines the Recorder logged. It then
 * maps every registered key mapping's name to its key code and compares the whole map, so an extra
 * or missing mapping fails the test.
 */
package com.mellerex.vantagetaczcompat.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.mellerex.vantagetaczcompat.GameTest;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** What the client setup events registered: renderers for the three entities, the V, B and R keys. */
class EntityRenderersAndKeysTest extends GameTest {
    @Test
    void renderersAndKeyMappingsAreRegistered() {
        for (EntityType<?> type : List.of(VantageTaczCompat.SIMPLE_ENTITY.get(), VantageTaczCompat.SOLDIER_ENTITY.get(), VantageTaczCompat.SNIPER_ENTITY.get())) {
            // Created in the client level, so the client's renderer dispatcher can resolve a
            // renderer for it.
            Entity entity = type.m_20615_(Game.client().f_91073_);
            @SuppressWarnings("unchecked")
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) Game.client().m_91290_().m_114382_(entity);
            // Renders with a fresh pose stack and buffer source; only the recorded "entity" lines
            // are checked.
            renderer.m_7392_(entity, 0, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 15728880);
        }
        // The simple entity uses the player skin at scale 1.0, while the soldier and the sniper
        // share the soldier texture at 0.9375.
        assertEquals(List.of("entity minecraft:textures/entity/steve.png scale 1.0",
                "entity vantagetaczcompat:textures/entity/soldier.png scale 0.9375",
                "entity vantagetaczcompat:textures/entity/soldier.png scale 0.9375"),
                Recorder.lines().stream().filter(l -> l.startsWith("entity ")).toList());

        // Codes 86, 66 and 82 are the GLFW codes of the V, B and R keys named in the class
        // comment. Collectors.toMap throws if two mappings share a name.
        Map<String, Integer> keys = Game.keyMappings().stream().collect(Collectors.toMap(KeyMapping::m_90860_, k -> k.getKey().m_84873_()));
        assertEquals(Map.of("key.vantagetaczcompat.slide", 86, "key.vantagetaczcompat.consumable_wheel", 66,
                "key.vantagetaczcompat.consumable_cancel", 82), keys);
    }
}
