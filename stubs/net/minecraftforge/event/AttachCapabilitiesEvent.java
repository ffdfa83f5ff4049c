// Stand-in for Forge's AttachCapabilitiesEvent: gathers capability providers for a new object (an entity).
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent<T> extends Event {
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public AttachCapabilitiesEvent(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        // A repeated key replaces the earlier provider here; Forge throws instead.
        capabilities.put(key, provider);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    // Readable: the providers attached, in order.
    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() {
        return Collections.unmodifiableMap(capabilities);
    }

    // Readable: the invalidation listeners, run when the object goes away.
    public List<Runnable> getListeners() {
        return Collections.unmodifiableList(listeners);
    }
}
