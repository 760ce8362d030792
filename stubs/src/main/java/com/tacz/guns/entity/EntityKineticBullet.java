// Stand-in for the gun mod's bullet entity: a position and a motion per tick.
package com.tacz.guns.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityKineticBullet extends Entity {
    /**
     * Its factory returns null, unlike the gun mod's, which builds a bullet.
     */
    public static final EntityType<EntityKineticBullet> TYPE =
            EntityType.Builder.<EntityKineticBullet>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.0625f, 0.0625f).m_20712_("tacz:bullet");

    public EntityKineticBullet(Level level, Vec3 position, Vec3 motion) {
        super(TYPE, level);
        m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        m_20256_(motion);
    }
}
