// Stand-in for the gun mod's gun operator (one per living entity): aiming, draw, and shooting,
// which uses a round of the drawn gun and posts GunShootEvent on the shooter's side.
package com.tacz.guns.api.entity;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IGun;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;

public interface IGunOperator {
    static IGunOperator fromLivingEntity(LivingEntity entity) {
        return Operator.OPERATORS.computeIfAbsent(entity, Operator::new);
    }

    float getSynAimingProgress();

    void aim(boolean isAim);

    void initialData();

    void draw(Supplier<ItemStack> gunItemSupplier);

    ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw);

    void bolt();

    /** The drawn gun, or empty. */
    ItemStack getDrawnGun();

    final class Operator implements IGunOperator {
        static final Map<LivingEntity, IGunOperator> OPERATORS = new WeakHashMap<>();
        private final LivingEntity entity;
        private Supplier<ItemStack> drawn;
        private float aiming;

        Operator(LivingEntity entity) {
            this.entity = entity;
        }

        @Override
        public float getSynAimingProgress() {
            return aiming;
        }

        @Override
        public void aim(boolean isAim) {
            // Aiming jumps straight to full or none here, while the gun mod eases aim progress
            // over the gun's aim time.
            aiming = isAim ? 1.0f : 0.0f;
        }

        @Override
        public void initialData() {
            drawn = null;
            aiming = 0;
        }

        @Override
        public void draw(Supplier<ItemStack> gunItemSupplier) {
            drawn = gunItemSupplier;
        }

        @Override
        public ItemStack getDrawnGun() {
            return drawn == null ? ItemStack.f_41583_ : drawn.get();
        }

        @Override
        public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw) {
            ItemStack gun = getDrawnGun();
            if (!(gun.m_41720_() instanceof IGun iGun)) return ShootResult.NOT_DRAW;
            boolean barrel = iGun.hasBulletInBarrel(gun);
            int ammo = iGun.getCurrentAmmoCount(gun);
            if (!barrel && ammo <= 0) return ShootResult.NO_AMMO;
            LogicalSide side = entity.m_9236_().m_5776_() ? LogicalSide.CLIENT : LogicalSide.SERVER;
            if (MinecraftForge.EVENT_BUS.post(new GunShootEvent(entity, gun, side))) return ShootResult.FORGE_EVENT_CANCEL;
            entity.m_146926_(pitch.get());
            entity.m_146922_(yaw.get());
            if (barrel) {
                iGun.setBulletInBarrel(gun, ammo > 0);
                if (ammo > 0) iGun.setCurrentAmmoCount(gun, ammo - 1);
            } else {
                iGun.setCurrentAmmoCount(gun, ammo - 1);
            }
            return ShootResult.SUCCESS;
        }

        @Override
        public void bolt() {}
    }
}
