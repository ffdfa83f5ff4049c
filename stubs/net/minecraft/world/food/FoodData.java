// Stand-in for Minecraft's FoodData: a player's food level and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;

    // getFoodLevel
    public int m_38702_() {
        return foodLevel;
    }

    // getSaturationLevel
    public float m_38722_() {
        return saturationLevel;
    }

    // setFoodLevel
    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    // setSaturation
    public void m_38717_(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }
}
