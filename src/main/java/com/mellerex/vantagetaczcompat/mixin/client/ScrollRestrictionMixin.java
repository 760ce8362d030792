/*
 * Cancels each scroll event at the start of MouseHandler.onScroll while ConsumableUseState reports
 * that a consumable is in use.
 */
package com.mellerex.vantagetaczcompat.mixin.client;

import com.mellerex.vantagetaczcompat.client.ConsumableUseState;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class ScrollRestrictionMixin {

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void vantagetaczcompat$onScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        // The state is checked per event, so scrolling works again as soon as isUsing returns
        // false.
        if (ConsumableUseState.getInstance().isUsing()) {
            ci.cancel();
        }
    }
}
