/*
 * Draws the local player's own model with head, hat, arms and sleeves hidden, during the
 * AFTER_ENTITIES level stage. It takes the model from the player's PlayerRenderer and saves the
 * visibility of twelve parts. It then forces the body, jacket, legs and pants on and the rest off,
 * poses the model for this frame, and draws it with offsets from BodyRenderConfig and a yaw kept
 * within BODY_MAX_DIFF of the view. After a draw the saved flags are written back, because the
 * model is the renderer's own object.
 */
package com.mellerex.vantagetaczcompat.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT)
public class FirstPersonBodyRenderer {

    @SubscribeEvent
    @SuppressWarnings("unchecked")
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every other stage returns at once, so the body is drawn only in this stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;
        if (mc.f_91080_ != null) return;
        if (!mc.f_91066_.m_92176_().m_90612_()) return;
        if (player.m_5833_()) return;

        // Assumes the renderer for a LocalPlayer is a PlayerRenderer; the cast gives access to the
        // calls used below.
        var renderer = (PlayerRenderer) mc.m_91290_().m_114382_(player);
        if (renderer == null) return;
        PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) renderer.m_7200_();
        if (model == null) return;

        float partialTick = event.getPartialTick();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();

        ResourceLocation textureLocation = renderer.m_5478_(player);

        RenderType renderType = model.m_103119_(textureLocation);
        if (renderType == null) {
            // Fallback used when the model gives no render type for the texture.
            renderType = RenderType.m_110458_(textureLocation);
        }
        VertexConsumer buffer = bufferSource.m_6299_(renderType);

        int packedLight = renderer.m_114505_(player, partialTick);

        boolean headVisible = model.f_102808_.f_104207_;
        boolean hatVisible = model.f_102809_.f_104207_;
        boolean leftArmVisible = model.f_102812_.f_104207_;
        boolean rightArmVisible = model.f_102811_.f_104207_;
        boolean leftSleeveVisible = model.f_103374_.f_104207_;
        boolean rightSleeveVisible = model.f_103375_.f_104207_;
        boolean bodyVisible = model.f_102810_.f_104207_;
        boolean jacketVisible = model.f_103378_.f_104207_;
        boolean leftLegVisible = model.f_102814_.f_104207_;
        boolean rightLegVisible = model.f_102813_.f_104207_;
        boolean leftPantsVisible = model.f_103376_.f_104207_;
        boolean rightPantsVisible = model.f_103377_.f_104207_;

        // 只显示身体和腿部，隐藏头部与手臂
        model.f_102808_.f_104207_ = false;
        model.f_102809_.f_104207_ = false;
        model.f_102812_.f_104207_ = false;
        model.f_102811_.f_104207_ = false;
        model.f_103374_.f_104207_ = false;
        model.f_103375_.f_104207_ = false;

        model.f_102810_.f_104207_ = true;
        model.f_103378_.f_104207_ = true;
        model.f_102814_.f_104207_ = true;
        model.f_102813_.f_104207_ = true;
        model.f_103376_.f_104207_ = true;
        model.f_103377_.f_104207_ = true;

        // Model fields are set from the player before posing, except f_102608_, which is zeroed
        // instead of read from the player.
        model.f_102608_ = 0.0f;
        model.f_102609_ = player.m_20159_();
        model.f_102610_ = player.m_6162_();
        model.f_102817_ = player.m_6047_();

        float limbSwing = player.f_267362_.m_267590_(partialTick);
        float limbSwingAmount = player.f_267362_.m_267711_(partialTick);
        float ageInTicks = player.f_19797_ + partialTick;

        // The model is posed from these values just before drawing, so its state matches
        // partialTick for this frame.
        model.m_6839_(player, limbSwing, limbSwingAmount, partialTick);
        model.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, player.m_6080_(), player.m_146909_());

        // The defaults of 0, 0 and 0.4 are read from BodyRenderConfig's mutable statics each
        // frame.
        float x = BodyRenderConfig.BODY_X_OFFSET;
        float y = BodyRenderConfig.BODY_Y_OFFSET;
        float z = BodyRenderConfig.BODY_Z_OFFSET;

        float bodyYRot = Mth.m_14189_(partialTick, player.f_20884_, player.f_20883_);
        // With a view yaw of 90 and a body yaw of 105, diff is 15, which is above the default 10,
        // so bodyYRot becomes 100; a body yaw of 95 is left unchanged.
        float diff = bodyYRot - player.m_146908_();
        float maxDiff = BodyRenderConfig.BODY_MAX_DIFF;
        if (diff > maxDiff) bodyYRot = player.m_146908_() + maxDiff;
        else if (diff < -maxDiff) bodyYRot = player.m_146908_() - maxDiff;

        // ========== 动作拦截检测 ==========
        if (player.m_5803_()) return;
        // Together with the check above, drawing is skipped when m_5803_, m_21255_, m_6069_ or
        // m_20143_ is true, or when m_6084_ is false.
        if (!player.m_6084_()) return;
        if (player.m_21255_()) return;
        if (player.m_6069_()) return;
        if (player.m_20143_()) return;

        if (player.m_6047_()) {
            // Replaces the Y offset instead of adding to it, so with the defaults a crouching draw
            // translates by (0, -0.2, 0.4).
            y = BodyRenderConfig.CROUCH_Y_OFFSET;
        }

        poseStack.m_85836_();
        // The yaw turn aligns the body with its own yaw, kept within maxDiff of the view, and the
        // 180-degree X turn flips the model. The translation then moves it in that rotated frame.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-bodyYRot));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0f));
        poseStack.m_252880_(x, y, z);

        // All four colour factors are 1.0, so the texture is drawn untinted and opaque.
        model.m_7695_(poseStack, buffer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        // Pops the entry pushed before the rotations, so the event's pose stack returns to its
        // earlier state for later stage handlers.
        poseStack.m_85849_();

        model.f_102808_.f_104207_ = headVisible;
        model.f_102809_.f_104207_ = hatVisible;
        model.f_102812_.f_104207_ = leftArmVisible;
        model.f_102811_.f_104207_ = rightArmVisible;
        model.f_103374_.f_104207_ = leftSleeveVisible;
        model.f_103375_.f_104207_ = rightSleeveVisible;
        model.f_102810_.f_104207_ = bodyVisible;
        model.f_103378_.f_104207_ = jacketVisible;
        model.f_102814_.f_104207_ = leftLegVisible;
        model.f_102813_.f_104207_ = rightLegVisible;
        model.f_103376_.f_104207_ = leftPantsVisible;
        model.f_103377_.f_104207_ = rightPantsVisible;
    }
}
