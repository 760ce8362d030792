// Stand-in for the gun mod's damage source parts.
package com.tacz.guns.api.event.common;

public enum GunDamageSourcePart { NON_ARMOR_PIERCING, ARMOR_PIERCING }
