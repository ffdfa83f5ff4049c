package io.github.valtetor.murdermystery.common.psycho;

import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundOutcome;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.psycho.goal.AvoidPlayerGoal;
import io.github.valtetor.murdermystery.common.psycho.goal.MurderGoal;
import io.github.valtetor.murdermystery.common.psycho.goal.PlayerHuntGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;

/**
 * Per-villager AI controller for murderer villagers.
 *
 * <p>Owns goal attach/detach and stage transitions.</p>
 *
 * <p>Stages by suspicion level:
 * <ul>
 *   <li>STAGE_1_SUBTLE        — below 30</li>
 *   <li>STAGE_2_NOTICEABLE    — 30 to 69</li>
 *   <li>STAGE_3_HIGHLY_SUSPICIOUS — 70 and above, or revealed</li>
 * </ul>
 * Plus AvoidPlayerGoal attached for unrevealed killers while suspicion is in [30, 100).</p>
 */
public class PsychoAIController {

    // Goal priority constants
    private static final int GOAL_PRIORITY = 2;   // MurderGoal — core combat logic
    /**
     * In the goal selector a lower number runs first: hunt (1) beats murder (2), which beats avoid
     * (4).
     */
    private static final int AVOID_PRIORITY = 4;  // AvoidPlayerGoal — lower than murder
    private final Villager villager;
    private final boolean isDexterMode;
    private MurderGoal murderGoal;
    private AvoidPlayerGoal avoidGoal;
    private PlayerHuntGoal huntGoal;

    // Attach state
    private boolean murderAttached = false;
    /**
     * These flags mirror what this controller registered, so attach and detach calls are
     * idempotent across ticks.
     */
    private boolean avoidAttached = false;
    private boolean huntAttached = false;

    // Cached stage
    private PsychoState currentStage = null;

    /**
     * In Dexter mode the controller skips the killer check and never attaches the avoid goal.
     */
    public PsychoAIController(Villager villager, boolean isDexterMode) {
        this.villager = villager;
        this.isDexterMode = isDexterMode;
    }

    // -------------------------------------------------------------------------
    // TICK
    // -------------------------------------------------------------------------
    public void tick(ServerLevel level) {
        ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(villager);
        if (cap == null) {
            // Without a capability the tick changes nothing, and goals already attached stay.
            return;
        }

        // Frozen villagers drop their murder and avoid goals
        if (cap.isFrozen()) {
            // The hunt goal and cached stage are left as they are; no stage update happens while
            // frozen.
            detachMurder();
            detachAvoid();
            return;
        }

        MysteryGameManager mgr = MysteryGameManager.get(level);

        // If killers won, switch to hunt mode
        if (mgr.getPhase() == RoundPhase.ENDED &&
                (mgr.getOutcome() == RoundOutcome.KILLERS_WIN_VILLAGERS ||
                        mgr.getOutcome() == RoundOutcome.KILLERS_WIN_PLAYER)) {
            // This runs before the killer check, so any villager with a controller hunts after
            // these two outcomes. TIME_EXPIRED does not trigger it.
            attachHuntIfNeeded();
            detachMurder();
            detachAvoid();
            return;
        }

        // Only act during a running round
        if (mgr.getPhase() != RoundPhase.RUNNING) {
            // Resets the cached stage too, so the next running round writes its stage again.
            detachAll();
            return;
        }

        // Only act if this entity is still the designated killer for the round
        if (!isDexterMode && !cap.isKiller()) {
            detachAll();
            return;
        }

        // Attach murder goal up front
        attachMurderIfNeeded();

        // Avoid player goal: active only for killer villagers whose killer status is not
        // yet exposed, and only while suspicion is at least 30 but below 100.
        if (!isDexterMode && cap.isKiller() && !cap.isRevealed()) {
            // Suspicion 30 attaches the goal and 100 removes it, as does revealing the killer.
            int susp = cap.getSuspicionLevel();
            if (susp >= 30 && susp < 100) {
                attachAvoidIfNeeded();
            } else {
                detachAvoid();
            }
        } else {
            detachAvoid();
        }

        // Determine and apply correct behavior stage
        PsychoState target = computeStage(cap);
        // The stage is written only on change. A null currentStage after detachAll forces a write
        // on the next running tick.
        if (target != currentStage) {
            switchStage(target, cap);
        }
    }

    // -------------------------------------------------------------------------
    // STAGE MANAGEMENT
    // -------------------------------------------------------------------------

    private PsychoState computeStage(ISuspicionCapability cap) {
        // Revealed overrides suspicion: a revealed villager at suspicion 10 is still stage 3.
        if (cap.isRevealed()) return PsychoState.STAGE_3_HIGHLY_SUSPICIOUS;
        int s = cap.getSuspicionLevel();
        if (s >= 70) return PsychoState.STAGE_3_HIGHLY_SUSPICIOUS;
        if (s >= 30) return PsychoState.STAGE_2_NOTICEABLE;
        return PsychoState.STAGE_1_SUBTLE;
    }

    private void switchStage(PsychoState newStage, ISuspicionCapability cap) {
        cap.setPsychoState(newStage);
        currentStage = newStage;
    }


    // -------------------------------------------------------------------------
    // GOAL ATTACH / DETACH
    // -------------------------------------------------------------------------

    private void attachMurderIfNeeded() {
        if (murderAttached) {
            return;
        }
        // Set base attack damage to 7
        AttributeInstance attr =
                villager.m_21051_(Attributes.f_22281_);
        // Set once on the first attach and kept after detach, since nothing here resets it.
        // Without the attribute, the goal is still attached.
        if (attr != null) attr.m_22100_(7.0);

        // A fresh goal is made each time, because detachMurder drops the old instance.
        murderGoal = new MurderGoal(villager, isDexterMode);
        villager.f_21345_.m_25352_(GOAL_PRIORITY, murderGoal);
        murderAttached = true;
    }

    private void attachAvoidIfNeeded() {
        if (avoidAttached) {
            return;
        }
        avoidGoal = new AvoidPlayerGoal(villager);
        villager.f_21345_.m_25352_(AVOID_PRIORITY, avoidGoal);
        avoidAttached = true;
    }

    private void detachAvoid() {
        // Removes only a goal this controller added.
        if (avoidAttached && avoidGoal != null) {
            villager.f_21345_.m_25363_(avoidGoal);
            avoidGoal = null;
            avoidAttached = false;
        }
    }

    private void attachHuntIfNeeded() {
        if (huntAttached) {
            return;
        }
        huntGoal = new PlayerHuntGoal(villager);
        villager.f_21345_.m_25352_(1, huntGoal); // Higher priority than Murder/Avoid
        huntAttached = true;
    }

    private void detachMurder() {
        if (murderAttached && murderGoal != null) {
            villager.f_21345_.m_25363_(murderGoal);
            murderGoal = null;
            murderAttached = false;
        }
    }

    private void detachAll() {
        detachMurder();
        detachAvoid();
        if (huntAttached && huntGoal != null) {
            villager.f_21345_.m_25363_(huntGoal);
            huntGoal = null;
            huntAttached = false;
        }
        // Cleared so a later attach sequence reapplies the stage.
        currentStage = null;
    }

}
