/*
 * Makes a villager run away from a nearby player once its cached suspicion capability reports a
 * level above 70. The start check takes the first living player in the level's list within 8 and
 * stores it in from, and the continue check keeps that player while it is alive, in the same level
 * and within 12. So a player between 8 and 12 keeps an active flee going but cannot start one.
 * Each tick recomputes a point 12 away from that player and sends the villager's navigation there,
 * and stopping clears from.
 */
package io.github.valtetor.murdermystery.common.psycho.goal;

import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;

/**
 * Flee behaviour goal for panicked villagers.
 */
public class PanicFleeGoal extends Goal {
    private final Villager villager;
    @Nullable
    private ServerPlayer from;

    public PanicFleeGoal(Villager villager) {
        this.villager = villager;
        // Only MOVE is claimed, so goals using other flags can run alongside this one.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!(villager.m_9236_() instanceof ServerLevel level)) return false;
        // Activate when suspicion level high
        ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(villager);
        // A missing capability counts as calm, and the test is strict, so exactly 70 does not
        // trigger.
        if (cap == null || cap.getSuspicionLevel() <= 70) return false;
        // Find the first living player within 8 blocks
        for (ServerPlayer p : level.m_6907_()) {
            if (!p.m_6084_()) continue;
            if (villager.m_20270_(p) <= 8f) {
                // The player is stored so the continue check and tick use the same one, and list
                // order decides which player wins when several are close.
                from = p;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return from != null && from.m_6084_() && from.m_9236_() == villager.m_9236_() && villager.m_20270_(from) <= 12f;
    }

    @Override
    public void m_8041_() {
        from = null;
    }

    @Override
    public void m_8037_() {
        if (from == null) return;
        // Flee direction = away from player
        double dx = villager.m_20185_() - from.m_20185_();
        double dz = villager.m_20189_() - from.m_20189_();
        // Only the horizontal distance is measured, and the villager's height is kept as is.
        double len = Math.sqrt(dx * dx + dz * dz);
        // With both on the same column there is no direction to normalise, so the tick does
        // nothing instead of dividing by zero.
        if (len < 1e-4) return;
        dx /= len;
        dz /= len;
        // Example: villager at x=10, z=0 and player at x=7 give dx=3 and len=3, so unit dx=1 and
        // the target is x=22, z=0. The int casts truncate toward zero, so negative coordinates
        // move up.
        BlockPos target = new BlockPos(
                (int) (villager.m_20185_() + dx * 12),
                (int) villager.m_20186_(),
                (int) (villager.m_20189_() + dz * 12));
        // The 0.5 offsets aim at the block centre, and the target is recomputed every tick so it
        // shifts as the player moves.
        villager.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 0.36);
    }
}
