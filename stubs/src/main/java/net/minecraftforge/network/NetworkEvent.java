// Stand-in for Forge's network event context: direction, sender, work queue, handled flag.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final boolean toServer;
        private final ServerPlayer sender;
        private boolean handled;

        public Context(boolean toServer, @Nullable ServerPlayer sender) {
            this.toServer = toServer;
            this.sender = sender;
        }

        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        public boolean isToServer() {
            return toServer;
        }

        /** The host is single threaded, so queued work runs at once on its main thread. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean value) {
            handled = value;
        }

        public boolean getPacketHandled() {
            return handled;
        }
    }
}
