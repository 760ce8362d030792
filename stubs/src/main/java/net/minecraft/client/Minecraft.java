// Stand-in for the game client: local player, level, screen, options, window, font, input, and the
// per-tick and per-frame steps the host drives (key binds, screen tick, GUI overlays, level stage,
// hands). Drawing only records.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    /** player, level, screen, options, font, mouseHandler */
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler(this);
    private final Window window = new Window();
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private float frameTime;

    public Minecraft() {
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getWindow, getFrameTime, getMobEffectTextures, getConnection */
    public Window m_91268_() {
        return window;
    }

    public float m_91296_() {
        return frameTime;
    }

    public MobEffectTextureManager m_91306_() {
        return mobEffectTextures;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** getEntityRenderDispatcher, renderBuffers, getBlockEntityRenderDispatcher, getEntityModels */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** setScreen */
    public void m_91152_(Screen screen) {
        // Only stores the screen and initialises it; vanilla setScreen also calls removed() on the
        // old screen, turns a null screen into the title or death screen when there is no level or
        // the player is dead, and releases every key mapping.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** handleKeybinds: number keys pick the hotbar slot */
    private void m_91277_() {
        // Only the nine hotbar keys are handled here; vanilla also handles inventory, drop,
        // attack, use and other binds.
        for (int i = 0; i < 9; i++) {
            while (f_91066_.f_92056_[i].m_90859_()) f_91074_.m_150109_().f_35977_ = i;
        }
    }

    /** tick */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91074_ != null) {
            m_91277_();
            // Forward input is set straight from the key as 1 or 0, where vanilla computes it in
            // the player's own input tick.
            f_91074_.f_108618_.f_108567_ = f_91066_.f_92085_.m_90857_() ? 1.0f : 0.0f;
        }
        if (f_91073_ != null) f_91073_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host: one frame of the in-game GUI (vanilla overlays with Forge's Pre/Post events), then the screen. */
    public GuiGraphics renderGui(float partialTick) {
        frameTime = partialTick;
        GuiGraphics graphics = new GuiGraphics(renderBuffers.m_110104_());
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, partialTick, overlay.type()))) continue;
            graphics.record(new GuiGraphics.Draw("overlay", 0, 0, 0, 0, 0, overlay.id().toString()));
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, partialTick, overlay.type()));
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, (int) f_91067_.m_91589_(), (int) f_91067_.m_91594_(), partialTick);
        }
        return graphics;
    }

    /** Host: one frame of the level: the AFTER_ENTITIES stage, then each hand; returns the hands drawn. */
    public List<InteractionHand> renderLevel(float partialTick) {
        frameTime = partialTick;
        PoseStack pose = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, partialTick));
        if (pose.depth() != 1) throw new IllegalStateException("Pose stack left unbalanced by the level stage");
        List<InteractionHand> drawn = new ArrayList<>();
        for (InteractionHand hand : InteractionHand.values()) {
            PoseStack handPose = new PoseStack();
            // Full-bright light is passed for every hand, where vanilla uses the packed light at
            // the player.
            if (!MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, handPose, renderBuffers.m_110104_(), 15728880, partialTick))) {
                drawn.add(hand);
            }
            if (handPose.depth() != 1) throw new IllegalStateException("Pose stack left unbalanced by the hand render");
        }
        return drawn;
    }
}
