/*
 * Makes a killer villager that is unrevealed and at suspicion 30 to 99 back away from a nearby
 * living player. m_8036_ picks the first living player within 10 blocks, m_8045_ keeps the goal
 * while the same conditions hold for that player in the same level, and m_8041_ drops the player.
 * Each tick steers six blocks directly away while the player is closer than 7 and turns the head
 * away every 21 ticks.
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
import net.minecraft.world.phys.Vec3;

/**
 * Killer-only AI goal: when not yet revealed (suspicion 30–99) and a player
 * is within {@value DETECT_RADIUS} blocks, move away while the player is closer
 * than {@value KEEP_DISTANCE} blocks, and periodically look away from them.
 */
public class AvoidPlayerGoal extends Goal
{
	/**
	 * Smaller than DETECT_RADIUS, so between 7 and 10 blocks the goal stays active but only looks
	 * away.
	 */
	private static final double KEEP_DISTANCE = 7.0;
	private static final double DETECT_RADIUS = 10.0;
	
	private final Villager villager;
	/**
	 * Set by m_8036_ and cleared by m_8041_.
	 */
	@Nullable private ServerPlayer avoiding;
	private int lookAwayCooldown = 0;
	
	public AvoidPlayerGoal(Villager villager)
	{
		this.villager = villager;
		// Claims MOVE and LOOK so other goals using those flags cannot run at the same time.
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}
	
	@Override
	public boolean m_8036_()
	{
		if (!(villager.m_9236_() instanceof ServerLevel level)) return false;
		ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(villager);
		if (cap == null || !cap.isKiller() || cap.isRevealed()) return false;
		
		int susp = cap.getSuspicionLevel();
		if (susp < 30 || susp >= 100) return false;
		
		// Pick the first living player within detect radius
		for (ServerPlayer p : level.m_6907_())
		{
			// Takes players in list order, not the nearest one.
			if (!p.m_6084_()) continue;
			if (villager.m_20270_(p) <= DETECT_RADIUS)
			{ avoiding = p; return true; }
		}
		return false;
	}
	
	@Override
	public boolean m_8045_()
	{
		ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(villager);
		if (cap == null || !cap.isKiller() || cap.isRevealed()) return false;
		int susp = cap.getSuspicionLevel();
		return susp >= 30 && susp < 100 && avoiding != null && avoiding.m_6084_()
				&& avoiding.m_9236_() == villager.m_9236_() && villager.m_20270_(avoiding) <= DETECT_RADIUS;
	}
	
	@Override
	public void m_8041_() { avoiding = null; }
	
	@Override
	public void m_8037_()
	{
		if (avoiding == null) return;
		
		double dist = villager.m_20270_(avoiding);
		if (dist < KEEP_DISTANCE)
		{
			// Move directly away
			double dx = villager.m_20185_() - avoiding.m_20185_();
			double dz = villager.m_20189_() - avoiding.m_20189_();
			// When both stand at the same x and z, the direction is undefined, so no move is
			// issued that tick; the look-away below still runs.
			double len = Math.sqrt(dx * dx + dz * dz);
			if (len > 0.0001) {
				dx /= len; dz /= len;
				// Example: villager (10,64,10), player (7,64,6): dx 3, dz 4, len 5, unit
				// (0.6,0.8), target block (13,64,14), path to (13.5,64,14.5) at speed 0.32. The
				// int cast truncates toward zero.
				BlockPos t = new BlockPos(
						(int)(villager.m_20185_() + dx * 6),
						(int)villager.m_20186_(),
						(int)(villager.m_20189_() + dz * 6));
				villager.m_21573_().m_26519_(
						t.m_123341_() + 0.5, t.m_123342_(), t.m_123343_() + 0.5, 0.32);
			}
		}
		
		// Look away from the player
		if (lookAwayCooldown-- <= 0)
		{
			// The check post-decrements, so it fires on the first tick and then every 21 ticks.
			lookAwayCooldown = 20;
			// Unnormalized offset from the player to the villager; the look point is that far
			// beyond the villager at its m_20188_() height.
			Vec3 away = villager.m_20182_().m_82546_(avoiding.m_20182_());
			villager.m_21563_().m_24950_(
					villager.m_20185_() + away.f_82479_,
					villager.m_20188_(),
					villager.m_20189_() + away.f_82481_, 30f, 30f);
		}
	}
}
