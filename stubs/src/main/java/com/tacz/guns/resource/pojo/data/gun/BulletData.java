// Stand-in for the gun mod's bullet data.
package com.tacz.guns.resource.pojo.data.gun;

public class BulletData {
    private final ExtraDamage extraDamage;

    public BulletData(ExtraDamage extraDamage) {
        this.extraDamage = extraDamage;
    }

    public ExtraDamage getExtraDamage() {
        return extraDamage;
    }
}
