// Stand-in for Minecraft's client connection (player infos).
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> infos = new HashMap<>();

    /** getPlayerInfo */
    public PlayerInfo m_104949_(UUID id) {
        return infos.get(id);
    }

    /** Host: a player joined. */
    public void add(UUID id, PlayerInfo info) {
        infos.put(id, info);
    }
}
