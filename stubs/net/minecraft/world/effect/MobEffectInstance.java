// Stand-in for Minecraft's MobEffectInstance: an effect with its duration and amplifier (kept, not applied).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffects.MobEffect effect;
    private final int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffects.MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffects.MobEffect getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", duration: " + duration;
    }
}
