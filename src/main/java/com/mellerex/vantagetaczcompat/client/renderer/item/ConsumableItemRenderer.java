/*
 * Draws a consumable stack as a flat slot-texture quad in every display context except the two
 * first-person hands, where it returns without drawing. The texture comes from reading the
 * consumable id off the stack, looking up its display in the asset manager and passing the
 * display's slot texture through IDisplay.converter, with a missingno location used when any step
 * yields null. The quad is drawn with one shared SlotModel inside a single push/pop of the pose
 * stack.
 */
package com.mellerex.vantagetaczcompat.client.renderer.item;

import com.mellerex.vantagetaczcompat.client.resource.ConsumableAssetsManager;
import com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay;
import com.mellerex.vantagetaczcompat.item.ConsumableItemHelper;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.tacz.guns.client.model.SlotModel;
import com.tacz.guns.client.resource.pojo.display.IDisplay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Custom BlockEntityWithoutLevelRenderer for non-hand item contexts.
 *
 * <p>Handles GUI / ground / third-person rendering of consumable attachments
 * by drawing the slot texture. First-person contexts render nothing here;
 * {@link com.mellerex.vantagetaczcompat.client.renderer.ConsumableFirstPersonRenderer}
 * draws the in-use model via the RenderHandEvent pipeline.
 */
@OnlyIn(Dist.CLIENT)
public class ConsumableItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Created once and reused by every call, since only the texture varies per stack.
     */
    private static final SlotModel SLOT_MODEL = new SlotModel();

    public ConsumableItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType,
                          PoseStack poseStack, MultiBufferSource bufferSource,
                          int light, int overlay) {
        // Skip first-person
        if (transformType == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND ||
            transformType == ItemDisplayContext.FIRST_PERSON_LEFT_HAND) {
            // Nothing is drawn for either first-person hand; GUI, ground and third-person contexts
            // fall through to the slot quad.
            return;
        }

        // Fallback: render slot texture in non-hand contexts
        ResourceLocation consumableId = ConsumableItemHelper.getConsumableId(stack);
        // Null stands for "no texture found" after any of the three lookups (no id, no display, no
        // slot texture), so one check below covers them all.
        ResourceLocation slotTexture = null;
        if (consumableId != null) {
            ConsumableDisplay display = ConsumableAssetsManager.getInstance().getDisplay(consumableId);
            if (display != null && display.getSlotTexture() != null) {
                slotTexture = IDisplay.converter.m_245698_(display.getSlotTexture());
            }
        }
        if (slotTexture == null) {
            // The fallback ensures the render type is always built from a non-null location.
            slotTexture = new ResourceLocation("minecraft", "missingno");
        }

        poseStack.m_85836_();
        // The translation is applied before the rotation, so the 180° turn pivots around the
        // shifted origin.
        poseStack.m_85837_(0.5, 1.5, 0.5);
        poseStack.m_252781_(Axis.f_252393_.m_252977_(180));
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110473_(slotTexture));
        SLOT_MODEL.m_7695_(poseStack, buffer, light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        // Popping restores the caller's pose so this translation and rotation don't leak into
        // later rendering.
        poseStack.m_85849_();
    }
}
