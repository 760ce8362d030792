// Stand-in for the gun mod's gun sound player (recorded).
package com.tacz.guns.client.sound;

import com.tacz.guns.client.resource.GunDisplayInstance;

import net.minecraft.world.entity.LivingEntity;
import standin.Recorder;

public class SoundPlayManager {
    /**
     * Only logs, while the gun mod plays real sounds.
     */
    public static void stopPlayGunSound() {
        Recorder.log("gun sound stopped");
    }

    public static void playDrawSound(LivingEntity entity, GunDisplayInstance display) {
        Recorder.log("gun draw sound " + display.gunId());
    }
}
