// Stand-in for Minecraft's server level accessor (handed to finalizeSpawn).
package net.minecraft.world.level;

public interface ServerLevelAccessor {}
