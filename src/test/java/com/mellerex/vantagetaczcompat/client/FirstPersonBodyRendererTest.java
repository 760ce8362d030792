/*
 * Renders a level frame in first person and then in third person, and reads what the player model
 * drew. Twelve model parts are gathered so their visibility can be compared after the frame. Two
 * are hidden beforehand, to show the renderer restores each part's earlier state rather than
 * making every part visible.
 */
package com.mellerex.vantagetaczcompat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.mellerex.vantagetaczcompat.GameTest;

import net.minecraft.client.CameraType;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** The level stage AFTER_ENTITIES draws the local player's body and legs in first person. */
class FirstPersonBodyRendererTest extends GameTest {
    @Test
    void drawsBodyAndLegsWithHeadAndArmsHiddenThenRestoresEveryPart() {
        Game.join("Steve");
        PlayerModel<AbstractClientPlayer> m = ((PlayerRenderer) Game.client().m_91290_().m_114382_(Game.localPlayer())).m_7200_();
        ModelPart[] parts = {m.f_102808_, m.f_102809_, m.f_102810_, m.f_102811_, m.f_102812_, m.f_102813_,
                m.f_102814_, m.f_103374_, m.f_103375_, m.f_103376_, m.f_103377_, m.f_103378_};
        m.f_102809_.f_104207_ = false;
        m.f_103376_.f_104207_ = false;
        Game.renderLevel();
        assertEquals(List.of("PlayerModel drawn [body, right_leg, left_leg, left_pants, right_pants, jacket]"), Recorder.lines());
        // Indices 1 and 9 are the two parts hidden beforehand; they stay hidden, and the other ten
        // are visible again after the frame.
        for (int i = 0; i < parts.length; i++) assertEquals(i != 1 && i != 9, parts[i].f_104207_, "part " + i);

        Recorder.clear();
        Game.client().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        // With the third-person back camera the stage draws nothing. The camera is set back to
        // first person before the check so later tests start in first person.
        Game.renderLevel();
        Game.client().f_91066_.m_92157_(CameraType.FIRST_PERSON);
        assertEquals(List.of(), Recorder.lines());
    }
}
