// Stand-in for Forge's vanilla GUI overlays, in the game's drawing order.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR("hotbar"), PLAYER_HEALTH("player_health"), ARMOR_LEVEL("armor_level"), FOOD_LEVEL("food_level"),
    AIR_LEVEL("air_level"), JUMP_BAR("jump_bar"), EXPERIENCE_BAR("experience_bar"), POTION_ICONS("potion_icons");

    private final NamedGuiOverlay overlay;

    VanillaGuiOverlay(String id) {
        overlay = new NamedGuiOverlay(new ResourceLocation("minecraft", id));
    }

    public ResourceLocation id() {
        return overlay.id();
    }

    public NamedGuiOverlay type() {
        return overlay;
    }
}
