// Stand-in for Minecraft's CreativeModeTabs: the keys of some creative tabs (the mod fills tools_and_utilities).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final ResourceKey<Object> REGISTRY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "creative_mode_tab"));

    private static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = tab("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = tab("tools_and_utilities");
    private static final ResourceKey<CreativeModeTab> COMBAT = tab("combat");
    private static final ResourceKey<CreativeModeTab> INGREDIENTS = tab("ingredients");

    /**
     * A fixed four, unlike Minecraft, whose allTabs lists every tab in the creative tab registry.
     */
    public static List<ResourceKey<CreativeModeTab>> allTabs() {
        return List.of(BUILDING_BLOCKS, f_256869_, COMBAT, INGREDIENTS);
    }

    private static ResourceKey<CreativeModeTab> tab(String name) {
        return ResourceKey.m_135785_(REGISTRY, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}
