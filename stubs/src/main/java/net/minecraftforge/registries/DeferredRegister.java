// Stand-in for Forge's deferred register: entries are created and bound when the registry event
// for its registry fires on the mod bus it was attached to.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>((ForgeRegistry<B>) registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(RegistryManager.ACTIVE.getRegistry(key), modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        // Unlike Forge, which rejects repeated names and entries added after the registry event,
        // this accepts both; a repeat fails only at the event, and a late entry is bound only if
        // that event fires again.
        entries.put((RegistryObject<T>) obj, supplier);
        return obj;
    }

    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, event -> {
            if (event.getRegistry() != registry) return;
            entries.forEach((obj, supplier) -> {
                T value = supplier.get();
                registry.register(obj.getId(), value);
                obj.bind(value);
            });
        });
    }
}
