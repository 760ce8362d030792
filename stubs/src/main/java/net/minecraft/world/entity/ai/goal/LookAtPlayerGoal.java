// Stand-in for Minecraft's look-at-player goal: looks at the nearest entity of the class in range.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float distance;
    private Entity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.distance = distance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    /**
     * This stub takes the first listed match on every try, while the game's goal starts only by
     * random chance and picks the nearest entity.
     */
    @Override
    public boolean m_8036_() {
        lookAt = mob.m_9236_().m_45976_(lookAtType, mob.m_20191_().m_82400_(distance)).stream()
                .filter(e -> e != mob).findFirst().orElse(null);
        return lookAt != null;
    }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24960_(lookAt, 10f, 40f);
    }
}
