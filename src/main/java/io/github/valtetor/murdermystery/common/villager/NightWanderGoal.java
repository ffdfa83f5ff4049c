/*
 * Sends a villager on short random walks at night. At night the start check succeeds on a 1-in-80
 * roll per call and picks a point 3 to 12 away in a random direction, at the villager's own
 * height. Start issues a single path there. The goal continues while it is night and navigation is
 * not done, and stop clears the point.
 */
package io.github.valtetor.murdermystery.common.villager;

import java.util.EnumSet;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;

/**
 * Makes villagers wander randomly at night like real townsfolk.
 */
public class NightWanderGoal extends Goal {
    private static final Random RNG = new Random();
    private final Villager villager;
    @Nullable
    private BlockPos target;

    public NightWanderGoal(Villager villager) {
        this.villager = villager;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!(villager.m_9236_() instanceof ServerLevel level)) return false;
        // Night is tested first, so the random roll is taken only at night.
        if (level.m_46462_() && RNG.nextInt(80) == 0) { // 1/80 chance each check
            // choose random offset 3-12 blocks away
            double angle = RNG.nextDouble() * 2 * Math.PI;
            // Example: angle 0 with a roll of 0.5 gives radius 3+0.5*9=7.5, so the target lies 7.5
            // along +x before the int cast truncates it. No ground check is made on the y.
            double radius = 3 + RNG.nextDouble() * 9;
            target = new BlockPos(
                    (int) (villager.m_20185_() + Math.cos(angle) * radius),
                    (int) villager.m_20186_(),
                    (int) (villager.m_20189_() + Math.sin(angle) * radius));
            return true;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        // A villager outside a server level passes the night test; inside one, the goal ends at
        // daybreak or when navigation finishes.
        return target != null
                && (!(villager.m_9236_() instanceof ServerLevel lvl) || lvl.m_46462_())
                && !villager.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        // The path is issued once here, not every tick, at 0.28.
        if (target != null)
            villager.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 0.28);
    }

    @Override
    public void m_8041_() {
        target = null;
    }
}
