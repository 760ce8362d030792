// Stand-in for the gun mod's ammo item (tacz:ammo), the ammo id kept on the tag.
package com.tacz.guns.item;

import net.minecraft.world.item.Item;

public class AmmoItem extends Item {
    public AmmoItem() {
        super(new Item.Properties());
    }
}
