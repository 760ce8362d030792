// Stand-in for Minecraft's player abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable, flying, instabuild */
    public boolean f_35934_;
    public boolean f_35935_;
    public boolean f_35937_;
}
