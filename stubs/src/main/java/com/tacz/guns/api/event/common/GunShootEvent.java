// Stand-in for the gun mod's shoot event.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

@Cancelable
public class GunShootEvent extends Event {
    private final LivingEntity shooter;
    private final LogicalSide logicalSide;

    /**
     * Drops the gun stack, which the gun mod's event keeps.
     */
    public GunShootEvent(LivingEntity shooter, ItemStack gunItemStack, LogicalSide side) {
        this.shooter = shooter;
        this.logicalSide = side;
    }

    public LivingEntity getShooter() {
        return shooter;
    }

    public LogicalSide getLogicalSide() {
        return logicalSide;
    }
}
