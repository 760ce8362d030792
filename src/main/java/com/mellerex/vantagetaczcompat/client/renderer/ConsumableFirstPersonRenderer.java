package com.mellerex.vantagetaczcompat.client.renderer;

import com.mellerex.vantagetaczcompat.client.ConsumableUseState;
import com.mellerex.vantagetaczcompat.client.resource.ConsumableDisplayInstance;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.tacz.guns.client.renderer.item.AnimateGeoItemRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders the consumable item model in first-person using Bedrock animations.
 *
 * <p>Active while a consumable is in use. Intercepts {@link RenderHandEvent},
 * cancels the off-hand and renders the model in place of the main hand.
 *
 * <h3>Data flow</h3>
 * <ol>
 *   <li>{@link ConsumableUseState#getDisplayInstance()} → display instance and model</li>
 *   <li>Apply view sway</li>
 *   <li>Apply fixed render offset</li>
 *   <li>Position with AnimateGeoItemRenderer.applyFirstPersonPositioningTransform()</li>
 * </ol>
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ConsumableFirstPersonRenderer {

    private static final Logger LOGGER = LoggerFactory.getLogger("VTC-FP");
    /**
     * Counts main-hand render calls, not ticks, so the log rate follows the frame rate. It logs on
     * counts 0, 20, 40 and so on.
     */
    private static int logCounter = 0;

    private ConsumableFirstPersonRenderer() {
    }

    /**
     * Intercepts hand rendering. If a consumable is active, renders it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderHand(RenderHandEvent event) {
        ConsumableUseState state = ConsumableUseState.getInstance();
        if (!state.isUsing())
            return;

        // Cancel the actual hand (held item) rendering
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            event.setCanceled(true);
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Returns without cancelling, so the normal main hand is drawn when there is no player.
        if (player == null)
            return;

        if ((logCounter++ % 20) == 0) {
            var inst = state.getDisplayInstance();
            LOGGER.info("[VTC-FP] onRenderHand: hand={}, using={}, instance={}, model={}, texture={}",
                    event.getHand(), state.isUsing(),
                    inst != null,
                    inst != null ? inst.getModel() != null : false,
                    inst != null ? inst.getTextureLocation() : null);
        }

        // Render the consumable model at the hand position
        renderFirstPerson(player, event.getPoseStack(),
                event.getMultiBufferSource(), event.getPackedLight(),
                event.getPartialTick());

        // Also cancels when renderFirstPerson drew nothing because the instance or model was null.
        // The main hand is then blank during a use rather than showing the held item.
        event.setCanceled(true);
    }

    private static void renderFirstPerson(LocalPlayer player, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, float partialTick) {
        ConsumableUseState state = ConsumableUseState.getInstance();
        ConsumableDisplayInstance instance = state.getDisplayInstance();
        if (instance == null || instance.getModel() == null) {
            return;
        }

        // 更新动画状态
        instance.update();

        // Every transform until the matching pop stays local to this model.
        poseStack.m_85836_();

        // ── View sway ─────────────────────────────────────────────────
        // Difference between the view rotation and its lagged bob rotation
        float xRotOffset = Mth.m_14179_(partialTick, player.f_108588_, player.f_108586_);
        float yRotOffset = Mth.m_14179_(partialTick, player.f_108587_, player.f_108585_);
        // Sway is the current view angle minus its lagged bob angle. With a pitch of 10 and a bob
        // pitch of 4, xRot is 6 and the pose rotates by 6 × -0.1 = -0.6.
        float xRot = player.m_5686_(partialTick) - xRotOffset;
        float yRot = player.m_5675_(partialTick) - yRotOffset;
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot * -0.1f));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot * -0.1f));

        // Root-node sway
        BedrockPart rootNode = instance.getModel().getRootNode();
        if (rootNode != null) {
            // tanh softly limits the sway to ±25. An input of 10 gives about 9.5; an input of 100
            // gives about 25.
            xRot = (float) Math.tanh(xRot / 25.0f) * 25.0f;
            yRot = (float) Math.tanh(yRot / 25.0f) * 25.0f;
            // These root-node values are added to, not set, so they build up across frames unless
            // something resets them between renders. A yRot of 9.5 adds 9.5 × 0.1 / 16 / 3 ≈
            // 0.0198 to offsetX.
            rootNode.offsetX += yRot * 0.1f / 16.0f / 3.0f;
            rootNode.offsetY += -xRot * 0.1f / 16.0f / 3.0f;
            rootNode.additionalQuaternion.mul(Axis.f_252529_.m_252977_(xRot * 0.05f));
            rootNode.additionalQuaternion.mul(Axis.f_252436_.m_252977_(yRot * 0.05f));
        }

        // ── Apply render offset ──────────────────────────────────────
        // Y+1.5 fixed, then flip 180° around Z
        poseStack.m_252880_(0.0f, 1.5f, 0.0f);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180));

        // ── First-person positioning ────────────────────────────────
        AnimateGeoItemRenderer.applyFirstPersonPositioningTransform(poseStack, instance.getModel(), null);
        poseStack.m_252781_(instance.getModel().getCameraAnimationObject().rotationQuaternion);

        // Render the model with the display instance's texture
        RenderType renderType = RenderType.m_110452_(instance.getTextureLocation());
        instance.getModel().render(poseStack, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                renderType, packedLight, OverlayTexture.f_118083_);

        // Runs after render so the changes above apply to this frame's draw.
        instance.cleanTransform();

        poseStack.m_85849_();
    }
}
