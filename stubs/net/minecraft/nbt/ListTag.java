// Stand-in for Minecraft's ListTag: a list of NBT values that all share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public ListTag() {
    }

    // The type of the elements, 0 while the list is empty.
    public int getElementType() {
        return items.isEmpty() ? 0 : items.get(0).getId();
    }

    private void checkType(Tag tag) {
        if (tag == null) {
            throw new NullPointerException("null tag in a ListTag");
        }
        int type = getElementType();
        if (type != 0 && tag.getId() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
    }

    @Override
    public Tag get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        if (items.size() > 1) {
            checkType(tag);
        } else if (tag == null) {
            throw new NullPointerException("null tag in a ListTag");
        }
        return items.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        items.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return items.remove(index);
    }

    // getCompound: an empty compound when absent or not a compound
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof CompoundTag c) {
            return c;
        }
        return new CompoundTag();
    }

    // getString: "" when absent or not a string
    public String m_128778_(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof StringTag s) {
            return s.getAsString();
        }
        return "";
    }

    @Override
    public int getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : items) {
            copy.items.add(tag.copy());
        }
        return copy;
    }
}
