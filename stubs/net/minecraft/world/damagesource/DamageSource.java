// Stand-in for Minecraft's DamageSource: a kind of damage and the entity that caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    @Nullable
    private final Entity attacker;

    public DamageSource(@Nullable Entity attacker) {
        this.attacker = attacker;
    }

    // getEntity: the attacker, if any
    @Nullable
    public Entity m_7639_() {
        return attacker;
    }
}
