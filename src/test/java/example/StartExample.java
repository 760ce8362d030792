package example;

import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;

import net.minecraft.server.level.ServerPlayer;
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
    }
}
