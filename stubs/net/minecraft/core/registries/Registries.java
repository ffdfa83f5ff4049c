// Stand-in for Minecraft's Registries: the registry keys the Murder Mystery mod uses.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registries {
    // DIMENSION
    public static final ResourceKey<Object> f_256858_ =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "dimension"));
}
