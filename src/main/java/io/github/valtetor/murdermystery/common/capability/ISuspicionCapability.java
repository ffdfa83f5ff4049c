/*
 * Per-entity view of a villager's role and behaviour state. Gameplay code reads and writes it
 * through get/set pairs and persists it with saveNBT and loadNBT. SuspicionCapability implements
 * it and clamps the suspicion level to 0..100.
 */
package io.github.valtetor.murdermystery.common.capability;

import io.github.valtetor.murdermystery.common.psycho.PsychoState;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

public interface ISuspicionCapability {

    boolean isKiller();

    void setKiller(boolean value);

    PsychoState getPsychoState();

    void setPsychoState(PsychoState state);

    int getSuspicionLevel();

    void setSuspicionLevel(int level);

    /**
     * Null when no target has been set.
     */
    @Nullable
    UUID getTargetUUID();

    void setTargetUUID(@Nullable UUID uuid);

    long getLastMurderTime();

    void setLastMurderTime(long time);

    boolean isFrozen();

    void setFrozen(boolean value);

    boolean isRevealed();

    void setRevealed(boolean value);

    void saveNBT(CompoundTag tag);

    void loadNBT(CompoundTag tag);
}
