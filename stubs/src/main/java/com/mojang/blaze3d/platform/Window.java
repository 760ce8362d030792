// Stand-in for Mojang's window: a fixed GUI-scaled size and a handle.
package com.mojang.blaze3d.platform;

public class Window {
    /** getWindow (handle), getGuiScaledWidth, getGuiScaledHeight */
    public long m_85439_() {
        return 1L;
    }

    public int m_85445_() {
        return 427;
    }

    public int m_85446_() {
        return 240;
    }
}
