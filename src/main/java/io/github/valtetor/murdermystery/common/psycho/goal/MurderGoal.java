package io.github.valtetor.murdermystery.common.psycho.goal;

import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.gamestate.WinConditionHandler;
import io.github.valtetor.murdermystery.common.psycho.PsychoTickHandler;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

/**
 * Goal that is injected into a villager entity that is either:
 * <ul>
 * <li>A killer (registered as killer in {@link io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager}).
 * <li>A Dexter (isDexterMode = true), which hunts killers.
 * </ul>
 *
 * <h3>Behaviour</h3>
 * – Only runs while the round is running.
 * – Non-revealed killers hold back while a player looks at them, respect a per-stage
 * murder cooldown (shorter at night) and start only with a stage-dependent chance.
 * They target random nearby living villagers, or a nearby player when suspicion is above 90.
 * – Revealed killers chase the nearest living player.
 * – Villagers and Dexter victims are killed outright; players take 7 damage,
 * halved when blocking with a shield.
 * – Kills are reported to {@link MysteryGameManager} and the outcome is broadcast via
 * {@link WinConditionHandler}.
 */
public class MurderGoal extends Goal
{
	// ── Constants ─────────────────────────────────────────────────────────────

	/** Distance at which the Murderer can swing at a target. */
	private static final double ATTACK_DIST = 2.5;

	/** Search radius for new targets. */
	private static final double SEARCH_RADIUS = 20.0;

	/** How close human players must be for NON-REVEALED Murderers to hold back. */
	private static final double PLAYER_DETECT = 8.0;

	/** Ticks between attacks. */
	private static final int HIT_CD = 10;

	/** Distance within which a watching player holds the Murderer back. */
	private static final double GAZE_CHECK_DIST = 12.0;

	/** Dot-product threshold for "player is looking at villager". */
	private static final double GAZE_DOT_THRESHOLD = 0.90;

	// ── Per-phase murder cooldown (in ticks) ──────────────────────────────────

	/** Cooldown between murders during the night. */
	private static final long CD_NIGHT  = 500;
	/** Cooldown between murders during a Stage 1 day. */
	private static final long CD_DAY_S1 = 1800;
	/** Cooldown during a Stage 2 day. */
	private static final long CD_DAY_S2 = 1200;
	/** Cooldown during a Stage 3 day. */
	private static final long CD_DAY_S3 = 900;

	// ── Fields ────────────────────────────────────────────────────────────────

	private static final Random RNG = new Random();

	private final Villager villager;
	private final boolean isDexterMode;

	@Nullable private LivingEntity target;

	private int hitCd = 0;

	// ── Constructor ───────────────────────────────────────────────────────────

	public MurderGoal(Villager villager, boolean isDexterMode)
	{
		this.villager = villager;
		this.isDexterMode = isDexterMode;
		this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
	}

	// ── Goal.canUse ───────────────────────────────────────────────────────────

	@Override
	public boolean m_8036_()
	{
		if (!(villager.m_9236_() instanceof ServerLevel level))
			return false;

		ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(villager);
		if (cap == null)
			return false;

		// Only killer OR dexter needs this goal
		if (!isDexterMode && !cap.isKiller())
			return false;

		MysteryGameManager mgr = MysteryGameManager.get(level);
		if (mgr.getPhase() != RoundPhase.RUNNING)
			return false;

		// A Dexter never counts as revealed, so it skips the gaze, cooldown and chance checks.
		boolean revealed = !isDexterMode && cap.isRevealed();

		if (!isDexterMode && !revealed)
		{
			// Gaze check: if a player is currently watching us, don't start
			if (PsychoTickHandler.isPlayerLookingAt(villager, level, GAZE_CHECK_DIST, GAZE_DOT_THRESHOLD))
				return false;

			// Cooldown: must have waited long enough since last murder
			long now      = level.m_46467_();
			long cooldown = getCooldown(level, cap);
			// A negative last-murder time means no murder yet. At a stage 2 day with the last
			// murder at 10000, a new one can start at 11200.
			if (cap.getLastMurderTime() >= 0 && now - cap.getLastMurderTime() < cooldown)
				return false;

			// Probabilistic check: lower chance at higher psycho stages
			double chance = switch (cap.getPsychoState()) {
				case STAGE_1_SUBTLE -> 0.50;
				case STAGE_2_NOTICEABLE -> 0.20;
				case STAGE_3_HIGHLY_SUSPICIOUS -> 0.05;
			};
			// Rolled on every canUse call; 0.05 passes about one attempt in 20.
			if (RNG.nextDouble() > chance)
				return false;
		}

		LivingEntity t = findTarget(mgr, level, revealed);
		if (t == null)
			return false;
		target = t;
		return true;
	}

	@Override
	public boolean m_8045_()
	{
		if (target == null || !target.m_6084_())
			return false;
		if (!(villager.m_9236_() instanceof ServerLevel level))
			return false;
		if (MysteryGameManager.get(level).getPhase() != RoundPhase.RUNNING)
			return false;

		// Revealed Murderer never holds back from humans
		ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(villager);
		boolean revealed = !isDexterMode && cap != null && cap.isRevealed();

		if (revealed)
			return true;

		// Non-revealed killer hunting a villager backs off when a player is near
		if (!isDexterMode && target instanceof Villager)
		{
			for (ServerPlayer p : level.m_6907_())
				if (villager.m_20270_(p) < PLAYER_DETECT)
					return false;
		}

		return true;
	}

	// ── Goal.start / stop ────────────────────────────────────────────────────

	@Override
	public void m_8056_()
	{
		villager.m_6710_(target);
		hitCd = 0;
	}

	@Override
	public void m_8041_()
	{
		villager.m_6710_(null);
		target = null;
	}

	// ── Goal.tick ─────────────────────────────────────────────────────────────

	@Override
	public void m_8037_()
	{
		if (target == null)
			return;
		// During the cooldown there is no look or path update. With HIT_CD 10, swings land at most
		// every 11 ticks.
		if (hitCd > 0) { hitCd--; return; }

		villager.m_21563_().m_24960_(target, 30f, 30f);
		double dist = villager.m_20270_(target);
		if (dist >= ATTACK_DIST)
		{
			villager.m_21573_().m_5624_(target, 0.4);
			return;
		}
		doAttack();
	}

	// ── Attack ────────────────────────────────────────────────────────────────

	private void doAttack()
	{
		if (target == null || !(villager.m_9236_() instanceof ServerLevel level))
			return;
		// The cooldown is set before damage, so it applies even if the hit does nothing.
		hitCd = HIT_CD;

		villager.m_6674_(InteractionHand.MAIN_HAND);

		if (target instanceof Villager || isDexterMode)
		{
			// Villager and Dexter victims are killed outright
			target.m_6469_(level.m_269111_().m_269333_(villager), Float.MAX_VALUE);
		}
		else
		{
			float dmg = 7.0F;
			// Counts as shielding when the target is using an item while either hand holds a
			// shield. This halves 7 damage to 3.5.
			boolean shield = target.m_6117_() && (target.m_21205_().m_150930_(Items.f_42740_) || target.m_21206_().m_150930_(Items.f_42740_));
			if (shield)
				dmg *= 0.5f;
			target.m_6469_(level.m_269111_().m_269333_(villager), dmg);
		}
		// Only a death caused by this hit is reported; deaths from other sources are not reported
		// here.
		if (!target.m_6084_())
		{
			// Target died - report the kill
			onTargetKilled(level);
		}
	}

	// ── Post-kill ─────────────────────────────────────────────────────────────

	private void onTargetKilled(ServerLevel level)
	{
		if (target == null) return;
		MysteryGameManager mgr = MysteryGameManager.get(level);
		ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(villager);

		// Record time for per-phase cooldown (killer only, not Dexter mode)
		if (cap != null && !isDexterMode) cap.setLastMurderTime(level.m_46467_());

		if (isDexterMode)
		{
			// Dexter kill: the victim is a killer
			mgr.onKillerEliminatedByDexter(target.m_20148_());
			WinConditionHandler.onDexterKill(target.m_5446_().getString(), level, mgr);
		}
		else if (target instanceof ServerPlayer)
		{
			// PLAYER KILL HANDLING
			mgr.onPlayerDeath();
		}
		else
		{
			// Villager victim
			mgr.onVillagerDeath(target.m_20148_(), true, false);
		}

		// The outcome is broadcast after every kind of kill. Clearing target makes
		// canContinueToUse fail on the next check.
		WinConditionHandler.broadcastOutcome(mgr, level);
		target = null;
	}

	// ── Cooldown helper ───────────────────────────────────────────────────────

	private long getCooldown(ServerLevel level, ISuspicionCapability cap)
	{
		// At night the cooldown is a flat 500 whatever the stage.
		if (level.m_46462_())
			return CD_NIGHT;
		return switch (cap.getPsychoState()) {
			case STAGE_1_SUBTLE -> CD_DAY_S1;
			case STAGE_2_NOTICEABLE -> CD_DAY_S2;
			case STAGE_3_HIGHLY_SUSPICIOUS -> CD_DAY_S3;
		};
	}

	// ── Target finding ────────────────────────────────────────────────────────

	@Nullable
	private LivingEntity findTarget(MysteryGameManager mgr, ServerLevel level,
									boolean revealed)
	{
		// Dexter: random living killer nearby
		if (isDexterMode)
		{
			// Killer status comes from the manager, not the capability, and the goal's own
			// villager is excluded.
			List<Villager> killers = level.m_6443_(Villager.class,
					villager.m_20191_().m_82400_(SEARCH_RADIUS),
					v -> !v.m_20148_().equals(villager.m_20148_())
							&& v.m_6084_()
							&& mgr.isKiller(v.m_20148_()));
			return killers.isEmpty() ? null
					: killers.get(RNG.nextInt(killers.size()));
		}

		// Revealed Murderer: nearest living player
		if (revealed)
		{
			// A revealed killer searches 256 blocks, ignoring SEARCH_RADIUS, and picks the player
			// with the smallest d.
			List<ServerPlayer> players = level.m_6443_(ServerPlayer.class,
					villager.m_20191_().m_82400_(256),
					LivingEntity::m_6084_);

			if (players.isEmpty())
				return null;

			ServerPlayer nearest = null;
			double best = Double.MAX_VALUE;
			for (ServerPlayer p : players) {
				double d = villager.m_20280_(p);
				if (d < best) {
					best = d;
					nearest = p;
				}
			}
			return nearest;
		}

		// Non-revealed Murderer: target nearby non-killer villagers
		List<Villager> candidates = level.m_6443_(Villager.class,
				villager.m_20191_().m_82400_(SEARCH_RADIUS),
				v -> {
					if (v.m_20148_().equals(villager.m_20148_()))
						return false;
					if (!v.m_6084_())
						return false;
					if (mgr.isKiller(v.m_20148_()))
						return false;

					// Villagers without a manager profile are never targeted.
					VillagerProfile profile = mgr.getProfile(v.m_20148_());
					return profile != null && profile.isAlive();
                });
		if (!candidates.isEmpty())
			return candidates.get(RNG.nextInt(candidates.size()));

		// Fallback for HIGH SUSPICION
		ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(villager);
		// Players are a fallback only when no villager qualifies and suspicion is above 90, so 90
		// itself does not count; a random player is chosen, not the nearest.
		if (cap != null && cap.getSuspicionLevel() > 90)
		{
			List<ServerPlayer> players = level.m_6443_(ServerPlayer.class,
					villager.m_20191_().m_82400_(SEARCH_RADIUS),
					LivingEntity::m_6084_);
			if (!players.isEmpty())
				return players.get(RNG.nextInt(players.size()));
		}

		return null;
	}
}
