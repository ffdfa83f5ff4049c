// Stand-in for Minecraft's AttributeInstance: one attribute's base value on one entity.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attributes.Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attributes.Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    // setBaseValue
    public void m_22100_(double value) {
        this.baseValue = value;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public Attributes.Attribute getAttribute() {
        return attribute;
    }
}
