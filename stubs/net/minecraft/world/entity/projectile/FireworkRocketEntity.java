// Stand-in for Minecraft's FireworkRocketEntity: a small entity put in the level for the win celebration (no flight or blast).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Entity {
    /**
     * The item is ignored here; Minecraft keeps it for flight and explosion.
     */
    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.FIREWORK_ROCKET, level);
        m_6034_(x, y, z);
    }
}
