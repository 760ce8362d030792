// Stand-in for Minecraft's registry key.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> create(String registryName) {
        // Minecraft keys also hold a registry name.
        return new ResourceKey<>(new ResourceLocation("minecraft", registryName));
    }
}
