// Stand-in for the gun mod's extra damage data.
package com.tacz.guns.resource.pojo.data.gun;

public class ExtraDamage {
    private final float armorIgnore;

    public ExtraDamage(float armorIgnore) {
        this.armorIgnore = armorIgnore;
    }

    public float getArmorIgnore() {
        return armorIgnore;
    }
}
