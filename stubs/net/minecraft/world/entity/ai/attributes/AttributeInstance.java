// Stand-in for Minecraft's AttributeInstance: one attribute's base value on one entity.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    // setBaseValue (plain)
    public void m_22100_(double value) {
    }
}
