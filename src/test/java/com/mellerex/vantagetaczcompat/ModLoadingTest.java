/*
 * Checks, after the game has loaded the mod, that registries, default attributes, config, network
 * channel and pack export all hold what the mod adds. Registry entries are looked up by id under
 * the mod's namespace and, where the mod keeps a holder, compared with it. So a wrong id and a
 * missing registration both fail.
 */
package com.mellerex.vantagetaczcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mellerex.vantagetaczcompat.network.ConsumableUsePacket;
import com.mellerex.vantagetaczcompat.network.ConsumableWheelUsePacket;
import com.mellerex.vantagetaczcompat.network.NetworkHandler;
import com.mellerex.vantagetaczcompat.network.SlidePacket;
import com.mellerex.vantagetaczcompat.network.StaminaSyncPacket;
import com.tacz.guns.api.resource.ResourceManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The mod loads as the game loads it and everything it registers resolves. */
class ModLoadingTest extends GameTest {
    private static ResourceLocation id(String path) {
        return new ResourceLocation(VantageTaczCompat.MODID, path);
    }

    @Test
    void registersEverythingUnderItsIds() {
        // Only presence is checked for each of the 13 effects, and the effect's id is the failure
        // message.
        for (String effect : List.of("painkiller", "heavy_wound", "abdomen_wound", "bleeding", "fracture", "clear_wound", "clear_bleeding",
                "stamina_restore", "stamina_infinite", "stamina_finite", "encumbrance", "overloaded", "weight_limit_boost")) {
            assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(id(effect)), effect);
        }
        assertEquals(VantageTaczCompat.SCREAM_SOUND.get(), ForgeRegistries.SOUND_EVENTS.getValue(id("scream")));
        assertEquals(VantageTaczCompat.SOLDIER_ENTITY.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("soldier")));
        assertEquals(VantageTaczCompat.SNIPER_ENTITY.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("sniper")));
        assertEquals(VantageTaczCompat.SIMPLE_ENTITY.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("simple_entity")));
        for (String item : List.of("soldier_spawn_egg", "sniper_spawn_egg", "blank_template", "consumable")) {
            assertNotNull(ForgeRegistries.ITEMS.getValue(id(item)), item);
        }
        // The creative tab has no ForgeRegistries field, so it is read by registry key from
        // RegistryManager.ACTIVE.
        assertEquals(VantageTaczCompat.MAIN_TAB.get(), RegistryManager.ACTIVE.getRegistry(Registries.f_279569_).getValue(id("main")));
    }

    @Test
    void entityAttributesComeFromTheConstructorsListener() {
        AttributeSupplier soldier = DefaultAttributes.m_22297_(VantageTaczCompat.SOLDIER_ENTITY.get());
        // The soldier and sniper share 30 in the first attribute and differ in the other two: 0.3
        // against 0.0, and 30 against 200.
        assertEquals(30.0, soldier.m_22245_(Attributes.f_22276_));
        assertEquals(0.3, soldier.m_22245_(Attributes.f_22279_));
        assertEquals(30.0, soldier.m_22245_(Attributes.f_22277_));
        AttributeSupplier sniper = DefaultAttributes.m_22297_(VantageTaczCompat.SNIPER_ENTITY.get());
        assertEquals(30.0, sniper.m_22245_(Attributes.f_22276_));
        assertEquals(0.0, sniper.m_22245_(Attributes.f_22279_));
        assertEquals(200.0, sniper.m_22245_(Attributes.f_22277_));
        // The simple entity is checked only in the first attribute, at 20.
        assertEquals(20.0, DefaultAttributes.m_22297_(VantageTaczCompat.SIMPLE_ENTITY.get()).m_22245_(Attributes.f_22276_));
    }

    @Test
    void configChannelAndPackExportAreRegistered() {
        List<ModConfig> configs = Game.modContext().getConfigs();
        // There is exactly one config, a COMMON one, whose spec is Config.SPEC and has already
        // been loaded.
        assertEquals(1, configs.size());
        assertEquals(ModConfig.Type.COMMON, configs.get(0).type());
        assertTrue(configs.get(0).spec() == Config.SPEC && Config.SPEC.isLoaded());
        // Exactly these four message types in this order, with nothing extra registered on the
        // channel.
        assertEquals(List.of(SlidePacket.class, StaminaSyncPacket.class, ConsumableUsePacket.class, ConsumableWheelUsePacket.class),
                NetworkHandler.CHANNEL.getMessageTypes());
        // The path the default consumable definitions are exported from, so a resource reload
        // picks them up.
        assertTrue(ResourceManager.EXTRA_ENTRIES.contains(new ResourceManager.ExtraEntry(VantageTaczCompat.class,
                "/assets/vantagetaczcompat/custom/vtc_default_consumable")));
    }
}
