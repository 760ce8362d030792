// Stand-in for Minecraft's look control: turns the mob's yaw to the wanted target.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private Entity lookAt;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(entity, yMax, xMax) */
    public void m_24960_(Entity entity, float yMaxRot, float xMaxRot) {
        lookAt = entity;
    }

    /** Host: what the mob was last told to look at. */
    public Entity getLookAt() {
        return lookAt;
    }

    /** tick */
    public void m_8128_() {
        if (lookAt == null) return;
        double dx = lookAt.m_20185_() - mob.m_20185_();
        double dz = lookAt.m_20189_() - mob.m_20189_();
        mob.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
    }
}
