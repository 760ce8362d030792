/*
 * Gives players a configured flat bonus through one attribute modifier with a fixed UUID, rebuilt
 * on every login and respawn. Respawns always refill health; logins refill it only when the
 * modifier is added for the first time.
 */
package com.mellerex.vantagetaczcompat.handler;

import com.mellerex.vantagetaczcompat.Config;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 玩家生命值增益处理器：通过属性修改器给予玩家基础生命值加成。
 */
@Mod.EventBusSubscriber(modid = "vantagetaczcompat")
public final class PlayerHealthHandler {

    /**
     * Every call uses this one UUID, so m_22111_, m_22120_ and m_22125_ all address the same
     * modifier.
     */
    private static final UUID HEALTH_BOOST_UUID =
            UUID.fromString("e5f6a7b8-c9d0-1234-abcd-ef1234567890");

    private PlayerHealthHandler() {
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        applyHealthBoost(event.getEntity(), false);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        applyHealthBoost(event.getEntity(), true);
    }

    private static void applyHealthBoost(Player player, boolean fullHeal) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
        if (attr == null) {
            return;
        }

        // Read before m_22120_ and m_22125_ run, so it tells whether this UUID had a modifier on
        // entry.
        boolean firstTime = attr.m_22111_(HEALTH_BOOST_UUID) == null;

        attr.m_22120_(HEALTH_BOOST_UUID);
        // Built from the current config value on each call, with ADDITION adding the value
        // directly to the attribute.
        attr.m_22125_(new AttributeModifier(
                HEALTH_BOOST_UUID,
                "base_health_boost",
                Config.PLAYER_BASE_HEALTH_BONUS.get(),
                AttributeModifier.Operation.ADDITION
        ));

        // 重生或首次添加修改器时补满血量
        if (fullHeal || firstTime) {
            player.m_21153_(player.m_21233_());
        }
    }
}
