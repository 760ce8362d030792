package com.mellerex.vantagetaczcompat.client.key;

import com.mellerex.vantagetaczcompat.client.ConsumableUseState;
import com.mellerex.vantagetaczcompat.client.gui.ConsumableWheelScreen;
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
 * Registers the consumable wheel key (default B) and the cancel-use key (default R).
 *
 * <h3>Trigger logic</h3>
 * <ul>
 *   <li>Wheel key pressed while no consumable is in use and no screen is open → open the wheel GUI
 *       (instant, no hold delay)</li>
 *   <li>Wheel open + key released → notify the wheel screen</li>
 *   <li>Cancel key pressed while a consumable is in use → cancel the use</li>
 * </ul>
 */
@Mod.EventBusSubscriber(
        modid = "vantagetaczcompat",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.MOD
)
public final class ConsumableWheelKeyBinding {

    /**
     * Never instantiated; the key mappings and handlers are all static.
     */
    private ConsumableWheelKeyBinding() {}

    /**
     * Wheel open/close key — Default value is 66.
     * B key GLFW=66; Left Ctrl GLFW=341.
     */
    public static final KeyMapping WHEEL_KEY = new KeyMapping(
            "key.vantagetaczcompat.consumable_wheel",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            "key.categories.vantagetaczcompat"
    );

    /**
     * Cancel-use key — Default: R key (GLFW=82).
     */
    public static final KeyMapping CANCEL_KEY = new KeyMapping(
            "key.vantagetaczcompat.consumable_cancel",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "key.categories.vantagetaczcompat"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Both mappings must be registered here before any tick polls them.
        event.register(WHEEL_KEY);
        event.register(CANCEL_KEY);
    }

    /** Forge-bus subscriber that uses {@link TickEvent.ClientTickEvent}. */
    @Mod.EventBusSubscriber(
            modid = "vantagetaczcompat",
            value = Dist.CLIENT
    )
    public static final class ForgeEvents {

        private ForgeEvents() {}

        /**
         * Previous-tick states turn the held key state into press and release edges. Starting
         * false means a key already held on the first polled tick counts as a fresh press.
         */
        private static boolean wasPressed = false;
        private static boolean wasCancelPressed = false;

        /**
         * Polls the wheel and cancel keys once per tick (client side).
         *
         * <p>Checks the physical key state through {@link InputConstants},
         * bypassing Minecraft's isDown/isPressed conflict resolution.
         */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client ticks fire in both phases; polling only at END takes one sample per tick.
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            // Returning here leaves both previous states unchanged while f_91074_ is null.
            if (mc.f_91074_ == null) return;

            // ── Cancel-use key (R): instant cancel, no hold required ────
            boolean isCancelPressed = isPhysicalKeyDown(mc, CANCEL_KEY);
            if (ConsumableUseState.getInstance().isUsing() && isCancelPressed
                    && !wasCancelPressed) {
                // Just pressed while consuming → cancel immediately
                ConsumableUseState.getInstance().cancelUse();
            }
            // Updated every tick, even when nothing is in use. An R held from before a use starts
            // does not cancel it; it must be released and pressed again.
            wasCancelPressed = isCancelPressed;

            // ── Wheel open/close key (B) ─────────────────────────────────
            boolean isPressed = isPhysicalKeyDown(mc, WHEEL_KEY);

            // Open on press — no hold delay
            if (isPressed && !wasPressed) {
                // A press that arrives during a use or while any f_91080_ screen is open is
                // consumed. wasPressed still becomes true, so keeping B held afterwards does not
                // open the wheel.
                if (!ConsumableUseState.getInstance().isUsing() && mc.f_91080_ == null) {
                    mc.m_91152_(new ConsumableWheelScreen());
                }
            }
            // Key released + wheel open → notify the screen
            else if (!isPressed && wasPressed) {
                // A release while another screen is showing is ignored.
                if (mc.f_91080_ instanceof ConsumableWheelScreen wheel) {
                    wheel.onKeyReleased();
                }
            }

            wasPressed = isPressed;
        }

        /**
         * Checks whether a key is physically held down at the GLFW level,
         * bypassing Minecraft's isDown/isPressed conflict resolution.
         * This method queries the window handle directly.
         */
        private static boolean isPhysicalKeyDown(Minecraft mc, KeyMapping key) {
            long window = mc.m_91268_().m_85439_();
            // Reads the mapping's current key, so a rebind takes effect on the next tick. A mouse
            // button is read as a button, not as a keyboard key.
            int keyCode = key.getKey().m_84873_();
            if (key.getKey().m_84868_() == InputConstants.Type.MOUSE) {
                return GLFW.glfwGetMouseButton(window, keyCode) == GLFW.GLFW_PRESS;
            }
            return InputConstants.m_84830_(window, keyCode);
        }
    }
}
