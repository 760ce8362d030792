// Stand-in for Minecraft's food data.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;

    /** getFoodLevel, setFoodLevel, getSaturationLevel, setSaturation */
    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int value) {
        foodLevel = value;
    }

    public float m_38722_() {
        return saturationLevel;
    }

    public void m_38717_(float value) {
        saturationLevel = value;
    }
}
