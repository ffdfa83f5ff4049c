// Stand-in for Minecraft's MobEffectInstance: an effect (plain: not kept, not applied).
package net.minecraft.world.effect;

public class MobEffectInstance {
    /**
     * All arguments are dropped in this stub; the game's instance keeps them.
     */
    public MobEffectInstance(MobEffects.MobEffect effect, int duration, int amplifier) {
    }
}
