// Stand-in for Minecraft's key mapping: held state and click count, fed by the host's key presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.m_84895_(keyCode);
        ALL.add(this);
    }

    /** Forge: getKey */
    public InputConstants.Key getKey() {
        return key;
    }

    /** setKey: the controls screen binds another key */
    public void m_90848_(InputConstants.Key key) {
        this.key = key;
    }

    /** getName */
    public String m_90860_() {
        return name;
    }

    /** isDown, consumeClick */
    public boolean m_90857_() {
        return isDown;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** getTranslatedKeyMessage */
    public Component m_90863_() {
        return key.m_84875_();
    }

    /** click: a press of this key counts once for each mapping bound to it */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : ALL) if (m.key.equals(key)) m.clickCount++;
    }

    /** releaseAll */
    public static void m_90847_() {
        for (KeyMapping m : ALL) {
            m.isDown = false;
            m.clickCount = 0;
        }
    }

    /** set: held state of every mapping bound to the key */
    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping m : ALL) if (m.key.equals(key)) m.isDown = down;
    }
}
