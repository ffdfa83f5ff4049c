// Stand-in for Minecraft's SavedData: per-level data that writes itself to a CompoundTag when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    // save
    public abstract CompoundTag m_7176_(CompoundTag tag);

    // setDirty (plain: the stand-in saves nothing)
    public void m_77762_() {
    }
}
