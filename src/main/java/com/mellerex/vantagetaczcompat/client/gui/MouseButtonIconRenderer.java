/*
 * Draws one mouse-button icon from a horizontal sprite sheet of five 67-pixel squares, scaling it
 * to a requested size. buttonToIndex picks the column, renderIcon turns it into a texture offset
 * and scales the pose stack when needed, and renderIconVerticallyCentered places a 16-pixel icon
 * within a row.
 */
package com.mellerex.vantagetaczcompat.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

public final class MouseButtonIconRenderer {

    private MouseButtonIconRenderer() {}

    public static final ResourceLocation TEXTURE =
            new ResourceLocation("vantagetaczcompat", "textures/gui/mouse_buttons.png");

    public static final int SOURCE_ICON_SIZE = 67;
    public static final int ICON_COUNT = 5;
    /**
     * The sheet is 335 by 67 pixels, which the blit calls need in order to map u and v into
     * texture coordinates.
     */
    public static final int SHEET_WIDTH = SOURCE_ICON_SIZE * ICON_COUNT;
    public static final int SHEET_HEIGHT = SOURCE_ICON_SIZE;
    public static final int DISPLAY_ICON_SIZE = 16;

    public static final int INDEX_LEFT     = 0;
    public static final int INDEX_RIGHT    = 1;
    public static final int INDEX_MIDDLE   = 2;
    public static final int INDEX_SIDE1    = 3;
    public static final int INDEX_SIDE2    = 4;

    /**
     * Any button outside the five known GLFW buttons falls back to the first side-button icon.
     */
    public static int buttonToIndex(int glfwButton) {
        return switch (glfwButton) {
            case GLFW.GLFW_MOUSE_BUTTON_LEFT   -> INDEX_LEFT;
            case GLFW.GLFW_MOUSE_BUTTON_RIGHT  -> INDEX_RIGHT;
            case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> INDEX_MIDDLE;
            case GLFW.GLFW_MOUSE_BUTTON_4      -> INDEX_SIDE1;
            case GLFW.GLFW_MOUSE_BUTTON_5      -> INDEX_SIDE2;
            default -> INDEX_SIDE1;
        };
    }

    public static void renderIcon(GuiGraphics graphics, int x, int y, int glfwButton) {
        renderIcon(graphics, x, y, glfwButton, DISPLAY_ICON_SIZE);
    }

    public static void renderIcon(GuiGraphics graphics, int x, int y, int glfwButton, int displaySize) {
        int index = buttonToIndex(glfwButton);
        // Column offset into the sheet; for example, the middle button (index 2) reads from u =
        // 134.
        int u = index * SOURCE_ICON_SIZE;
        int v = 0;

        // At native size the icon is blitted directly; otherwise it is drawn at 0,0 under a
        // translate-then-scale, e.g. 16 / 67 ≈ 0.239, so the 67-pixel source lands at x,y as
        // displaySize pixels, and the push and pop keep that scale from affecting later drawing.
        if (displaySize == SOURCE_ICON_SIZE) {
            graphics.m_280163_(
                    TEXTURE,
                    x, y,
                    (float) u, (float) v,
                    SOURCE_ICON_SIZE, SOURCE_ICON_SIZE,
                    SHEET_WIDTH, SHEET_HEIGHT);
        } else {
            PoseStack pose = graphics.m_280168_();
            pose.m_85836_();

            float scale = (float) displaySize / SOURCE_ICON_SIZE;
            pose.m_252880_(x, y, 0);
            pose.m_85841_(scale, scale, 1.0f);

            graphics.m_280163_(
                    TEXTURE,
                    0, 0,
                    (float) u, (float) v,
                    SOURCE_ICON_SIZE, SOURCE_ICON_SIZE,
                    SHEET_WIDTH, SHEET_HEIGHT);

            pose.m_85849_();
        }
    }

    public static void renderIconVerticallyCentered(GuiGraphics graphics, int x, int rowTop, int rowHeight, int glfwButton) {
        // Integer division rounds the centering down, so a 21-pixel row places the icon 2 pixels
        // below rowTop.
        int iconY = rowTop + (rowHeight - DISPLAY_ICON_SIZE) / 2;
        renderIcon(graphics, x, iconY, glfwButton);
    }
}
