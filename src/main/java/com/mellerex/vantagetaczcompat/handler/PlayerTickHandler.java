/*
 * Runs per-player upkeep at the END phase of each player tick and on each jump, skipping players
 * whose level check at the start returns true. The tick path clears sprint while a gun aim is in
 * progress and pins the food values. It then works through the PLAYER_DATA capability: it advances
 * stamina and slide, detects the start and end of painkiller by comparing this tick with the
 * stored previous flag, and sets the fracture modifier and weight bonus from active effects.
 * Finally it strips one-shot effects and sends a sync packet. The jump path drains jump stamina
 * and applies the slide jump boost.
 */
package com.mellerex.vantagetaczcompat.handler;

import com.mellerex.vantagetaczcompat.Config;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.mellerex.vantagetaczcompat.capability.PlayerData;
import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;
import com.mellerex.vantagetaczcompat.network.StaminaSyncPacket;
import com.tacz.guns.api.entity.IGunOperator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vantagetaczcompat")
public final class PlayerTickHandler {
    private PlayerTickHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so the work happens once per tick rather than in both the START
        // and END phases.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;

        // Block sprinting while aiming
        if (player.m_20142_()) {
            var op = IGunOperator.fromLivingEntity(player);
            // Any aiming progress above zero counts, so sprint is cleared from the first tick of
            // raising the sights, not only at full aim.
            if (op.getSynAimingProgress() > 0.0f) {
                player.m_6858_(false);
            }
        }

        // Keep food full to disable vanilla hunger mechanics
        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(5.0f);

        // Through ifPresent, a player without the capability gets none of the steps below,
        // including the sync packet.
        player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data -> {
            // Stamina and slide advance first, so the packet sent at the end carries this tick's
            // values.
            data.tickStamina(player);
            data.tickSlide(player);

            boolean hasPainkillerNow = player.m_21023_(VantageTaczCompat.PAINKILLER_EFFECT.get());
            boolean hadPainkillerBefore = data.hadPainkillerLastTick();

            // The stored flag lets each change fire once: present now and absent last tick calls
            // onPainkillerApplied, and later ticks with the effect still present call neither
            // method.
            if (hasPainkillerNow && !hadPainkillerBefore) {
                data.onPainkillerApplied(player);
            } else if (!hasPainkillerNow && hadPainkillerBefore) {
                data.onPainkillerRemoved(player);
            }

            // Stored after the comparison, so the next tick compares against this tick's state;
            // writing it first would hide every change.
            data.setHadPainkillerLastTick(hasPainkillerNow);

            // Fracture movement speed reduction
            if (player.m_21023_(VantageTaczCompat.FRACTURE_EFFECT.get())) {
                // This is called on every tick while the effect holds, not only when it starts,
                // and the removal is likewise called on every tick without it.
                data.applyFractureModifier(player);
            } else {
                data.removeFractureModifier(player);
            }

            // Weight limit boost
            if (player.m_21023_(VantageTaczCompat.WEIGHT_LIMIT_BOOST_EFFECT.get())) {
                // The bonus is reset to zero on any tick without the effect, so it lasts exactly
                // as long as the effect does.
                data.setWeightThresholdBonus(Config.WEIGHT_LIMIT_BOOST_AMOUNT.get().floatValue());
            } else {
                data.setWeightThresholdBonus(0.0f);
            }

            // Safety net: strip self-consuming effects every tick
            player.m_21195_(VantageTaczCompat.CLEAR_WOUND_EFFECT.get());
            player.m_21195_(VantageTaczCompat.CLEAR_BLEEDING_EFFECT.get());
            player.m_21195_(VantageTaczCompat.STAMINA_RESTORE_EFFECT.get());
            player.m_21195_(VantageTaczCompat.STAMINA_INFINITE_EFFECT.get());
            player.m_21195_(VantageTaczCompat.STAMINA_FINITE_EFFECT.get());

            if (player instanceof ServerPlayer serverPlayer) {
                // Sent every tick, not only when something changes.
                StaminaSyncPacket.sendTo(serverPlayer, data.getStamina(), data.isSliding(), data.getSlideTicks(), data.getSlideYRot());
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerJump(LivingEvent.LivingJumpEvent event) {
        // Jump events fire for any living entity; only players go on.
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;
            player.getCapability(PlayerDataCapability.PLAYER_DATA).ifPresent(data -> {
                // Jumping costs stamina
                data.drainStamina(PlayerData.getStaminaJumpCost());
                // Slide jump boost
                data.applySlideJumpBoost(player);
            });
        }
    }
}
