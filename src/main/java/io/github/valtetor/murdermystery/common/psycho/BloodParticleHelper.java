package io.github.valtetor.murdermystery.common.psycho;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;

/**
 * Utility for spawning blood particles at a murderer villager's location.
 */
public final class BloodParticleHelper {

    /** How long the Blood effect lasts (ticks) — 5 minutes at 20 ticks per second. */
    public static final long BLOOD_EFFECT_DURATION_TICKS = 20L * 60 * 5; // 6000

    /** Interval between particle spawns (ticks). */
    public static final int SPAWN_INTERVAL_TICKS = 10;

    /**
     * Static helpers only; never instantiated.
     */
    private BloodParticleHelper() {}

    /**
     * Spawns a small burst of blood particles at the villager's hands/head level.
     *
     * @param v     the villager to spawn particles on
     * @param level the server level the particles are sent through
     */
    public static void spawnBloodParticles(Villager v, ServerLevel level) {
        // Spawns 1.2 blocks above the feet, offset 0.3 each way on x only, so the pair lines up
        // along x whatever way the villager faces.
        double x = v.m_20185_();
        double y = v.m_20186_() + 1.2; // near head/hands level
        double z = v.m_20189_();

        // Two small bursts — one near each "hand" side
        level.m_8767_(
                ParticleTypes.f_123798_,
                x - 0.3, y, z,
                3,      // count
                0.05, 0.05, 0.05,  // spread
                0.0     // speed
        );
        // Mirror of the first burst at +0.3: 3 particles with 0.05 spread and no speed.
        level.m_8767_(
                ParticleTypes.f_123798_,
                x + 0.3, y, z,
                3,
                0.05, 0.05, 0.05,
                0.0
        );
    }
}
