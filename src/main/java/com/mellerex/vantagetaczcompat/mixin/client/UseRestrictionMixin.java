/*
 * Skips Minecraft.handleKeybinds entirely while ConsumableUseState reports a consumable in use.
 */
package com.mellerex.vantagetaczcompat.mixin.client;

import com.mellerex.vantagetaczcompat.client.ConsumableUseState;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class UseRestrictionMixin {

    @Inject(method = "handleKeybinds", at = @At("HEAD"), cancellable = true)
    private void vantagetaczcompat$onHandleKeybinds(CallbackInfo ci) {
        // Cancelling at HEAD drops the whole handler for that call, not just individual keys,
        // until isUsing turns false.
        if (ConsumableUseState.getInstance().isUsing()) {
            ci.cancel();
        }
    }
}
