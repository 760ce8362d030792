/*
 * Builds the renderable state for one consumable definition. It resolves the texture location,
 * fetches the model POJO from ConsumableAssetsManager, wraps it as a ConsumableModel, and builds
 * an AnimationController over that model. All loading happens once in the constructor, and any
 * missing or failing piece leaves its field null, so every later method checks for null and
 * quietly does nothing. Callers start the looping animation on track 0 with playUseAnimation, call
 * update each frame, stop it with stopAnimation, and reset the model's animation and camera
 * transforms with cleanTransform.
 */
package com.mellerex.vantagetaczcompat.client.resource;

import com.mellerex.vantagetaczcompat.client.model.ConsumableModel;
import com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay;
import com.tacz.guns.api.client.animation.AnimationController;
import com.tacz.guns.api.client.animation.Animations;
import com.tacz.guns.api.client.animation.ObjectAnimation;
import com.tacz.guns.client.resource.pojo.animation.bedrock.BedrockAnimationFile;
import com.tacz.guns.client.resource.pojo.display.IDisplay;
import com.tacz.guns.client.resource.pojo.model.BedrockModelPOJO;
import com.tacz.guns.client.resource.pojo.model.BedrockVersion;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 消耗品展示实例：绑定 ConsumableDisplay → 模型 POJO → ConsumableModel + AnimationController
// 职责：根据模型版本选择适当的 ConsumableModel，加载模型/动画/纹理，提供播放与更新辅助
public class ConsumableDisplayInstance {
    private static final Logger LOGGER = LoggerFactory.getLogger("VantageTaCZCompat/Consumable");

    private final ConsumableDisplay display;
    private final ConsumableModel model;
    private final AnimationController controller;
    private final ResourceLocation textureLocation;

    public ConsumableDisplayInstance(ConsumableDisplay display) {
        this.display = display;
        ResourceLocation rawTex = display.getTexture();
        // 仅在纹理字段存在（非空）时进行转换
        this.textureLocation = (rawTex == null) ? null : IDisplay.converter.m_245698_(rawTex);

        // The model must load first: loadController receives it and returns null when it is null.
        this.model = loadModel(display.getModel());
        this.controller = loadController(display.getAnimation(), this.model);
    }

    @Nullable
    private ConsumableModel loadModel(ResourceLocation modelId) {
        // A definition with no model id gets no warning, only a null model.
        if (modelId == null) return null;
        BedrockModelPOJO pojo = ConsumableAssetsManager.getInstance().getModel(modelId);
        if (pojo == null) {
            LOGGER.warn("消耗品模型未找到：{}", modelId);
            return null;
        }
        try {
            // 优先尝试 LEGACY 版本，逐个版本装载为 ConsumableModel
            if (BedrockVersion.isLegacyVersion(pojo) && pojo.getGeometryModelLegacy() != null) {
                return new ConsumableModel(pojo, BedrockVersion.LEGACY);
            }
            if (BedrockVersion.isNewVersion(pojo) && pojo.getGeometryModelNew() != null) {
                return new ConsumableModel(pojo, BedrockVersion.NEW);
            }
            return null;
        } catch (Exception e) {
            LOGGER.warn("消耗品模型 {} 实例化失败：{}", modelId, e.getMessage());
            return null;
        }
    }

    @Nullable
    private AnimationController loadController(ResourceLocation animId, ConsumableModel model) {
        // No controller is built unless both the animation id and a loaded model exist. For
        // example, an animation id paired with a model that failed to load gives null.
        if (animId == null || model == null) return null;
        BedrockAnimationFile file = ConsumableAssetsManager.getInstance().getAnimation(animId);
        if (file == null) {
            LOGGER.warn("消耗品动画未找到：{}", animId);
            return null;
        }
        try {
            return Animations.createControllerFromBedrock(file, model);
        } catch (Exception e) {
            LOGGER.warn("消耗品动画控制器创建失败：{} - {}", animId, e.getMessage());
            return null;
        }
    }

    // ========== 动画播放 ==========
    /** 播放"使用"动画（循环，轨道 0），优先匹配名为 use 的动画名 */
    public void playUseAnimation() {
        if (controller == null) return;
        String animName = "use";
        // The fallback runs only when the controller has no prototype named use.
        if (!controller.containPrototype(animName)) {
            // 回退：尝试使用动画文件中的首个动画名
            BedrockAnimationFile file = ConsumableAssetsManager.getInstance().getAnimation(display.getAnimation());
            if (file != null && file.getAnimations() != null && !file.getAnimations().isEmpty()) {
                // Takes the first key in the animations map's iteration order.
                animName = file.getAnimations().keySet().iterator().next();
            }
        }
        // Checked again because the fallback may have found no name at all, or a name the
        // controller does not contain; in either case nothing plays.
        if (controller.containPrototype(animName)) {
            // Plays on track 0 in LOOP mode, with 0.1f as the final argument.
            controller.runAnimation(0, animName, ObjectAnimation.PlayType.LOOP, 0.1f);
        }
    }

    public void stopAnimation() {
        if (controller == null) return;
        // Clears track 0, the same track that playUseAnimation starts.
        controller.removeAnimation(0);
    }

    // ========== 每帧动画更新 ==========
    public void update() {
        if (controller != null) controller.update();
    }

    // ========== 变换清理 ==========
    public void cleanTransform() {
        if (model != null) {
            // Clears both the animation transforms and the camera animation transforms of the
            // model.
            model.cleanAnimationTransform();
            model.cleanCameraAnimationTransform();
        }
    }

    // ========== Getter ==========
    public ConsumableModel getModel() { return model; }
    public AnimationController getController() { return controller; }
    public ResourceLocation getTextureLocation() { return textureLocation; }
    public ConsumableDisplay getDisplay() { return display; }
}
