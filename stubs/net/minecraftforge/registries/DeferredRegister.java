// Stand-in for Forge's DeferredRegister: entries made and registered when RegisterEvent is posted on the mod bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private final ForgeRegistries.Registry<T> registry;
    private final String modid;
    private final List<Entry<T>> entries = new ArrayList<>();

    private record Entry<T>(RegistryObject<T> holder, Supplier<? extends T> supplier) {
    }

    private DeferredRegister(ForgeRegistries.Registry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistries.Registry<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> holder = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modid, name));
        // Entries are accepted even after filling, where Forge throws, and such entries are never
        // registered.
        entries.add(new Entry<>((RegistryObject<T>) holder, supplier));
        return holder;
    }

    public void register(IEventBus bus) {
        // Fills on any RegisterEvent, without Forge's check of which registry the event is for.
        bus.addListener((RegisterEvent event) -> fill());
    }

    private void fill() {
        for (Entry<T> e : entries) {
            T value = e.supplier().get();
            e.holder().set(value);
            registry.register(e.holder().getId(), value);
        }
    }
}
