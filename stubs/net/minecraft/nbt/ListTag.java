// Stand-in for Minecraft's ListTag: a list of NBT values that all share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    @Override
    public Tag get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, Tag tag) {
        items.add(index, tag);
    }

    // getCompound
    public CompoundTag m_128728_(int index) {
        // Throws where the game returns an empty CompoundTag.
        return (CompoundTag) items.get(index);
    }

    // getString
    public String m_128778_(int index) {
        return ((StringTag) items.get(index)).getAsString();
    }
}
