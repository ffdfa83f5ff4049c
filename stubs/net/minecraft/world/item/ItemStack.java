// Stand-in for Minecraft's ItemStack: an item and a count; EMPTY is air or a count of zero.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0); // EMPTY

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    // getItem
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    // getCount
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    // setCount (EMPTY stays empty)
    public void m_41764_(int count) {
        if (this != f_41583_) this.count = count;
    }

    // copy
    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count);
    }

    // is
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    // isEmpty
    public boolean m_41619_() {
        return this == f_41583_ || item == Items.AIR || count <= 0;
    }

    // getHoverName: the registry path in title case ("iron_ingot" -> "Iron Ingot")
    public Component m_41786_() {
        // Minecraft instead shows a custom name or the item's translated name.
        StringBuilder name = new StringBuilder();
        for (String word : path().split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }

    private String path() {
        return ForgeRegistries.ITEMS.getKey(m_41720_()).getPath();
    }
}
