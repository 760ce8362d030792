/*
 * Runs the game headless from main. It starts the game, prints how many effects, sounds, items and
 * entity types carry the mod's namespace, and prints the consumable display ids. It then joins one
 * player and prints state after 20 ticks, and again after 40 ticks of running with a heavy wound.
 * Last it renders one GUI frame and prints each draw.
 */
package example;

import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;
import com.mellerex.vantagetaczcompat.client.resource.ConsumableAssetsManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import standin.Game;

/** The game's part, and no more: loads the mod, joins one player, runs some ticks, prints what happened. */
public final class StartExample {
    /**
     * GLFW key codes for W and left Control.
     */
    private static final int KEY_W = 87;
    private static final int KEY_LEFT_CONTROL = 341;

    private StartExample() {}

    private static long ours(Object registry) {
        // The cast assumes a Forge registry; ids are counted only when their namespace equals
        // MODID.
        return ((ForgeRegistry<?>) registry).getEntries().keySet().stream().filter(id -> id.m_135827_().equals(VantageTaczCompat.MODID)).count();
    }

    public static void main(String[] args) {
        Game.start();
        System.out.printf("Loaded: %d effects, %d sounds, %d items, %d entity types, consumables %s%n",
                ours(ForgeRegistries.MOB_EFFECTS), ours(ForgeRegistries.SOUND_EVENTS), ours(ForgeRegistries.ITEMS),
                ours(ForgeRegistries.ENTITY_TYPES), ConsumableAssetsManager.getInstance().getAllDisplays().keySet());
        ServerPlayer player = Game.join("Steve");
        Game.tick(20);
        printState(player);
        // Wounded and sprinting (W and Ctrl held) for two seconds, then one GUI frame.
        player.m_7292_(new MobEffectInstance(VantageTaczCompat.HEAVY_WOUND_EFFECT.get(), -1, 0, false, false, true));
        Game.press(KEY_W);
        Game.press(KEY_LEFT_CONTROL);
        Game.tick(40);
        printState(player);
        Game.renderGui().draws().forEach(d -> System.out.println("HUD " + d));
    }

    private static void printState(ServerPlayer player) {
        // ifPresent prints nothing when the capability is absent.
        player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data ->
                System.out.printf("Steve: health %.1f/%.1f, stamina %.1f, sprinting %s, effects %d%n", player.m_21223_(),
                        player.m_21233_(), data.getStamina(), player.m_20142_(), player.m_21220_().size()));
    }
}
