// Stand-in for Minecraft's registry type (used only as the key's type argument).
package net.minecraft.core;

public interface Registry<T> {}
