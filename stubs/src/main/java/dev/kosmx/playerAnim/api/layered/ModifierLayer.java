// Stand-in for the player animator mod's modifier layer (wraps an optional animation).
package dev.kosmx.playerAnim.api.layered;

public class ModifierLayer {
    private final Object animation;

    public ModifierLayer(Object animation) {
        this.animation = animation;
    }

    public Object getAnimation() {
        return animation;
    }
}
