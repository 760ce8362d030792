// Stand-in for Forge's registry manager: every registry by its key.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();
    private final List<ForgeRegistry<?>> registries = new ArrayList<>();

    void add(ForgeRegistry<?> registry) {
        registries.add(registry);
    }

    public List<ForgeRegistry<?>> getRegistries() {
        return registries;
    }

    @SuppressWarnings("unchecked")
    public <V> ForgeRegistry<V> getRegistry(ResourceKey<?> key) {
        for (ForgeRegistry<?> r : registries) if (r.getRegistryKey().equals(key)) return (ForgeRegistry<V>) r;
        // Unknown keys get a new, recorded registry here; Forge's lookup returns null.
        return new ForgeRegistry<>(key);
    }
}
