// Stand-in for Minecraft's compound NBT tag: a map of named values with the game's defaults for
// missing keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** putFloat */
    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    /** putString */
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /** contains */
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** getInt */
    public int m_128451_(String key) {
        // A stored boolean gives 0 here, unlike Minecraft, where true reads as 1.
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    /** getFloat */
    public float m_128457_(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0f;
    }

    /** getString */
    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        // Only stored booleans read true; Minecraft stores them as bytes, so any nonzero number
        // does.
        return values.get(key) instanceof Boolean b && b;
    }

    /** copy */
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
