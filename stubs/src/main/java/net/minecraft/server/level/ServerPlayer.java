// Stand-in for Minecraft's server-side player; messages to it reach its client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import standin.Recorder;

public class ServerPlayer extends Player {
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // Only logs; Minecraft sends it to the client.
        Recorder.log("message " + message);
    }
}
