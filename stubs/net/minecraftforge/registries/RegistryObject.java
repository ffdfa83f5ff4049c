// Stand-in for Forge's RegistryObject: the value a DeferredRegister entry gets once registries are filled.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    void set(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        // This is null before filling; Forge throws instead.
        return value;
    }

    // Readable: the id "modid:name".
    public ResourceLocation getId() {
        return id;
    }
}
