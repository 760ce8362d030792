// Stand-in for the gun mod's client gun display.
package com.tacz.guns.client.resource;

import net.minecraft.resources.ResourceLocation;

public record GunDisplayInstance(ResourceLocation gunId) {}
