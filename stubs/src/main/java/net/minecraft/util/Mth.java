// Stand-in for Minecraft's math helpers.
package net.minecraft.util;

public class Mth {
    /** ceil */
    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }

    /** lerp */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** rotLerp */
    public static float m_14189_(float delta, float start, float end) {
        float diff = end - start;
        while (diff < -180f) diff += 360f;
        while (diff >= 180f) diff -= 360f;
        return start + delta * diff;
    }
}
