// Stand-in for Minecraft's humanoid model: named parts; a draw records the parts that are visible.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import standin.Recorder;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    protected final Map<String, ModelPart> parts = new LinkedHashMap<>();
    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;
    /** crouching */
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = part(root, "head");
        f_102809_ = part(root, "hat");
        f_102810_ = part(root, "body");
        f_102811_ = part(root, "right_arm");
        f_102812_ = part(root, "left_arm");
        f_102813_ = part(root, "right_leg");
        f_102814_ = part(root, "left_leg");
    }

    protected ModelPart part(ModelPart root, String name) {
        ModelPart p = root.m_171324_(name);
        parts.put(name, p);
        return p;
    }

    /**
     * Only logs the names of visible parts, where vanilla draws each part; this class also never
     * overrides setupAnim, so no limb is posed as vanilla's HumanoidModel does.
     */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        List<String> visible = new ArrayList<>();
        parts.forEach((name, p) -> {
            if (p.f_104207_) visible.add(name);
        });
        Recorder.log(getClass().getSimpleName() + " drawn " + visible);
    }
}
