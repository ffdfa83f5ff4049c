// Stand-in for Minecraft's ParticleTypes: the particles the Murder Mystery mod sends (plain, named only).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public record Particle(String name) {
    }

    // DAMAGE_INDICATOR (blood)
    public static final Particle f_123798_ = new Particle("damage_indicator");
    // DRIPPING_WATER (sweat)
    public static final Particle f_123803_ = new Particle("dripping_water");
}
