// Stand-in for Minecraft's Tag: any NBT value; ids as in Minecraft (8 string, 9 list, 10 compound).
package net.minecraft.nbt;

public interface Tag {
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    int getId();

    Tag copy();
}
