// Stand-in for Minecraft's block face direction (capability side).
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
