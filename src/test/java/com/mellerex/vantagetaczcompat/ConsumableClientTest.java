/*
 * Drives the client through key presses, mouse moves and rendered frames to check the consumable
 * wheel and the use HUD. Each test starts with B opening the wheel and R cancelling, a client use
 * state emptied of any earlier use, and a player holding a medkit, a bandage and an id-less
 * consumable. openWheelOnMedkit and pointAtMedkitOnceOpen find the medkit's slice from the
 * recorded item draws and hover it, and closeWheel waits for the screen to go. Tests chain these
 * with key releases and packets, then compare the server's use flag, the client's state and the
 * recorded draws.
 */
package com.mellerex.vantagetaczcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mellerex.vantagetaczcompat.api.ConsumableUseAPI;
import com.mellerex.vantagetaczcompat.client.ConsumableUseState;
import com.mellerex.vantagetaczcompat.client.gui.ConsumableWheelScreen;
import com.mellerex.vantagetaczcompat.client.key.ConsumableWheelKeyBinding;
import com.mellerex.vantagetaczcompat.item.ConsumableItemHelper;
import com.mellerex.vantagetaczcompat.network.ConsumableUsePacket;
import com.mellerex.vantagetaczcompat.network.NetworkHandler;
import com.mojang.blaze3d.platform.InputConstants;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.animation.ObjectAnimation;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.ExtraDamage;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** The consumable wheel on the client, and the client's use state with its views. */
class ConsumableClientTest extends GameTest {
    /**
     * Key codes the wheel and cancel bindings are set back to before each test. The HUD hint later
     * names R as the cancel key.
     */
    private static final int B = 66;
    private static final int R = 82;
    private ServerPlayer player;
    private Minecraft mc;

    @BeforeEach
    void join() {
        Game.tick(); // sessions of players no longer online are dropped
        // The client use state is one shared instance, so a use left running by an earlier test
        // would leak into this one without this call.
        ConsumableUseState.getInstance().endUse();
        // Set again each time because keysBoundToMouseButtonsOpenTheWheelAndCancelTheUse moves
        // both bindings onto mouse buttons.
        ConsumableWheelKeyBinding.WHEEL_KEY.m_90848_(InputConstants.Type.KEYSYM.m_84895_(B));
        ConsumableWheelKeyBinding.CANCEL_KEY.m_90848_(InputConstants.Type.KEYSYM.m_84895_(R));
        player = Game.join("Steve");
        player.m_21153_(30f);
        // Only the two stacks with an id get wheel slices, which is why pointAtMedkitOnceOpen
        // expects exactly two item draws.
        player.m_150109_().m_6836_(3, ConsumableItemHelper.createStack(id("medkit"), 400));
        player.m_150109_().m_6836_(5, ConsumableItemHelper.createStack(id("bandage"), 10));
        player.m_150109_().m_6836_(7, new ItemStack(VantageTaczCompat.CONSUMABLE_ITEM.get())); // no id: not on the wheel
        mc = Minecraft.m_91087_();
        Game.tick();
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation(VantageTaczCompat.MODID, path);
    }

    /**
     * Picks one frame's recorded draws of a single kind, such as "item", "tooltip", "text", "fill"
     * or "blit".
     */
    private static List<GuiGraphics.Draw> draws(GuiGraphics graphics, String kind) {
        return graphics.draws().stream().filter(d -> d.kind().equals(kind)).toList();
    }

    /** Opens the wheel with B, lets it open and points the mouse at the medkit's slice. */
    private void openWheelOnMedkit() {
        Game.press(B);
        pointAtMedkitOnceOpen();
    }

    /**
     * Kept apart from openWheelOnMedkit so a test can open the wheel with a mouse button instead
     * of B and still reuse the hover checks.
     */
    private void pointAtMedkitOnceOpen() {
        Game.tick();
        assertInstanceOf(ConsumableWheelScreen.class, mc.f_91080_);
        // The four extra ticks let the wheel finish opening before its slices are read. The medkit
        // draw's corner then serves as the hover point.
        Game.tick(4);
        List<GuiGraphics.Draw> items = draws(Game.renderGui(), "item");
        assertEquals(2, items.size());
        GuiGraphics.Draw medkit = items.stream().filter(d -> d.text().contains("medkit")).findFirst().orElseThrow();
        Game.mouse(medkit.x0(), medkit.y0());
        // A single "Medkit" tooltip confirms the hovered slice is the medkit and not the bandage.
        assertEquals(List.of("Medkit"), draws(Game.renderGui(), "tooltip").stream().map(GuiGraphics.Draw::text).toList());
    }

    /**
     * Three ticks, a frame and one more tick let the wheel finish closing before the check that no
     * screen remains.
     */
    private void closeWheel() {
        Game.tick(3);
        Game.renderGui();
        Game.tick();
        assertNull(mc.f_91080_);
    }

    @Test
    void wheelKeyOpensListsThePickUnderTheMouseAndStartsItOnRelease() {
        openWheelOnMedkit();
        // Releasing the key, not pressing it, starts the hovered consumable. The tick lets the
        // start reach the server, so both sides report the use.
        Game.release(B);
        Game.tick();
        assertTrue(ConsumableUseAPI.isUsing(player));
        assertEquals(id("medkit"), ConsumableUseState.getInstance().getCurrentConsumableId());
        closeWheel();
    }

    @Test
    void rightClickClosesTheWheelWithoutAUseAndRCancelsAUse() {
        openWheelOnMedkit();
        // Button 1 closes the wheel with nothing picked, so the later release of B has nothing to
        // start.
        Game.click(1);
        closeWheel();
        Game.release(B);
        Game.tick();
        assertFalse(ConsumableUseAPI.isUsing(player));

        openWheelOnMedkit();
        Game.release(B);
        Game.tick();
        closeWheel();
        Game.press(R);
        Game.tick();
        assertFalse(ConsumableUseAPI.isUsing(player));
        assertFalse(ConsumableUseState.getInstance().isUsing());
        // Cancelling also removes the effect the use had put on the player.
        assertFalse(player.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void keysBoundToMouseButtonsOpenTheWheelAndCancelTheUse() {
        ConsumableWheelKeyBinding.WHEEL_KEY.m_90848_(InputConstants.Type.MOUSE.m_84895_(3));
        ConsumableWheelKeyBinding.CANCEL_KEY.m_90848_(InputConstants.Type.MOUSE.m_84895_(4));
        // With the wheel key on mouse button 3, clicking and releasing that button takes the place
        // of pressing and releasing B.
        Game.click(3);
        pointAtMedkitOnceOpen();
        Game.releaseClick(3);
        Game.tick();
        assertTrue(ConsumableUseAPI.isUsing(player));
        closeWheel();

        GuiGraphics.Draw icon = draws(Game.renderGui(), "blit").stream().filter(d -> d.text().contains("mouse_buttons.png")).findFirst().orElseThrow();
        // The icon is a 67 px square cut from one sheet, and its u offset moves in steps of that
        // size: 268 = 4 × 67 here, and 134 = 2 × 67 for button 2 later.
        assertEquals(List.of(67, 67, "vantagetaczcompat:textures/gui/mouse_buttons.png u=268 v=0"), List.of(icon.x1() - icon.x0(), icon.y1() - icon.y0(), icon.text()));
        // Clicking button 4, now the cancel binding, ends the use within the tick, before the
        // button is released.
        Game.click(4);
        Game.tick();
        Game.releaseClick(4);
        assertFalse(ConsumableUseState.getInstance().isUsing());
        assertFalse(ConsumableUseAPI.isUsing(player));
    }

    @Test
    void usePacketsDriveTheStateBarFirstPersonModelAndInputLocks() {
        ResourceLocation gun = new ResourceLocation("tacz", "ak47");
        // Puts a registered gun in slot 0, so the main hand holds a gun during the use and the END
        // path has a gun to bring back.
        TimelessAPI.registerGun(gun, new CommonGunIndex("rifle", new GunData(new ResourceLocation("tacz", "762x39"), 30,
                List.of(FireMode.AUTO), new BulletData(new ExtraDamage(0.2f)))));
        player.m_150109_().m_6836_(0, GunItemBuilder.create().setId(gun).build());
        Game.tick();

        // The START packet goes straight to the client, bypassing the wheel, and applies at once.
        // The state is using, and its model runs the looping "use" animation.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ConsumableUsePacket(ConsumableUsePacket.Action.START, id("medkit")));
        ConsumableUseState state = ConsumableUseState.getInstance();
        assertTrue(state.isUsing());
        ObjectAnimation animation = state.getDisplayInstance().getController().getAnimation(0);
        assertEquals("use", animation.name);
        assertEquals(ObjectAnimation.PlayType.LOOP, animation.playType);

        // 20 of 60 ticks: a third of the 100 px bar, 2 s left, and the cancel key named.
        Game.tick(20);
        GuiGraphics gui = Game.renderGui();
        // The background from x 163 to 263 is the 100 px bar. The fill ends at 196 because 20 of
        // 60 ticks is a third, and a third of 100 truncates to 33.
        assertTrue(gui.draws().contains(new GuiGraphics.Draw("fill", 163, 148, 263, 153, 0x66000000, "")));
        assertTrue(gui.draws().contains(new GuiGraphics.Draw("fill", 163, 148, 196, 153, 0xCCFFFFFF, "")));
        List<String> texts = draws(gui, "text").stream().map(GuiGraphics.Draw::text).toList();
        // The remaining 40 ticks show as 2.0s, and the hint names the key bound to cancel.
        assertTrue(texts.containsAll(List.of("Medkit", "2.0s", "Press R to cancel")), texts.toString());
        // Bound to a mouse button (as the controls screen binds it), the hint draws that button's 67 px icon from the sheet.
        ConsumableWheelKeyBinding.CANCEL_KEY.m_90848_(InputConstants.Type.MOUSE.m_84895_(2));
        GuiGraphics.Draw icon = draws(Game.renderGui(), "blit").stream().filter(d -> d.text().contains("mouse_buttons.png")).findFirst().orElseThrow();
        assertEquals(List.of(67, 67, "vantagetaczcompat:textures/gui/mouse_buttons.png u=134 v=0"), List.of(icon.x1() - icon.x0(), icon.y1() - icon.y0(), icon.text()));

        Recorder.clear();
        // Game.renderLevel reports no hands while the use runs, and both hands once it ends.
        // Meanwhile the recorded lines show the medkit model and both arms drawn in first person,
        // with player model lines filtered out.
        assertEquals(List.of(), Game.renderLevel());
        assertEquals(List.of("bedrock model drawn FIRST_PERSON_RIGHT_HAND vantagetaczcompat:textures/consumable/medkit.png",
                "left hand drawn", "right hand drawn"), Recorder.lines().stream().filter(l -> !l.startsWith("PlayerModel")).toList());

        // Number keys and the mouse wheel leave the selected slot alone during the use.
        Game.press(51);
        Game.tick();
        Game.release(51);
        Game.scroll(-1);
        // The selected slot stays at 0 through both inputs. The key press is held back until the
        // use ends, not lost.
        assertEquals(0, Game.localPlayer().m_150109_().f_35977_);

        Recorder.clear();
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ConsumableUsePacket(ConsumableUsePacket.Action.END, id("medkit")));
        assertFalse(state.isUsing());
        // Ending the use brings the held gun back. This is recorded as its renderer set up again,
        // the gun sound stopped and its draw sound played.
        assertEquals(List.of("gun renderer init tacz:ak47", "gun sound stopped", "gun draw sound tacz:ak47"), Recorder.lines());
        assertEquals(List.of(InteractionHand.MAIN_HAND, InteractionHand.OFF_HAND), Game.renderLevel());
        Game.scroll(-1);
        // Scrolling works again right after END and moves the slot from 0 to 1. The key held back
        // during the use then moves it on to 2.
        assertEquals(1, Game.localPlayer().m_150109_().f_35977_);
        Game.tick(); // the number key pressed during the use is handled now
        assertEquals(2, Game.localPlayer().m_150109_().f_35977_);
    }
}
