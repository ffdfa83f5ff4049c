// Stand-in for Minecraft's Inventory: 36 slots (slot 0 selected, the main hand) and the offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int SIZE = 36;

    private final ItemStack[] items = new ItemStack[SIZE];
    private final int selected = 0;
    ItemStack offhand = ItemStack.f_41583_;

    Inventory() {
        m_6211_();
    }

    // clearContent: every slot and the offhand
    public void m_6211_() {
        Arrays.fill(items, ItemStack.f_41583_);
        offhand = ItemStack.f_41583_;
    }

    // tops up stacks of the same item, then fills empty slots (slot 0, the selected one, first);
    // the given stack keeps what did not fit. True if any of it fit.
    public boolean add(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        int max = stack.m_41720_().getMaxStackSize();
        for (int i = 0; i < SIZE; i++) {
            ItemStack slot = items[i];
            // Matches by item alone and skips the offhand; Minecraft also compares tags and tries
            // the offhand after the selected slot.
            if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_() && slot.m_41613_() < max) {
                int moved = Math.min(max - slot.m_41613_(), stack.m_41613_());
                slot.m_41764_(slot.m_41613_() + moved);
                stack.m_41764_(stack.m_41613_() - moved);
                if (stack.m_41613_() <= 0) return true;
            }
        }
        for (int i = 0; i < SIZE; i++) {
            if (!items[i].m_41619_()) continue;
            int moved = Math.min(max, stack.m_41613_());
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(moved);
            items[i] = placed;
            stack.m_41764_(stack.m_41613_() - moved);
            if (stack.m_41613_() <= 0) return true;
        }
        return stack.m_41613_() < before;
    }

    // the non-empty stacks, slots first, then the offhand
    public List<ItemStack> getItems() {
        List<ItemStack> list = new ArrayList<>();
        for (ItemStack stack : items) if (!stack.m_41619_()) list.add(stack);
        if (!offhand.m_41619_()) list.add(offhand);
        return list;
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    public void setSelected(ItemStack stack) {
        items[selected] = stack;
    }
}
