// Stand-in for Minecraft's living entity renderer: applies the renderer's scale hook, then draws
// the model with the entity's texture (recorded).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Vector3f;
import standin.Recorder;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M f_115290_;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
    }

    /** getModel */
    public M m_7200_() {
        return f_115290_;
    }

    /** scale */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        m_7546_(entity, pose, partialTick);
        Vector3f scale = pose.m_85850_().m_252922_().getScale(new Vector3f());
        Recorder.log("entity " + m_5478_(entity) + " scale " + scale.x);
        // Skips Minecraft's body rotation, flip, animation setup and layers, and draws with
        // overlay 0 and the model's render type.
        f_115290_.m_7695_(pose, buffers.m_6299_(f_115290_.m_103119_(m_5478_(entity))), light, 0, 1, 1, 1, 1);
        pose.m_85849_();
    }
}
