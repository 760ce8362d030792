/*
 * Registers a slide key, bound to V by default, on the mod event bus, and at the end of each
 * client tick sends SlidePacket to the server for it when sliding is enabled in config. The outer
 * class handles registration, while the nested ForgeEvents class, subscribed on the Forge bus,
 * does the per-tick polling.
 */
package com.mellerex.vantagetaczcompat.client;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.network.NetworkHandler;
import com.mellerex.vantagetaczcompat.network.SlidePacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * 客户端按键处理器。
 * <p>
 * 处理滑铲按键检测。
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT,
                         bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientKeyHandler {

    private ClientKeyHandler() {}

    public static final KeyMapping SLIDE_KEY = new KeyMapping(
            "key.vantagetaczcompat.slide",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.categories.vantagetaczcompat");

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // SLIDE_KEY must be registered in this event before the tick handler below can poll it.
        event.register(SLIDE_KEY);
    }

    // ---------- 客户端 Tick（滑铲检测） ----------

    @Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT)
    public static final class ForgeEvents {

        private ForgeEvents() {}

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // ClientTickEvent fires in both START and END phases, and this filter keeps the work
            // to one pass per tick.
            if (event.phase != TickEvent.Phase.END) return;
            if (!Config.ENABLE_SLIDE.get()) return;

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91080_ != null) return;

            // Calls m_90859_ until it returns false and sends one packet for each true result.
            while (SLIDE_KEY.m_90859_()) {
                NetworkHandler.CHANNEL.sendToServer(new SlidePacket());
            }
        }
    }
}
