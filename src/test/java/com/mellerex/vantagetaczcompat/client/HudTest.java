/*
 * Renders GUI frames through the Game harness and compares the recorded draw calls with exact
 * strings, which pins down the HUD layout: portrait, health bar and text, armor icons, stamina,
 * air bar and effect icons. Each test changes state on the server player or on the client-side
 * local player, calls Game.renderGui(), and picks out one row of draws by its top edge with row().
 * Effects are added on the server player, and the tests tick before rendering. Health, air,
 * equipment and stamina are set directly on the local player.
 */
package com.mellerex.vantagetaczcompat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.GameTest;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import net.minecraft.client.gui.GuiGraphics.Draw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The HUD drawn on the host's GUI frame (427x240) in place of the vanilla bars. */
class HudTest extends GameTest {
    /**
     * Server-side player; the tests add effects here.
     */
    private ServerPlayer player;
    /**
     * Client-side player whose health, air, equipment and stamina the tests change before each
     * render.
     */
    private LocalPlayer local;

    @BeforeEach
    void join() {
        player = Game.join("Steve");
        local = Game.localPlayer();
    }

    /** "kind x0,y0,x1,y1 argb text" of every draw whose top edge is at y (all draws for y < 0). */
    private static List<String> row(List<Draw> draws, int y) {
        // Each draw becomes one string. strip() drops the trailing space when the text is empty,
        // so a fill reads e.g. "fill 28,206,108,211 66000000". Colours go through toHexString
        // without leading zeros, so a white with alpha 0 prints "ffffff" and colour 0 prints "0".
        return draws.stream().filter(d -> y < 0 || d.y0() == y)
                .map(d -> (d.kind() + " " + d.x0() + "," + d.y0() + "," + d.x1() + "," + d.y1() + " " + Integer.toHexString(d.color()) + " " + d.text()).strip())
                .toList();
    }

    private void stamina(float value, boolean sprinting) {
        // Sets stamina through the capability's sync setter; if the capability is absent,
        // ifPresent changes nothing.
        local.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(d -> d.setStaminaFromSync(value));
        // The flag goes to m_6858_; the stamina cases below show text at full stamina only when it
        // is true.
        local.m_6858_(sprinting);
    }

    @Test
    void hudReplacesTheVanillaBars() {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 0));
        Game.tick();
        local.m_6858_(true);
        List<Draw> d = Game.renderGui().draws();
        // Only the hotbar overlay is recorded at y 0, so the vanilla bars leave no overlay draw.
        assertEquals(List.of("overlay 0,0,0,0 0 minecraft:hotbar"), row(d, 0));
        // The 20x20 portrait is two blits of the skin at the same rect, from u 8 and u 40.
        assertEquals(List.of("blit 4,191,24,211 ffffffff minecraft:skins/steve u=8 v=8", "blit 4,191,24,211 ffffffff minecraft:skins/steve u=40 v=8"), row(d, 191));
        // Four armor slot icons are drawn even with no armor worn.
        assertEquals(4, row(d, 197).size());
        // Health bar: an 80 px dark background, then a full white fill.
        assertEquals(List.of("fill 28,206,108,211 66000000", "fill 28,206,108,211 ccffffff"), row(d, 206));
        assertEquals(List.of("text 28,195,46,204 ffffffff 100"), row(d, 195));
        // Stamina text at the top centre shows at full stamina because the local player is
        // sprinting.
        assertEquals(List.of("text 204,4,222,13 ffffff 100"), row(d, 4));
        assertEquals(List.of("fill 173,200,253,205 66000000", "fill 173,200,253,205 ccffffff"), row(d, 200));
        // Each effect icon is a background, a fill for the remaining time and the effect's sprite.
        assertEquals(List.of("fill 122,208,131,217 66000000", "fill 122,208,131,217 ccffffff", "sprite 122,208,131,217 ffffffff minecraft:mob_effect/slowness"), row(d, 208));
    }

    @Test
    void healthBarFollowsHealthOverBaseMaxAndShowsTheWoundCut() {
        player.m_7292_(new MobEffectInstance(VantageTaczCompat.HEAVY_WOUND_EFFECT.get(), -1, 0, false, false, true));
        Game.tick();
        assertEquals(45f, local.m_21233_());
        List<String> bar = row(Game.renderGui().draws(), 206);
        // Max health is 45, but the bar spans a base max of 50: the white fill ends at 28 + 80 x
        // 45 / 50 = 100, and the dark red cut covers 100..108.
        assertEquals(List.of("fill 28,206,108,211 66000000", "fill 100,206,108,211 cc8b0000", "fill 28,206,100,211 ccffffff"), bar);
        local.m_21153_(10);
        List<Draw> d = Game.renderGui().draws();
        // Health 10 gives 80 x 10 / 50 = 16 px, and the text shows 20, the percentage of that base
        // of 50.
        assertEquals("fill 28,206,44,211 ccffffff", row(d, 206).get(2));
        assertEquals(List.of("text 28,195,40,204 ffffffff 20"), row(d, 195));
        local.m_21153_(9);
        d = Game.renderGui().draws();
        // Health 9 is 18%. The fill is 14 px (80 x 9 / 50 = 14.4, truncated), and both fill and
        // text turn red, while 20% above stayed white.
        assertEquals("fill 28,206,42,211 ccff3030", row(d, 206).get(2));
        assertEquals(List.of("text 28,195,40,204 ffff4444 18"), row(d, 195));
    }

    @Test
    void armorIconsSplitByDurability() {
        ItemStack chest = Game.item("minecraft:iron_chestplate");
        // Damage 96 of the iron chestplate's 240 leaves 60% durability.
        chest.m_41721_(96);
        ItemStack boots = Game.item("minecraft:iron_boots");
        // Damage 195 is the iron boots' whole durability.
        boots.m_41721_(195);
        local.m_8061_(EquipmentSlot.CHEST, chest);
        local.m_8061_(EquipmentSlot.LEGS, Game.item("minecraft:iron_leggings"));
        local.m_8061_(EquipmentSlot.FEET, boots);
        List<Draw> d = Game.renderGui().draws();
        String icons = " minecraft:textures/gui/icons.png u=34 v=";
        // Icons sit at x 69, 79, 89 and 99 for head, chest, legs and feet. The empty head slot is
        // a dim black icon, the used-up boots are all dark red and the undamaged leggings all
        // white. The chest icon is split: its upper 4 rows are red and its lower 5 white, read
        // from v 13, since 9 x 0.6 = 5.4 truncates to 5.
        assertEquals(List.of("blit 69,197,78,206 99000000" + icons + 9, "blit 79,197,88,201 cc8b0000" + icons + 9,
                "blit 89,197,98,206 ccffffff" + icons + 9, "blit 99,197,108,206 cc8b0000" + icons + 9), row(d, 197));
        assertEquals(List.of("blit 79,201,88,206 ccffffff" + icons + 13), row(d, 201));
        // The portrait is drawn after the icons.
        assertTrue(row(d, 191).get(0).startsWith("blit 4,191,24,211 ffffffff"), "shader colour reset after the icons");
    }

    @Test
    void airBarShowsOnlyWhileAirIsBelowMax() {
        // At full air no bar is drawn.
        assertEquals(List.of(), row(Game.renderGui().draws(), 80));
        local.m_20301_(150);
        List<Draw> d = Game.renderGui().draws();
        // Air 150 of the vanilla max 300 fills the lower half of the 80 px vertical bar, from y
        // 120 to 160.
        assertEquals(List.of("fill 318,80,322,160 66000000"), row(d, 80));
        assertEquals(List.of("fill 318,120,322,160 ccffffff"), row(d, 120));
        // Negative air leaves only the background; no fill starts below the bar's top at x 318.
        local.m_20301_(-20);
        assertEquals(List.of("fill 318,80,322,160 66000000"), row(Game.renderGui().draws(), 80));
        assertTrue(Game.renderGui().draws().stream().noneMatch(x -> x.x0() == 318 && x.y0() > 80));
    }

    @Test
    void staminaTextAndBarShowWhenSprintingOrNotFullWithTheirThresholdColours() {
        // Each case is stamina, sprinting and the expected draws joined by "|": text as "value
        // colour" and bars as "width colour". Widths are 80 x stamina / 100 truncated (99.4 gives
        // 79, 49.9 gives 39). The text value truncates too and turns orange below 50 and red below
        // 25, while the bar turns red only below 20. Full stamina without sprinting draws nothing;
        // 99.4 shows the bar without text.
        Object[][] cases = {
                {100f, false, ""}, {100f, true, "100 ffffff|80 66000000|80 ccffffff"}, {99.4f, false, "80 66000000|79 ccffffff"},
                {50f, false, "50 ffffff|80 66000000|40 ccffffff"}, {49.9f, false, "49 ffaa00|80 66000000|39 ccffffff"},
                {25f, false, "25 ffaa00|80 66000000|20 ccffffff"}, {24.9f, false, "24 ff4444|80 66000000|19 ccffffff"},
                {20f, false, "20 ff4444|80 66000000|16 ccffffff"}, {19.9f, false, "19 ff4444|80 66000000|15 ccff3030"}};
        for (Object[] c : cases) {
            stamina((Float) c[0], (Boolean) c[1]);
            List<Draw> d = Game.renderGui().draws();
            // Keeps only the stamina text row (y 4) and the bar row (y 200); a bar's width is x1
            // minus its left edge 173.
            String shown = String.join("|", d.stream().filter(x -> x.y0() == 4 || x.y0() == 200)
                    .map(x -> x.y0() == 4 ? x.text() + " " + Integer.toHexString(x.color()) : x.x1() - 173 + " " + Integer.toHexString(x.color())).toList());
            assertEquals(c[2], shown, "stamina " + c[0] + (c[1] == Boolean.TRUE ? " sprinting" : ""));
        }
    }

    @Test
    void oneEffectIconPerVisibleEffectFilledByRemainingTimeFullWhenInfinite() {
        // Slowness for 600 ticks, f_19604_ with no end, and a heavy wound created with its visible
        // argument false; only the first two get icons.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, -1, 0));
        player.m_7292_(new MobEffectInstance(VantageTaczCompat.HEAVY_WOUND_EFFECT.get(), -1, 0, false, false, true));
        Game.tick();
        Game.renderGui();
        Game.tick(400);
        List<Draw> d = null;
        for (int frame = 0; frame < 20; frame++) d = Game.renderGui().draws();
        // After 400 more ticks slowness has 200 of its 600 ticks left, so its fill covers the top
        // 3 of 9 rows (208..211). The effect with no end is filled fully. The draws checked are
        // those of the last of the 20 frames.
        assertEquals(List.of("fill 122,208,131,217 66000000", "fill 122,208,131,211 ccffffff", "sprite 122,208,131,217 ffffffff minecraft:mob_effect/slowness",
                "fill 132,208,141,217 66000000", "fill 132,208,141,217 cc000000", "sprite 132,208,141,217 ffffffff minecraft:mob_effect/nausea"), row(d, 208));
        // With the effect overlay off, the icons vanish and the vanilla potion_icons overlay is
        // drawn again.
        Config.ENABLE_EFFECT_OVERLAY.set(false);
        d = Game.renderGui().draws();
        assertEquals(List.of(), row(d, 208));
        assertEquals(List.of("overlay 0,0,0,0 0 minecraft:hotbar", "overlay 0,0,0,0 0 minecraft:potion_icons"), row(d, 0));
    }

    @Test
    void nothingDrawnWithAScreenOpenOrTheGuiHidden() {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 0));
        Game.tick();
        stamina(10f, true);
        local.m_20301_(100);
        // With f_92062_ set on the client options only the hotbar overlay is recorded, even though
        // an effect, low stamina with sprinting and air below max are all set up to draw.
        Game.client().f_91066_.f_92062_ = true;
        assertEquals(List.of("overlay 0,0,0,0 0 minecraft:hotbar"), row(Game.renderGui().draws(), -1));
        Game.client().f_91066_.f_92062_ = false;
        // An open screen likewise leaves only the hotbar overlay.
        Game.client().m_91152_(new Screen(Component.m_237113_("chat")) {});
        assertEquals(List.of("overlay 0,0,0,0 0 minecraft:hotbar"), row(Game.renderGui().draws(), -1));
    }
}
