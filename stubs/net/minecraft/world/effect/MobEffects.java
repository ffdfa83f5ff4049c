// Stand-in for Minecraft's MobEffects: the speed effect the mod gives panicking villagers.
package net.minecraft.world.effect;

public final class MobEffects {
    // MOVEMENT_SPEED
    public static final MobEffect f_19596_ = new MobEffect();

    public static final class MobEffect {
    }
}
