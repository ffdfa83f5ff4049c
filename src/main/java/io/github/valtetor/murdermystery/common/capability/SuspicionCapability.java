/*
 * In-memory store for one villager's suspicion state. A fresh entity starts as a non-killer at
 * STAGE_1_SUBTLE, with zero suspicion, no target, and not frozen or revealed. Setters store values
 * as given, except the suspicion level, which is clamped. saveNBT and loadNBT map each field to a
 * fixed key, so a save followed by a load restores the same values.
 */
package io.github.valtetor.murdermystery.common.capability;

import io.github.valtetor.murdermystery.common.psycho.PsychoState;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

public class SuspicionCapability implements ISuspicionCapability {

    private boolean killer = false;
    private PsychoState state = PsychoState.STAGE_1_SUBTLE;
    private int suspicion = 0;
    private @Nullable UUID target = null;
    /**
     * -1 means no murder time has been recorded; it is written and read back unchanged.
     */
    private long lastMurder = -1L;
    private boolean frozen = false;
    private boolean revealed = false;

    @Override
    public boolean isKiller() {
        return killer;
    }

    @Override
    public void setKiller(boolean k) {
        killer = k;
    }

    @Override
    public PsychoState getPsychoState() {
        return state;
    }

    @Override
    public void setPsychoState(PsychoState s) {
        state = s;
    }

    @Override
    public int getSuspicionLevel() {
        return suspicion;
    }

    @Override
    public void setSuspicionLevel(int v) {
        // Clamps to 0..100, so 130 stores 100 and -5 stores 0.
        suspicion = Math.max(0, Math.min(100, v));
    }

    @Override
    public @Nullable UUID getTargetUUID() {
        return target;
    }

    @Override
    public void setTargetUUID(@Nullable UUID id) {
        target = id;
    }

    @Override
    public long getLastMurderTime() {
        return lastMurder;
    }

    @Override
    public void setLastMurderTime(long t) {
        lastMurder = t;
    }

    @Override
    public boolean isFrozen() {
        return frozen;
    }

    @Override
    public void setFrozen(boolean f) {
        frozen = f;
    }

    @Override
    public boolean isRevealed() {
        return revealed;
    }

    @Override
    public void setRevealed(boolean v) {
        revealed = v;
    }

    @Override
    public void saveNBT(CompoundTag tag) {
        tag.m_128379_("Killer", killer);
        tag.m_128359_("State", state.name());
        tag.m_128405_("Susp", suspicion);
        tag.m_128356_("LastMurder", lastMurder);
        tag.m_128379_("Revealed", revealed);
        tag.m_128379_("Frozen", frozen);
        // Target is written only when set, so loadNBT can tell a missing target from a stored
        // UUID.
        if (target != null) tag.m_128362_("Target", target);
    }

    @Override
    public void loadNBT(CompoundTag tag) {
        killer = tag.m_128471_("Killer");
        // A missing or unrecognised name makes valueOf throw; the exception is swallowed and the
        // current state, STAGE_1_SUBTLE by default, is kept.
        try {
            state = PsychoState.valueOf(tag.m_128461_("State"));
        } catch (Exception ignored) {
        }
        // The loaded value bypasses setSuspicionLevel, so it is not re-clamped.
        suspicion = tag.m_128451_("Susp");
        lastMurder = tag.m_128454_("LastMurder");
        revealed = tag.m_128471_("Revealed");
        frozen = tag.m_128471_("Frozen");
        target = tag.m_128403_("Target") ? tag.m_128342_("Target") : null;
    }
}
