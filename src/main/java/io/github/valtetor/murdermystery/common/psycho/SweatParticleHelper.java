package io.github.valtetor.murdermystery.common.psycho;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;

/**
 * Spawns sweat particle effects above a villager's head.
 */
public final class SweatParticleHelper
{
	private SweatParticleHelper() {}

	/** Duration (ticks) of a sweat effect. */
	public static final long SWEAT_DURATION_TICKS = 200L;
	
	/** Spawns a few sweat drops above the villager's head. */
	public static void spawnSweatParticles(Villager villager, ServerLevel level)
	{
		double x = villager.m_20185_();
		// 0.1 above the top of the villager's height; two bursts offset 0.2 to either side in x.
		double y = villager.m_20186_() + villager.m_20206_() + 0.1;
		double z = villager.m_20189_();
		
		// 2 particles each side of head
		level.m_8767_(ParticleTypes.f_123803_, x - 0.2, y, z, 2, 0.15, 0.05, 0.15, 0.0);
		level.m_8767_(ParticleTypes.f_123803_, x + 0.2, y, z, 2, 0.15, 0.05, 0.15, 0.0);
	}
}
