// Stand-in for the gun mod's animated Bedrock model: one part per bone of the geometry,
// functional renderers by bone name, the camera animation object; render only records.
package com.tacz.guns.client.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.tacz.guns.client.resource.pojo.model.BedrockModelPOJO;
import com.tacz.guns.client.resource.pojo.model.BedrockVersion;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import org.joml.Quaternionf;
import standin.Recorder;

public class BedrockAnimatedModel {
    private final Map<String, BedrockPart> parts = new LinkedHashMap<>();
    private final Map<String, Function<BedrockPart, IFunctionalRenderer>> functionalRenderers = new LinkedHashMap<>();
    private final CameraAnimationObject cameraAnimationObject = new CameraAnimationObject();

    public BedrockAnimatedModel(BedrockModelPOJO pojo, BedrockVersion version) {
        BedrockModelPOJO.GeometryPOJO geometry = version == BedrockVersion.LEGACY ? pojo.getGeometryModelLegacy() : pojo.getGeometryModelNew();
        // Makes one bare part per bone name, with no parent links or cubes, unlike the gun mod,
        // which builds the bone tree.
        for (BedrockModelPOJO.BonePOJO bone : geometry.getBones()) parts.put(bone.getName(), new BedrockPart(bone.getName()));
    }

    public void setFunctionalRenderer(String boneName, Function<BedrockPart, IFunctionalRenderer> renderer) {
        functionalRenderers.put(boneName, renderer);
    }

    /** The "root" bone, else the first bone. */
    public BedrockPart getRootNode() {
        return parts.containsKey("root") ? parts.get("root") : parts.values().stream().findFirst().orElse(null);
    }

    public CameraAnimationObject getCameraAnimationObject() {
        return cameraAnimationObject;
    }

    /**
     * Draws no geometry, only logging and running the bone renderers, while the gun mod's model
     * renders the bones' cubes.
     */
    public void render(PoseStack poseStack, ItemDisplayContext context, RenderType renderType, int light, int overlay) {
        Recorder.log("bedrock model drawn " + context + " " + renderType.texture());
        functionalRenderers.forEach((bone, factory) -> {
            BedrockPart part = parts.get(bone);
            if (part != null) factory.apply(part).render(poseStack, context, light, overlay);
        });
    }

    public void cleanAnimationTransform() {
        for (BedrockPart p : parts.values()) {
            p.offsetX = p.offsetY = p.offsetZ = 0;
            p.additionalQuaternion.identity();
        }
    }

    public void cleanCameraAnimationTransform() {
        cameraAnimationObject.rotationQuaternion.identity();
    }

    public static class CameraAnimationObject {
        public final Quaternionf rotationQuaternion = new Quaternionf();
    }
}
