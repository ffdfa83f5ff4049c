/*
 * Turns a villager into a melee attacker of one randomly chosen player. The constructor applies
 * the damage buff once and claims move, look and target flags. The start check picks one player
 * uniformly and succeeds only if that pick is alive. Start then sets that player as the villager's
 * target and resets the cooldown, and the goal continues until the player dies. Ticks either
 * chase, strike, or wait out the cooldown after a strike.
 */
package io.github.valtetor.murdermystery.common.psycho.goal;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Items;

/**
 * Targets a random player and attacks it with direct melee hits.
 */
public class PlayerHuntGoal extends Goal {
    /**
     * It is shared by all instances and created without a seed, so picks differ between runs.
     */
    private static final Random RNG = new Random();
    private final Villager villager;
    @Nullable
    private ServerPlayer target;
    private int hitCd = 0;

    public PlayerHuntGoal(Villager villager) {
        this.villager = villager;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.TARGET));
        // buff villager damage
        AttributeInstance attr = villager.m_21051_(Attributes.f_22281_);
        // The buff is set at construction rather than at start, so it holds whether or not the
        // goal ever runs.
        if (attr != null) attr.m_22100_(8.0);
    }

    @Override
    public boolean m_8036_() {
        if (!(villager.m_9236_() instanceof ServerLevel level)) return false;
        List<ServerPlayer> players = level.m_6907_();
        if (players.isEmpty()) return false;
        // The target is assigned before the liveness check, so a dead pick leaves it set but
        // returns false, and the next check rolls again.
        target = players.get(RNG.nextInt(players.size()));
        return target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // There is no distance or level limit, so pursuit lasts until the player dies or the goal
        // is stopped from outside.
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        villager.m_6710_(target);
        hitCd = 0;
    }

    @Override
    public void m_8041_() {
        villager.m_6710_(null);
        target = null;
    }

    @Override
    public void m_8037_() {
        if (target == null || !(villager.m_9236_() instanceof ServerLevel level)) return;
        // While the cooldown counts down the rest of the tick is skipped, so after a strike the
        // villager neither faces nor re-paths for 20 ticks, about one second at 20 ticks per
        // second.
        if (hitCd > 0) {
            hitCd--;
            return;
        }
        // Face & move toward target
        villager.m_21563_().m_24960_(target, 30f, 30f);
        double dist = villager.m_20270_(target);
        // Below 2.5 the villager strikes; otherwise it paths toward the target at 0.5.
        if (dist < 2.5) {
            // strike
            villager.m_6674_(InteractionHand.MAIN_HAND);
            float dmgVal = 7f;
            // When the target is using an item and either hand holds the checked item, damage
            // drops from 7 to 3.5.
            if (target.m_6117_()
                    && (target.m_21205_().m_150930_(Items.f_42740_) || target.m_21206_().m_150930_(Items.f_42740_))) {
                dmgVal *= 0.5f;
                // 50 % reduction when blocking
            }
            boolean hit = target.m_6469_(level.m_269111_().m_269333_(villager), dmgVal);
            // The cooldown starts even when the damage call reports no hit.
            hitCd = 20;
            // The villager is removed only when this very strike landed and left the target dead.
            if (hit && !target.m_6084_()) {
                villager.m_146870_();
                // if villager kills a player they also die
            }
        } else {
            villager.m_21573_().m_5624_(target, 0.5);
        }
    }
}
