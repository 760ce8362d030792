// Stand-in for Minecraft's effect icon atlas: mob_effect/<id> for a registered effect.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectTextureManager {
    /** get */
    public TextureAtlasSprite m_118732_(MobEffect effect) {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        // Name-only sprite; Minecraft returns the one from its effect atlas.
        return new TextureAtlasSprite(id == null ? new ResourceLocation("missingno") : new ResourceLocation(id.m_135827_(), "mob_effect/" + id.m_135815_()));
    }
}
