// Stand-in for Minecraft's local player: each aiStep starts a sprint when the sprint key is held
// while moving forward (and stops it when forward input stops), then moves by its motion.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import standin.Recorder;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    /** input */
    public Input f_108618_ = new Input();
    /** yBob, xBob, yBobO, xBobO */
    public float f_108585_;
    public float f_108586_;
    public float f_108587_;
    public float f_108588_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Recorder.log("client message " + message.getString());
    }

    @Override
    public void m_8107_() {
        boolean forward = f_108618_.f_108567_ > 0;
        if (!m_20142_() && forward && minecraft.f_91066_.f_92091_.m_90857_()) {
            this.m_6858_(true);
        }
        if (m_20142_() && !forward) {
            this.m_6858_(false);
        }
        super.m_8107_();
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        m_20334_(motion.f_82479_ * 0.546, m_20096_() ? 0 : motion.f_82480_, motion.f_82481_ * 0.546);
    }
}
