// Stand-in for Forge's ForgeRegistries: the item registry (id <-> item), working both ways.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final Registry<Item> ITEMS = new Registry<>("item");

    private ForgeRegistries() {
    }

    public static final class Registry<V> {
        private final String name;
        private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> keyOf = new IdentityHashMap<>();

        Registry(String name) {
            this.name = name;
        }

        // Readable: puts the value under the id, replacing what was there.
        public synchronized void register(ResourceLocation key, V value) {
            V old = byKey.put(key, value);
            if (old != null) {
                keyOf.remove(old);
            }
            ResourceLocation oldKey = keyOf.put(value, key);
            if (oldKey != null && !oldKey.equals(key)) {
                byKey.remove(oldKey);
            }
        }

        @Nullable
        public synchronized V getValue(ResourceLocation key) {
            return byKey.get(key);
        }

        @Nullable
        public synchronized ResourceLocation getKey(V value) {
            return keyOf.get(value);
        }

        @Override
        public String toString() {
            return "Registry[" + name + "]";
        }
    }
}
