// Stand-in for Minecraft's spawn group data marker.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
