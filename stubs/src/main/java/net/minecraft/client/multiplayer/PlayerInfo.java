// Stand-in for Minecraft's tab-list player info (skin location).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    /** getSkinLocation */
    public ResourceLocation m_105337_() {
        // The id comes from the profile name here; Minecraft returns the loaded or default skin.
        return new ResourceLocation("minecraft", "skins/" + profile.getName().toLowerCase());
    }
}
