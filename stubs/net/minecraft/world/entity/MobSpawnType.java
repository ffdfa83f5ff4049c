// Stand-in for Minecraft's MobSpawnType: the reason the mod gives when it spawns villagers.
package net.minecraft.world.entity;

public enum MobSpawnType {
    COMMAND
}
