// Stand-in for Forge's server lifecycle hooks.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host: the running server. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
