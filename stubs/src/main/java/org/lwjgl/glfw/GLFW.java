// Stand-in for LWJGL's GLFW bindings: the key and mouse-button codes the mod names, and the window's
// physical mouse-button state, which the host sets when it presses and releases buttons.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;

    public static final int GLFW_KEY_B = 66;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_W = 87;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;

    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_MOUSE_BUTTON_MIDDLE = 2;
    public static final int GLFW_MOUSE_BUTTON_4 = 3;
    public static final int GLFW_MOUSE_BUTTON_5 = 4;

    private static final Set<Integer> BUTTONS_DOWN = new HashSet<>();

    public static int glfwGetMouseButton(long window, int button) {
        return BUTTONS_DOWN.contains(button) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** Host: physical mouse-button state. */
    public static void setMouseButton(int button, boolean down) {
        if (down) BUTTONS_DOWN.add(button);
        else BUTTONS_DOWN.remove(button);
    }

    /** Host: every button up. */
    public static void releaseAllMouseButtons() {
        BUTTONS_DOWN.clear();
    }
}
