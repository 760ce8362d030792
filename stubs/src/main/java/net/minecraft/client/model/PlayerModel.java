// Stand-in for Minecraft's player model (adds sleeves, pants and jacket).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve, rightSleeve, leftPants, rightPants, jacket */
    public final ModelPart f_103374_;
    public final ModelPart f_103375_;
    public final ModelPart f_103376_;
    public final ModelPart f_103377_;
    public final ModelPart f_103378_;

    /**
     * The slim flag is ignored here; vanilla's PlayerModel keeps it.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        f_103374_ = part(root, "left_sleeve");
        f_103375_ = part(root, "right_sleeve");
        f_103376_ = part(root, "left_pants");
        f_103377_ = part(root, "right_pants");
        f_103378_ = part(root, "jacket");
    }
}
