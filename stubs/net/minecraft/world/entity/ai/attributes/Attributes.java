// Stand-in for Minecraft's Attributes: the attack-damage attribute the mod raises on killer villagers.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    // ATTACK_DAMAGE
    public static final Attribute f_22281_ = new Attribute();

    public static final class Attribute {
    }
}
