/*
 * On every server-side TACZ shot, passes the shooter's level and position to
 * SoldierEntity.broadcastAlert.
 */
package com.mellerex.vantagetaczcompat.handler;

import com.mellerex.vantagetaczcompat.entity.SoldierEntity;
import com.tacz.guns.api.event.common.GunShootEvent;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 枪弹发射事件处理器：服务端开火时以射手位置向士兵广播枪声警报。
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat")
public final class GunfireAlertHandler {

    private GunfireAlertHandler() {
    }

    @SubscribeEvent
    public static void onGunShoot(GunShootEvent event) {
        // Client-side shot events are skipped, so each shot is broadcast only from the server
        // side.
        if (event.getLogicalSide().isClient()) {
            return;
        }
        Vec3 source = event.getShooter().m_20182_();
        SoldierEntity.broadcastAlert(event.getShooter().m_9236_(), source);
    }
}
