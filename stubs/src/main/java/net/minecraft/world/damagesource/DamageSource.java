// Stand-in for Minecraft's damage source (a message id only).
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String msgId;

    public DamageSource(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "DamageSource(" + msgId + ")";
    }
}
