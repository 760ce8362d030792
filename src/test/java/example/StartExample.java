package example;

import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Game;

/** The game's part, and no more: loads the mod, joins one player, runs some ticks, prints what happened. */
public final class StartExample {
    private StartExample() {}

    public static void main(String[] args) {
        Game.start();
        System.out.println("Effects: " + ForgeRegistries.MOB_EFFECTS.containsKey(new net.minecraft.resources.ResourceLocation("vantagetaczcompat", "bleeding")));
        ServerPlayer player = Game.join("Steve");
        Game.tick(20);
        player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data ->
                System.out.printf("Steve: health %.1f/%.1f, stamina %.1f%n", player.m_21223_(), player.m_21233_(), data.getStamina()));
        // Wounded (heavy wound) and sprinting (W + Ctrl held), then one GUI frame: what the HUD drew.
        player.m_7292_(new MobEffectInstance(VantageTaczCompat.HEAVY_WOUND_EFFECT.get(), -1, 0, false, false, true));
        Game.press(87);
        Game.press(341);
        Game.tick(40);
        Game.renderGui().draws().forEach(d -> System.out.println("HUD " + d));
    }
}
