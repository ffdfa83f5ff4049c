/*
 * Static helpers that link live entities to the round state. MysteryGameManager's VillagerProfile
 * is the source of truth, and the capability holds a copy of its killer, suspicion and revealed
 * values, refreshed only when syncFromManager is called. isActiveKiller combines the copied killer
 * flag with the current round phase.
 */
package io.github.valtetor.murdermystery.common.capability;

import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.psycho.PsychoTickHandler;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;

public final class SuspicionCapabilityHelper {

    private SuspicionCapabilityHelper() {
    }

    public static @Nullable ISuspicionCapability getCached(Entity entity) {
        // Returns null for entities without the capability, such as any non-villager.
        return entity.getCapability(ModCapabilities.SUSPICION).resolve().orElse(null);
    }

    public static void syncFromManager(Entity entity, ServerLevel level) {
        MysteryGameManager mgr = MysteryGameManager.get(level);
        VillagerProfile p = mgr.getProfile(entity.m_20148_());
        // A missing profile or a missing capability ends the sync silently and leaves the
        // capability unchanged.
        if (p == null) return;
        ISuspicionCapability cap = getCached(entity);
        if (cap == null) return;
        cap.setKiller(p.isKiller());
        cap.setSuspicionLevel(p.getSuspicionLevel());
        cap.setRevealed(p.isRevealed());
    }

    public static void syncFromManager(UUID entityId, ServerLevel level) {
        // Syncs each villager that findVillager returns for the id; if none is found, nothing
        // happens.
        for (Villager v : PsychoTickHandler.findVillager(entityId, level))
            syncFromManager(v, level);
    }

    public static boolean isActiveKiller(Entity e, ServerLevel level) {
        ISuspicionCapability cap = getCached(e);
        if (cap == null || !cap.isKiller()) return false;
        // A killer only counts as active while the round is RUNNING; in the lobby or after the
        // round ends this returns false.
        return MysteryGameManager.get(level).getPhase() == RoundPhase.RUNNING;
    }
}
