// Stand-in for Minecraft's limb swing state.
package net.minecraft.world.entity;

public class WalkAnimationState {
    /** position(partialTick), speed(partialTick) */
    public float m_267590_(float partialTick) {
        return 0f;
    }

    public float m_267711_(float partialTick) {
        return 0f;
    }
}
