// Stand-in for the gun mod's gun data.
package com.tacz.guns.resource.pojo.data.gun;

import java.util.List;

import com.tacz.guns.api.item.gun.FireMode;

import net.minecraft.resources.ResourceLocation;

public class GunData {
    private final ResourceLocation ammoId;
    private final int ammoAmount;
    private final List<FireMode> fireModeSet;
    private final BulletData bulletData;

    public GunData(ResourceLocation ammoId, int ammoAmount, List<FireMode> fireModeSet, BulletData bulletData) {
        this.ammoId = ammoId;
        this.ammoAmount = ammoAmount;
        this.fireModeSet = fireModeSet;
        this.bulletData = bulletData;
    }

    public ResourceLocation getAmmoId() {
        return ammoId;
    }

    public int getAmmoAmount() {
        return ammoAmount;
    }

    public List<FireMode> getFireModeSet() {
        return fireModeSet;
    }

    public BulletData getBulletData() {
        return bulletData;
    }
}
