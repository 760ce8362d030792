// Stand-in for the integrated server: its level, player list and main-thread executor (runs work at
// once: the host is single threaded).
package net.minecraft.server;

import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer implements Executor {
    private final ServerLevel level = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();

    /** overworld */
    public ServerLevel m_129783_() {
        return level;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
