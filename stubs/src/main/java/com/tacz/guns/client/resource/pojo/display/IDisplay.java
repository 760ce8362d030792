// Stand-in for the gun mod's display contract: the texture id -> file converter.
package com.tacz.guns.client.resource.pojo.display;

import net.minecraft.resources.FileToIdConverter;

public interface IDisplay {
    FileToIdConverter converter = new FileToIdConverter("textures", ".png");
}
