// Stand-in for Minecraft's reload listener: the host runs each one on a resource reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reloadNow(ResourceManager manager);
}
