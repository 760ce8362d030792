// Stand-in for Minecraft's GUI drawing: every fill, text, blit, sprite and item is kept in a
// readable list instead of being drawn (blits and sprites with the shader colour as ARGB).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedCharSequence;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class GuiGraphics {
    /** One recorded draw: kind, rectangle (x0, y0, x1, y1), colour, and text or texture. */
    public record Draw(String kind, int x0, int y0, int x1, int y1, int color, String text) {}

    private final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;

    public GuiGraphics(MultiBufferSource.BufferSource buffers) {
        this.buffers = buffers;
    }

    public List<Draw> draws() {
        return draws;
    }

    public void record(Draw draw) {
        draws.add(draw);
    }

    private static int tint() {
        float[] c = RenderSystem.getShaderColor();
        return Math.round(c[3] * 255) << 24 | Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill */
    public void m_280509_(int x0, int y0, int x1, int y1, int color) {
        record(new Draw("fill", x0, y0, x1, y1, color, ""));
    }

    /** drawString(font, component, x, y, colour) */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        record(new Draw("text", x, y, x + font.m_92895_(s), y + font.f_92710_, color, s));
        return x + font.m_92895_(s);
    }

    /** Forge: drawString(font, sequence, x, y, colour, shadow) */
    public int drawString(Font font, FormattedCharSequence text, float x, float y, int color, boolean shadow) {
        record(new Draw("text", (int) x, (int) y, (int) x + font.m_92895_(text.text()), (int) y + font.f_92710_, color, text.text()));
        return (int) x + font.m_92895_(text.text());
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280430_(font, text, centerX - font.m_92852_(text) / 2, y, color);
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        record(new Draw("blit", x, y, x + width, y + height, tint(), texture + " u=" + (int) u + " v=" + (int) v));
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        record(new Draw("blit", x, y, x + width, y + height, tint(), texture + " u=" + (int) u + " v=" + (int) v));
    }

    /** blit(x, y, z, width, height, sprite) */
    public void m_280159_(int x, int y, int z, int width, int height, TextureAtlasSprite sprite) {
        record(new Draw("sprite", x, y, x + width, y + height, tint(), sprite.name().toString()));
    }

    /** renderItem: items with a custom renderer are drawn by it in the GUI context */
    public void m_280480_(ItemStack stack, int x, int y) {
        record(new Draw("item", x, y, x + 16, y + 16, 0, stack.toString()));
        BlockEntityWithoutLevelRenderer renderer = IClientItemExtensions.of(stack).getCustomRenderer();
        if (renderer != null) renderer.m_108829_(stack, ItemDisplayContext.GUI, pose, buffers, 15728880, OverlayTexture.f_118083_);
    }

    /** renderItemDecorations */
    public void m_280302_(Font font, ItemStack stack, int x, int y, String text) {
        record(new Draw("decorations", x, y, x + 16, y + 16, 0, stack.m_41613_() + " " + (stack.m_41776_() - stack.m_41773_())));
    }

    /** renderTooltip(font, stack, x, y) */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        record(new Draw("tooltip", x, y, x, y, 0, stack.m_41786_().getString()));
    }
}
