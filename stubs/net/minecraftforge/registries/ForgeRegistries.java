// Stand-in for Forge's ForgeRegistries: the item registry (id <-> item), working both ways.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final Registry<Item> ITEMS = new Registry<>();

    public static final class Registry<V> {
        private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> keyOf = new IdentityHashMap<>();

        // Readable: puts the value under the id, replacing what was there.
        public synchronized void register(ResourceLocation key, V value) {
            byKey.put(key, value);
            keyOf.put(value, key);
        }

        @Nullable
        public synchronized V getValue(ResourceLocation key) {
            // An unknown id gives null here; Forge's item registry gives its default, air.
            return byKey.get(key);
        }

        @Nullable
        public synchronized ResourceLocation getKey(V value) {
            return keyOf.get(value);
        }
    }
}
