/*
 * Registers two guns of different types and spawns the simple entity twenty times, checking each
 * spawn's main-hand gun and the contents of its item handler. The guns come from
 * SoldierEntityTest.gun, so each has a magazine size, an ammo id "tacz:ammo_<path>" and the fire
 * modes AUTO then SEMI. The set of gun ids taken must cover both guns.
 */
package com.mellerex.vantagetaczcompat.entity;

import static com.mellerex.vantagetaczcompat.entity.SoldierEntityTest.gun;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import com.mellerex.vantagetaczcompat.GameTest;
import com.mellerex.vantagetaczcompat.VantageTaczCompat;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The simple entity arms itself when the game finalizes its spawn. */
class SimpleEntityTest extends GameTest {
    @Test
    void takesAnyRegisteredGunAndFourMagazinesInItsItemHandler() {
        ResourceLocation rifle = new ResourceLocation("tacz", "ak47");
        ResourceLocation banned = new ResourceLocation("tacz", "m95");
        gun(rifle, "rifle", 10);
        gun(banned, "sniper", 5);
        Set<ResourceLocation> taken = new HashSet<>();
        // Twenty spawns at x 0..19; the final assertion expects both guns among them.
        for (int i = 0; i < 20; i++) {
            SimpleEntity e = Game.spawn(VantageTaczCompat.SIMPLE_ENTITY.get(), i, 0, 0);
            ItemStack gun = e.m_21205_();
            ResourceLocation id = ((IGun) gun.m_41720_()).getGunId(gun);
            taken.add(id);
            var data = TimelessAPI.getCommonGunIndex(id).orElseThrow().getGunData();
            // The gun is loaded with one full magazine from its index.
            assertEquals(data.getAmmoAmount(), ((IGun) gun.m_41720_()).getCurrentAmmoCount(gun));
            // AUTO is first in the registered mode list.
            assertEquals("AUTO", gun.m_41784_().m_128461_("GunFireMode"), "first fire mode of the gun");
            IItemHandler items = e.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().orElseThrow();
            // Skips empty slots and the held gun stack (compared by identity), so only ammo stacks
            // remain.
            List<ItemStack> ammo = IntStream.range(0, items.getSlots()).mapToObj(items::getStackInSlot)
                    .filter(s -> !s.m_41619_() && s != gun).toList();
            assertEquals(1, ammo.size());
            // Four magazines in one stack: the ak47's 10 rounds give 40 and the m95's 5 give 20,
            // tagged tacz:ammo_ak47 or tacz:ammo_m95.
            assertEquals(data.getAmmoAmount() * 4, ammo.get(0).m_41613_());
            assertEquals(data.getAmmoId().toString(), ammo.get(0).m_41784_().m_128461_("AmmoId"));
        }
        // The m95 id is the one named banned, yet the simple entity still takes it.
        assertEquals(Set.of(rifle, banned), taken, "any type, bans not applied");
    }
}
