// Stand-in for Minecraft's navigation: keeps the target and walks the mob straight to it at
// speed modifier x movement speed per tick (the stand-in world has no obstacles).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    /** getTargetPos */
    public BlockPos m_26567_() {
        return target == null ? null : BlockPos.m_274561_(target.f_82479_, target.f_82480_, target.f_82481_);
    }

    /** tick */
    public void m_7638_() {
        if (target == null) return;
        Vec3 to = target.m_82546_(mob.m_20182_());
        double step = speedModifier * mob.m_21051_(Attributes.f_22279_).m_22135_();
        double dist = Math.sqrt(to.m_82557_(Vec3.f_82478_));
        if (dist <= step) {
            mob.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
            target = null;
        } else if (step > 0) {
            Vec3 next = mob.m_20182_().m_82549_(to.m_82490_(step / dist));
            mob.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        }
    }
}
