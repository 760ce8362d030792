/*
 * Maps a hit point on a player to a BodyPart. The point is taken relative to the player, rotated
 * by the angle from m_146908_ into a local frame, and tested against fixed boxes. For an entity
 * bullet, the segment from its current vector to that vector plus its motion is first clipped
 * against the player's bounding box to find the entry point.
 */
package com.mellerex.vantagetaczcompat.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class BodyPartUtils {
    private BodyPartUtils() {}

    public static BodyPart getBodyPartFromBullet(Player player, Entity bullet) {
        Vec3 start = bullet.m_20182_();
        Vec3 delta = bullet.m_20184_();
        Vec3 end = start.m_82549_(delta);

        Vec3 hitPos = rayIntersectsAABB(start, end, player.m_20191_());
        // If this tick's segment misses the box, the segment end is used as the hit point instead.
        if (hitPos == null) hitPos = end;

        Vec3 relative = hitPos.m_82546_(player.m_20182_());
        Vec3 local = rotateToLocal(relative, player.m_146908_());
        return getBodyPartFromLocal(local);
    }

    public static BodyPart getBodyPartFromBullet(Player player, Vec3 bulletPos) {
        Vec3 relative = bulletPos.m_82546_(player.m_20182_());
        Vec3 local = rotateToLocal(relative, player.m_146908_());
        return getBodyPartFromLocal(local);
    }

    /**
     * This is a slab test. It narrows the segment parameter t, starting at 0..1, against each axis
     * pair of faces, and returns the point at the entry t, or null once the ranges stop
     * overlapping. For example, start (0,0,0), end (2,0,0) and a box with x 1..3 and y, z -1..1
     * give t 0.5..1 and return (1,0,0). A start inside the box keeps t at 0 and returns the start.
     */
    private static Vec3 rayIntersectsAABB(Vec3 start, Vec3 end, AABB box) {
        double dx = end.f_82479_ - start.f_82479_;
        double dy = end.f_82480_ - start.f_82480_;
        double dz = end.f_82481_ - start.f_82481_;

        double tmin = 0.0, tmax = 1.0;

        // A near-zero delta means the segment runs parallel to these faces, so it can only hit if
        // the start already lies between them; this branch also avoids dividing by almost zero.
        if (Math.abs(dx) < 1e-10) {
            if (start.f_82479_ < box.f_82288_ || start.f_82479_ > box.f_82291_) return null;
        } else {
            double t1 = (box.f_82288_ - start.f_82479_) / dx;
            double t2 = (box.f_82291_ - start.f_82479_) / dx;
            if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
            tmin = Math.max(tmin, t1);
            tmax = Math.min(tmax, t2);
            if (tmin > tmax) return null;
        }

        if (Math.abs(dy) < 1e-10) {
            if (start.f_82480_ < box.f_82289_ || start.f_82480_ > box.f_82292_) return null;
        } else {
            double t1 = (box.f_82289_ - start.f_82480_) / dy;
            double t2 = (box.f_82292_ - start.f_82480_) / dy;
            if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
            tmin = Math.max(tmin, t1);
            tmax = Math.min(tmax, t2);
            if (tmin > tmax) return null;
        }

        if (Math.abs(dz) < 1e-10) {
            if (start.f_82481_ < box.f_82290_ || start.f_82481_ > box.f_82293_) return null;
        } else {
            double t1 = (box.f_82290_ - start.f_82481_) / dz;
            double t2 = (box.f_82293_ - start.f_82481_) / dz;
            if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
            tmin = Math.max(tmin, t1);
            tmax = Math.min(tmax, t2);
            if (tmin > tmax) return null;
        }

        return new Vec3(
                start.f_82479_ + tmin * dx,
                start.f_82480_ + tmin * dy,
                start.f_82481_ + tmin * dz);
    }

    private static Vec3 rotateToLocal(Vec3 world, float yRotDeg) {
        double rad = Math.toRadians(yRotDeg);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        // Rotates around the vertical axis: at 90 degrees cos is 0 and sin is 1, so world (1,0,0)
        // becomes local (0,0,-1).
        double localX = world.f_82479_ * cos + world.f_82481_ * sin;
        double localZ = -world.f_82479_ * sin + world.f_82481_ * cos;
        return new Vec3(localX, world.f_82480_, localZ);
    }

    public static BodyPart getBodyPartFromLocal(Vec3 localPos) {
        double x = localPos.f_82479_;
        double y = localPos.f_82480_;
        double z = localPos.f_82481_;

        // The boxes overlap and are tested in this order, so the first match wins. Local
        // (0.3,1.0,0) lies in both the abdomen and right-leg boxes and returns ABDOMEN, while
        // (0.55,1.0,0) is past the abdomen's x limit and returns RIGHT_LEG.
        if (y >= 1.5 && y <= 2.0 && x >= -0.4 && x <= 0.4 && z >= -0.4 && z <= 0.4)
            return BodyPart.HEAD;
        if (y >= 0.8 && y <= 1.5 && x >= -0.5 && x <= 0.5 && z >= -0.4 && z <= 0.4)
            return BodyPart.ABDOMEN;
        if (x >= -0.8 && x <= -0.5 && y >= 1.2 && y <= 1.8 && z >= -0.3 && z <= 0.3)
            return BodyPart.LEFT_ARM;
        if (x >= 0.5 && x <= 0.8 && y >= 1.2 && y <= 1.8 && z >= -0.3 && z <= 0.3)
            return BodyPart.RIGHT_ARM;
        if (x >= -0.6 && x <= -0.2 && y >= 0.0 && y <= 1.2 && z >= -0.4 && z <= 0.4)
            return BodyPart.LEFT_LEG;
        if (x >= 0.2 && x <= 0.6 && y >= 0.0 && y <= 1.2 && z >= -0.4 && z <= 0.4)
            return BodyPart.RIGHT_LEG;
        return BodyPart.NONE;
    }

    // Same as getBodyPartFromBullet(Player, Vec3)
    public static BodyPart getBodyPart(Player player, Vec3 hitPos) {
        return getBodyPartFromBullet(player, hitPos);
    }
}
