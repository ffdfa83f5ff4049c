// Stand-in for Minecraft's DamageSources: the level's factory of damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    // mobAttack
    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource(mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(player);
    }
}
