// Stand-in for Minecraft's Items: the vanilla items the mod names, registered as "minecraft:<name>".
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item f_41870_ = register("white_wool", 64);
    public static final Item f_42387_ = register("iron_hoe", 1);
    public static final Item f_42405_ = register("wheat", 64);
    public static final Item f_42416_ = register("iron_ingot", 64);
    public static final Item f_42417_ = register("gold_ingot", 64);
    public static final Item f_42485_ = register("porkchop", 64);
    public static final Item f_42517_ = register("book", 64);
    public static final Item f_42526_ = register("cod", 64);
    public static final Item f_42616_ = register("emerald", 64);
    public static final Item f_42676_ = register("map", 64);
    public static final Item f_42740_ = register("shield", 1);

    /**
     * Only stack size is set; in Minecraft the hoe and shield have durability and porkchop and cod
     * are food.
     */
    private static Item register(String name, int stacksTo) {
        Item item = new Item(new Item.Properties().m_41487_(stacksTo));
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
        return item;
    }
}
