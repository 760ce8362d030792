/*
 * Checks what a resource reload makes of consumable definitions, and how the consumable item and
 * its renderer use them. A second exported pack with malformed entries is loaded once before all
 * tests. Each test therefore sees the default pack's medkit and bandage next to definitions that
 * must be dropped or refused. Stacks built by ConsumableItemHelper.createStack take their name,
 * use time and durability from the definition found for their id, and fall back to the plain item
 * when none is found.
 */
package com.mellerex.vantagetaczcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.mellerex.vantagetaczcompat.client.resource.ConsumableAssetsManager;
import com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay;
import com.mellerex.vantagetaczcompat.item.ConsumableItemHelper;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.resource.ResourceManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** Consumable definitions from the default pack, the consumable item, its item renderer. */
class ConsumableResourcesTest extends GameTest {
    @BeforeAll
    static void start() {
        // A second pack, exported as another mod would: a definition with an array armor_repair_type,
        // one with no durability, and a geo model outside consumable/.
        ResourceManager.registerExportResource(ConsumableResourcesTest.class, "/badpack");
        // Reloading after the export is registered is what brings the second pack in; otherwise
        // only the default pack would load.
        Game.reloadResources();
    }

    /**
     * The tooltip line for a consumable item that carries no consumable id.
     */
    private static final String WARNING = "Invalid consumable: no consumable id";

    private static ResourceLocation id(String path) {
        return new ResourceLocation(VantageTaczCompat.MODID, path);
    }

    private static List<String> tooltip(ItemStack stack) {
        return stack.m_41651_(null, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void reloadLoadsTheDefaultPacksDefinitionsModelsAndAnimations() {
        ConsumableAssetsManager assets = ConsumableAssetsManager.getInstance();
        ConsumableDisplay medkit = assets.getDisplay(id("medkit"));
        // The medkit uses durability mode with 400 points, while the bandage uses fixed mode,
        // which ConsumableUseTest shows costing one point a use.
        assertEquals("chest", medkit.getArmorRepairType());
        assertFalse(medkit.isFixedDurabilityMode());
        assertEquals(400, medkit.getDurability());
        ConsumableDisplay bandage = assets.getDisplay(id("bandage"));
        assertTrue(bandage.isFixedDurabilityMode());
        assertEquals("vantagetaczcompat:clear_bleeding", bandage.getEffectsToApply().get(0).getId());
        assertNotNull(assets.getModel(id("consumable/medkit")).getGeometryModelNew());
        assertTrue(assets.getAnimation(id("consumable/bandage")).getAnimations().containsKey("use"));
        // Only models under consumable/ are kept.
        assertNull(assets.getModel(id("not_consumable")));
        // A list armor_repair_type loads, but the lookup rejects it.
        assertNotNull(assets.getAllDisplays().get(id("bad_repair")));
        assertNull(assets.getDisplay(id("bad_repair")));
    }

    @Test
    void stackTakesNameUseTimeAndDurabilityFromItsDefinition() {
        ItemStack medkit = ConsumableItemHelper.createStack(id("medkit"), 400);
        assertEquals("Medkit", medkit.m_41786_().getString());
        // The 60 here is the 60-tick use that ConsumableUseTest runs, and 400 is the durability
        // passed to createStack.
        assertEquals(60, medkit.m_41720_().m_8105_(medkit));
        assertEquals(400, medkit.m_41776_());
        assertFalse(tooltip(medkit).contains(WARNING));

        // No id: the item's own name and durability, no use time, a warning line.
        ItemStack plain = new ItemStack(VantageTaczCompat.CONSUMABLE_ITEM.get());
        assertEquals(List.of("Consumable", WARNING), tooltip(plain).subList(0, 2));
        assertEquals(0, plain.m_41720_().m_8105_(plain));
        assertEquals(32767, plain.m_41776_());

        // An id whose definition is rejected falls back the same way, without the warning; no
        // override is written for a durability of 0.
        ItemStack bad = ConsumableItemHelper.createStack(id("bad_repair"), 0);
        assertEquals("Consumable", bad.m_41786_().getString());
        assertFalse(tooltip(bad).contains(WARNING));
        // bad_repair is refused by the lookup, so the stack falls back like the id-less one. It
        // still carries an id, which is why the warning is absent.
        assertEquals(0, bad.m_41720_().m_8105_(bad));
        assertEquals(32767, bad.m_41776_());
    }

    @Test
    void creativeTabListsOneStackPerValidDefinitionThenTheFixedItems() {
        List<ItemStack> items = VantageTaczCompat.MAIN_TAB.get().m_261225_();
        // Two consumables and three fixed items. Neither definition from the second pack gets a
        // stack.
        assertEquals(5, items.size());
        // Compared as a set, because the test does not fix the order of the two consumables. The
        // fixed items after them are checked in order.
        Set<String> consumables = items.subList(0, 2).stream()
                .map(s -> ConsumableItemHelper.getConsumableId(s) + " " + s.m_41776_()).collect(Collectors.toSet());
        assertEquals(Set.of("vantagetaczcompat:medkit 400", "vantagetaczcompat:bandage 10"), consumables);
        assertEquals(List.of(VantageTaczCompat.BLANK_TEMPLATE.get(), VantageTaczCompat.SOLDIER_SPAWN_EGG.get(), VantageTaczCompat.SNIPER_SPAWN_EGG.get()),
                items.subList(2, 5).stream().map(ItemStack::m_41720_).toList());
        assertEquals("Vantage TaCZ Compat", VantageTaczCompat.MAIN_TAB.get().m_40786_().getString());
    }

    @Test
    void itemRendererDrawsTheSlotTextureInTheGuiAndNothingInFirstPerson() {
        ItemStack medkit = ConsumableItemHelper.createStack(id("medkit"), 400);
        ItemStack plain = new ItemStack(VantageTaczCompat.CONSUMABLE_ITEM.get());
        GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_().m_91269_().m_110104_());
        graphics.m_280480_(medkit, 0, 0);
        graphics.m_280480_(plain, 20, 0);
        // The GUI pass draws each stack's slot texture. The id-less stack has none and falls to
        // the missing texture.
        assertEquals(List.of("slot model drawn vantagetaczcompat:textures/consumable/medkit_slot.png", "slot model drawn minecraft:missingno"),
                Recorder.lines());

        Recorder.clear();
        BlockEntityWithoutLevelRenderer renderer = IClientItemExtensions.of(medkit).getCustomRenderer();
        for (ItemDisplayContext hand : List.of(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, ItemDisplayContext.FIRST_PERSON_LEFT_HAND)) {
            // Both first-person hands go through the custom renderer, and neither records a draw.
            renderer.m_108829_(medkit, hand, new PoseStack(), Minecraft.m_91087_().m_91269_().m_110104_(), 15728880, 0);
        }
        assertEquals(List.of(), Recorder.lines());
    }
}
