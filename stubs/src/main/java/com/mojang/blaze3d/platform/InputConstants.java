// Stand-in for Mojang's input constants: key identities and the physical key state, which the host
// sets when it presses and releases keys.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;

public class InputConstants {
    private static final Set<Integer> DOWN = new HashSet<>();

    /** isKeyDown */
    public static boolean m_84830_(long window, int key) {
        return DOWN.contains(key);
    }

    /** Host: physical key state. */
    public static void setDown(int key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }

    /** Host: every key up. */
    public static void releaseAll() {
        DOWN.clear();
    }

    public enum Type {
        KEYSYM, MOUSE;

        /** getOrCreate */
        public Key m_84895_(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        /** getType, getValue */
        public Type m_84868_() {
            return type;
        }

        public int m_84873_() {
            return value;
        }

        /** getDisplayName */
        public Component m_84875_() {
            if (type == Type.MOUSE) return Component.m_237110_("key.mouse", value + 1);
            return value >= 32 && value < 127 ? Component.m_237113_(String.valueOf((char) value)) : Component.m_237113_("key " + value);
        }
    }
}
