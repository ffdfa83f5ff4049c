// Stand-in for Minecraft's EntityType: the three kinds the mod meets, with their sizes.
package net.minecraft.world.entity;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;

/**
 * Holds each kind's name, width, height and eye height; names are plain strings here, where the
 * game gives translatable descriptions.
 */
public final class EntityType<T extends Entity> {
    // VILLAGER
    public static final EntityType<Villager> f_20492_ = new EntityType<>("Villager", 0.6f, 1.95f, 1.62f);
    public static final EntityType<Player> PLAYER = new EntityType<>("Player", 0.6f, 1.8f, 1.62f);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET =
            new EntityType<>("Firework Rocket", 0.25f, 0.25f, 0.2125f);

    private final String name;
    private final float width;
    private final float height;
    private final float eyeHeight;

    private EntityType(String name, float width, float height, float eyeHeight) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }
}
