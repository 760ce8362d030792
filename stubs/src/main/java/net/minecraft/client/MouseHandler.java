// Stand-in for Minecraft's mouse handler: cursor position (GUI units), scroll and button presses.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** xpos, ypos */
    public double m_91589_() {
        return xpos;
    }

    public double m_91594_() {
        return ypos;
    }

    /** Host: moves the cursor. */
    public void setPos(double x, double y) {
        xpos = x;
        ypos = y;
    }

    /** onScroll: without a screen the wheel moves the hotbar selection */
    public void m_91526_(long window, double horizontal, double vertical) {
        if (minecraft.f_91080_ == null && minecraft.f_91074_ != null && vertical != 0) {
            minecraft.f_91074_.m_150109_().m_35988_(vertical);
        }
    }

    /** onPress: a button press goes to the open screen */
    public void m_91530_(long window, int button, int action, int modifiers) {
        if (action == 1 && minecraft.f_91080_ != null) minecraft.f_91080_.m_6375_(xpos, ypos, button);
    }
}
