// Stand-in for the player animator mod's access point: a map of animation layers per player.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class PlayerAnimationAccess {
    private static final Map<Player, Map<Object, Object>> DATA = new WeakHashMap<>();

    private PlayerAnimationAccess() {}

    public static Map<Object, Object> getPlayerAssociatedData(Player player) {
        return DATA.computeIfAbsent(player, p -> new LinkedHashMap<>());
    }
}
