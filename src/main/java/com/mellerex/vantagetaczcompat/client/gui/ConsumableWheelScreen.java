/*
 * Builds a radial menu from the local player's inventory and lets the player pick a consumable by
 * pointing at its sector. Stacks that map to the same consumable display id are grouped into one
 * sector. init scans the inventory into entries, and the first tick starts the opening animation.
 * Each render then advances a state machine (INITIALIZING, OPENING, NORMAL, CLOSING, CLOSED) that
 * scales the ring radii by animProgress, and only NORMAL does hover detection, item icons and the
 * name label. onKeyReleased sends a START packet for the hovered entry's inventory slot and begins
 * closing, a right click closes without sending anything, and the tick after CLOSED is reached
 * calls m_7379_.
 */
package com.mellerex.vantagetaczcompat.client.gui;

import com.mellerex.vantagetaczcompat.client.resource.ConsumableAssetsManager;
import com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay;
import com.mellerex.vantagetaczcompat.item.ConsumableItemHelper;
import com.mellerex.vantagetaczcompat.network.ConsumableWheelUsePacket;
import com.mellerex.vantagetaczcompat.network.NetworkHandler;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class ConsumableWheelScreen extends Screen {

    /**
     * Length of both the opening and closing animations, in units of the level clock read from
     * m_46467_ plus the partial tick; halfway through, animProgress is 0.5 and the ring spans
     * radii 10 to 50.
     */
    private static final float OPEN_ANIMATION_LENGTH = 2.5F;
    /**
     * Largest angle in radians that one quad of an arc may cover; drawPieArc rounds angle /
     * PRECISION up, so a quarter-circle sector of a four-entry wheel (about 1.5708 rad) becomes
     * 227 quads.
     */
    private static final float PRECISION = 0.0069444445F;
    private static final double TWO_PI = Math.PI * 2;
    /**
     * Full-size ring bounds in GUI pixels; once the animation is done, items sit halfway between
     * them at radius 60.
     */
    private static final int RADIUS_IN = 20;
    private static final int RADIUS_OUT = 100;
    /**
     * Colors are ARGB and drawPieArc splits them into bytes, so the leading 0x80 gives each fill
     * an alpha of 128.
     */
    private static final int BACKGROUND_COLOR = 0x80000000;
    private static final int BACKGROUND_HOVER_COLOR = 0x80FFAA00;
    private static final int INNER_COLOR = 0x80555555;

    private enum State {
        INITIALIZING,
        OPENING,
        NORMAL,
        CLOSING,
        CLOSED
    }

    /**
     * INITIALIZING lasts until the first tick, which records the start time and switches to
     * OPENING.
     */
    private State state = State.INITIALIZING;
    /**
     * Clock value when the current opening or closing animation began; closeScreen resets it so
     * closing runs its own full length.
     */
    private double startAnimation;
    private float animProgress;
    private float radiusIn;
    private float radiusOut;
    private float itemRadius;

    private final List<WheelEntry> entries = new ArrayList<>();
    /**
     * Index into entries of the hovered sector, or -1 when the pointer is off the ring, before
     * NORMAL is reached, or after closing began.
     */
    private int selectedSlot = -1;

    public ConsumableWheelScreen() {
        super(Component.m_237113_("Consumable Wheel"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // init runs again when the window is resized, so the list is rebuilt, not appended to.
        entries.clear();
        scanInventory();
    }

    /**
     * Each resulting entry holds a copy of one stack plus the summed count of all stacks sharing
     * its display id; stacks with no consumable id or no registered display are skipped.
     */
    private void scanInventory() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        Map<ResourceLocation, WheelEntry> aggregated = new HashMap<>();

        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;

            ResourceLocation displayId = ConsumableItemHelper.getConsumableId(stack);
            if (displayId == null) continue;

            ConsumableDisplay display = ConsumableAssetsManager.getInstance().getDisplay(displayId);
            if (display == null) continue;

            // For an id already seen, the count is added, but the representative stack switches
            // only if this stack's m_41776_() minus m_41773_() is strictly larger, so a tie keeps
            // the earlier slot and slotIndex always matches the copied stack.
            WheelEntry existing = aggregated.get(displayId);
            if (existing != null) {
                existing.count += stack.m_41613_();
                int existingRemain = existing.stack.m_41776_() - existing.stack.m_41773_();
                int thisRemain = stack.m_41776_() - stack.m_41773_();
                if (thisRemain > existingRemain) {
                    existing.stack = stack.m_41777_();
                    existing.slotIndex = i;
                }
            } else {
                aggregated.put(displayId, new WheelEntry(displayId, display, stack.m_41777_(), stack.m_41613_(), i));
            }
        }

        // Wheel order is the HashMap's iteration order, not inventory slot order.
        entries.addAll(aggregated.values());
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (state == State.INITIALIZING) {
            // The start time includes the partial tick so it lines up with the render-time formula
            // in updateAnimationState.
            startAnimation = f_96541_.f_91073_.m_46467_() + f_96541_.m_91296_();
            state = State.OPENING;
            animProgress = 0.0F;
        }
        // CLOSED is only set during render when the closing animation ends; the screen is actually
        // removed here on the following tick.
        if (state == State.CLOSED) {
            m_7379_();
        }
    }

    /**
     * Progress is elapsed time divided by OPEN_ANIMATION_LENGTH, e.g. 1.25 units into opening
     * gives 0.5; in NORMAL this leaves animProgress unchanged.
     */
    private void updateAnimationState(float partialTicks) {
        float val;
        switch (state) {
            case OPENING -> {
                val = (float) ((f_96541_.f_91073_.m_46467_() + partialTicks - startAnimation) / OPEN_ANIMATION_LENGTH);
                // With no entries there is nothing to animate, so the state jumps straight to
                // NORMAL (or to CLOSED below) in the same frame.
                if (val >= 1.0f || entries.isEmpty()) {
                    val = 1.0f;
                    state = State.NORMAL;
                }
                animProgress = val;
            }
            case CLOSING -> {
                // Closing runs the same curve backwards from 1 to 0, timed from the start recorded
                // by closeScreen.
                val = 1.0f - (float) ((f_96541_.f_91073_.m_46467_() + partialTicks - startAnimation) / OPEN_ANIMATION_LENGTH);
                if (val <= 0.0f || entries.isEmpty()) {
                    val = 0.0f;
                    state = State.CLOSED;
                }
                animProgress = val;
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        updateAnimationState(partialTick);

        if (state == State.CLOSED) return;

        // An empty wheel shows only a translated message centered 10 pixels above the middle and
        // skips the ring entirely.
        if (entries.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("msg.vantagetaczcompat.no_consumable"),
                    this.f_96543_ / 2, this.f_96544_ / 2 - 10, 0xFFFFFF);
            return;
        }

        boolean animated = state == State.OPENING || state == State.CLOSING;
        // While animating, radii are floored at 0.1 so the arcs do not collapse to zero at
        // progress 0.
        radiusIn = animated ? Math.max(0.1f, RADIUS_IN * animProgress) : RADIUS_IN;
        radiusOut = animated ? Math.max(0.1f, RADIUS_OUT * animProgress) : RADIUS_OUT;
        itemRadius = (radiusIn + radiusOut) * 0.5f;

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Hover is only recomputed in NORMAL; during CLOSING selectedSlot stays at the -1 that
        // closeScreen set.
        if (state == State.NORMAL) {
            selectedSlot = computeSelectedSlot(mouseX, mouseY, cx, cy);
        }

        drawBackground(graphics.m_280168_(), cx, cy);

        if (state == State.NORMAL) {
            drawItems(graphics, cx, cy);

            // The hovered entry's name is centered on the screen inside the inner disc, drawn with
            // a shadow in color -1 (0xFFFFFFFF), and its tooltip follows the mouse.
            if (selectedSlot >= 0 && selectedSlot < entries.size()) {
                WheelEntry sel = entries.get(selectedSlot);
                Component nameComp = Component.m_237115_(sel.display.getName());
                float textX = (this.f_96543_ - this.f_96547_.m_92852_(nameComp)) / 2.0f;
                float textY = (this.f_96544_ - this.f_96547_.f_92710_) / 2.0f;
                graphics.drawString(this.f_96547_, nameComp.m_7532_(), textX, textY, -1, true);
                graphics.m_280153_(this.f_96547_, sel.stack, mouseX, mouseY);
            }
        }
    }

    /**
     * All sectors and the inner disc go into one QUADS batch with position and color only, and
     * nothing is drawn until the single m_85914_ call at the end, so blending must be enabled
     * before that call.
     */
    private void drawBackground(PoseStack poseStack, float cx, float cy) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        Tesselator tessellator = Tesselator.m_85913_();
        BufferBuilder buffer = tessellator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        int n = entries.size();
        for (int i = 0; i < n; i++) {
            // Sector i spans half an entry's angle on either side of its center angle, so
            // neighboring sectors share edges and n sectors cover the whole circle.
            float s = (float) getAngleFor(i - 0.5, n);
            float e = (float) getAngleFor(i + 0.5, n);
            int color = (i == selectedSlot) ? BACKGROUND_HOVER_COLOR : BACKGROUND_COLOR;
            drawPieArc(buffer, matrix, cx, cy, radiusIn, radiusOut, s, e, color);
        }

        // The inner disc is an arc with inner radius 0: each of its quads has two vertices at the
        // center and so draws as a triangle.
        drawPieArc(buffer, matrix, cx, cy, 0, radiusIn, 0, (float) TWO_PI, INNER_COLOR);

        tessellator.m_85914_();
        RenderSystem.disableBlend();
    }

    /**
     * Approximates the ring segment between startAngle and endAngle with equal-angle quads, each
     * emitted in the order outer-start, inner-start, inner-end, outer-end.
     */
    private void drawPieArc(BufferBuilder buffer, Matrix4f matrix,
                            float cx, float cy, float radiusIn, float radiusOut,
                            float startAngle, float endAngle, int color) {
        float angle = endAngle - startAngle;
        // At least one section is drawn, even for a zero-width arc.
        int sections = Math.max(1, Mth.m_14167_(angle / PRECISION));

        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        float slice = angle / sections;
        for (int i = 0; i < sections; i++) {
            float angle1 = startAngle + i * slice;
            float angle2 = startAngle + (i + 1) * slice;

            float cos1 = (float) Math.cos(angle1);
            float sin1 = (float) Math.sin(angle1);
            float cos2 = (float) Math.cos(angle2);
            float sin2 = (float) Math.sin(angle2);

            float pos1InX = cx + radiusIn * cos1;
            float pos1InY = cy + radiusIn * sin1;
            float pos1OutX = cx + radiusOut * cos1;
            float pos1OutY = cy + radiusOut * sin1;
            float pos2OutX = cx + radiusOut * cos2;
            float pos2OutY = cy + radiusOut * sin2;
            float pos2InX = cx + radiusIn * cos2;
            float pos2InY = cy + radiusIn * sin2;

            buffer.m_252986_(matrix, pos1OutX, pos1OutY, 0).m_6122_(r, g, b, a).m_5752_();
            buffer.m_252986_(matrix, pos1InX, pos1InY, 0).m_6122_(r, g, b, a).m_5752_();
            buffer.m_252986_(matrix, pos2InX, pos2InY, 0).m_6122_(r, g, b, a).m_5752_();
            buffer.m_252986_(matrix, pos2OutX, pos2OutY, 0).m_6122_(r, g, b, a).m_5752_();
        }
    }

    /**
     * Places each item icon on the circle at itemRadius, at the same center angle its sector uses.
     */
    private void drawItems(GuiGraphics graphics, int cx, int cy) {
        int n = entries.size();
        for (int i = 0; i < n; i++) {
            float middle = (float) getAngleFor(i, n);
            float posX = cx + itemRadius * (float) Math.cos(middle);
            float posY = cy + itemRadius * (float) Math.sin(middle);
            WheelEntry entry = entries.get(i);

            // The model-view stack gets the GUI pose plus a -8,-8 shift so the 16-pixel item is
            // centered on its point; popping and reapplying after each item keeps these transforms
            // from accumulating.
            PoseStack viewModelPose = RenderSystem.getModelViewStack();
            viewModelPose.m_85836_();
            viewModelPose.m_252931_(graphics.m_280168_().m_85850_().m_252922_());
            viewModelPose.m_252880_(-8.0f, -8.0f, 0.0f);
            RenderSystem.applyModelViewMatrix();

            graphics.m_280480_(entry.stack, (int) posX, (int) posY);
            graphics.m_280302_(this.f_96547_, entry.stack, (int) posX, (int) posY, "");

            viewModelPose.m_85849_();
            RenderSystem.applyModelViewMatrix();
        }
    }

    /**
     * Returns the entry whose sector contains the pointer, or -1 when the pointer lies inside the
     * inner disc or beyond the outer ring.
     */
    private int computeSelectedSlot(int mouseX, int mouseY, int cx, int cy) {
        int n = entries.size();
        if (n == 0) return -1;

        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double d = Math.sqrt(dx * dx + dy * dy);
        if (d < radiusIn || d > radiusOut) return -1;

        // atan2 gives an angle in (-π, π], and the loops shift it by whole turns into [s0, s1),
        // the one-turn range the sectors cover; with four entries, s0 is 1.25π, so a pointer
        // straight right (angle 0) becomes 2π and falls in sector 1's range [1.75π, 2.25π).
        double a = Math.atan2(dy, dx);
        double s0 = getAngleFor(-0.5, n);
        double s1 = getAngleFor(n - 0.5, n);
        while (a < s0) a += TWO_PI;
        while (a >= s1) a -= TWO_PI;

        for (int i = 0; i < n; i++) {
            float s = (float) getAngleFor(i - 0.5, n);
            float e = (float) getAngleFor(i + 0.5, n);
            if (a >= s && a < e) return i;
        }
        return -1;
    }

    /**
     * Maps a fractional entry position to an angle: position 0 lands at 1.5π, straight up on
     * screen because y grows downward, and higher positions go clockwise; with four entries,
     * position 1 is 2π, to the right.
     */
    private double getAngleFor(double i, int numItems) {
        if (numItems == 0) return 0;
        return (i / numItems + 0.25) * TWO_PI + Math.PI;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Button 1 (right) closes without sending a packet; other buttons get the default
        // handling.
        if (button == 1) {
            closeScreen();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * If an entry is hovered in NORMAL, asks the server to start using it, naming both its chosen
     * inventory slot and its display id; it begins closing either way.
     */
    public void onKeyReleased() {
        if (state == State.NORMAL && selectedSlot >= 0 && selectedSlot < entries.size()) {
            WheelEntry sel = entries.get(selectedSlot);
            NetworkHandler.CHANNEL.sendToServer(
                    new ConsumableWheelUsePacket(
                            ConsumableWheelUsePacket.Action.START,
                            sel.slotIndex,
                            sel.displayId));
        }
        closeScreen();
    }

    /**
     * Once closing or closed, further calls return early and do not restart the animation.
     */
    private void closeScreen() {
        if (state == State.CLOSING || state == State.CLOSED) return;
        state = State.CLOSING;
        startAnimation = f_96541_.f_91073_.m_46467_() + f_96541_.m_91296_();
        animProgress = 1.0f;
        selectedSlot = -1;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * One wheel sector: a copy of the chosen representative stack, the slot it came from, and the
     * total item count across all grouped slots.
     */
    private static class WheelEntry {
        final ResourceLocation displayId;
        final ConsumableDisplay display;
        ItemStack stack;
        int count;
        int slotIndex;

        WheelEntry(ResourceLocation displayId, ConsumableDisplay display,
                   ItemStack stack, int count, int slotIndex) {
            this.displayId = displayId;
            this.display = display;
            this.stack = stack;
            this.count = count;
            this.slotIndex = slotIndex;
        }
    }
}
