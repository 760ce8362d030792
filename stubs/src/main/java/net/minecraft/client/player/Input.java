// Stand-in for Minecraft's movement input of the local player.
package net.minecraft.client.player;

public class Input {
    /** leftImpulse, forwardImpulse, jumping, shiftKeyDown */
    public float f_108566_;
    public float f_108567_;
    public boolean f_108572_;
    public boolean f_108573_;
}
