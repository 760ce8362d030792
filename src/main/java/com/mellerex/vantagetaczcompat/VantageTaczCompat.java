/*
 * Declares every registered object of the mod and wires startup. Each entry is added to a
 * DeferredRegister as a name plus a supplier, so nothing is built at class load. The constructor
 * attaches all five registers to the mod event bus, which has the entries built during registry
 * events. It also adds the capability and attribute listeners, registers the common config, starts
 * PlayerAnimator compat and networking, and records a TaCZ export path. The creative tab fills
 * itself from ConsumableAssetsManager displays and then adds fixed items, while attribute creation
 * reads config values through safeConfigDouble and falls back to defaults.
 */
package com.mellerex.vantagetaczcompat;

import com.mellerex.vantagetaczcompat.capability.PlayerDataCapability;
import com.mellerex.vantagetaczcompat.compat.PlayerAnimatorCompat;
import com.mellerex.vantagetaczcompat.effect.AbdomenWoundEffect;
import com.mellerex.vantagetaczcompat.effect.BleedingEffect;
import com.mellerex.vantagetaczcompat.effect.ClearBleedingEffect;
import com.mellerex.vantagetaczcompat.effect.ClearWoundEffect;
import com.mellerex.vantagetaczcompat.effect.EncumbranceEffect;
import com.mellerex.vantagetaczcompat.effect.FractureEffect;
import com.mellerex.vantagetaczcompat.effect.HeavyWoundEffect;
import com.mellerex.vantagetaczcompat.effect.OverloadedEffect;
import com.mellerex.vantagetaczcompat.effect.PainkillerEffect;
import com.mellerex.vantagetaczcompat.effect.StaminaFiniteEffect;
import com.mellerex.vantagetaczcompat.effect.StaminaInfiniteEffect;
import com.mellerex.vantagetaczcompat.effect.StaminaRestoreEffect;
import com.mellerex.vantagetaczcompat.effect.WeightLimitBoostEffect;
import com.mellerex.vantagetaczcompat.entity.SimpleEntity;
import com.mellerex.vantagetaczcompat.entity.SniperEntity;
import com.mellerex.vantagetaczcompat.entity.SoldierEntity;
import com.mellerex.vantagetaczcompat.item.ConsumableItem;
import com.mellerex.vantagetaczcompat.item.ConsumableItemHelper;
import com.mojang.logging.LogUtils;
import com.tacz.guns.api.resource.ResourceManager;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * Vantage TaCZ Compatibility Mod
 * 
 * This mod provides compatibility features for TaCZ (Timeless and Classics Zero).
 */
@Mod(VantageTaczCompat.MODID)
public class VantageTaczCompat {
    // Mod ID
    public static final String MODID = "vantagetaczcompat";

    // Logger for this mod
    private static final Logger LOGGER = LogUtils.getLogger();

    // Deferred registers
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, MODID);
    /**
     * Sound events go into their own register under the same namespace, so "scream" becomes
     * vantagetaczcompat:scream.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);
    /**
     * Holds the spawn eggs, the blank template and the consumable item; the spawn eggs take the
     * entity RegistryObjects rather than resolved types, so they can be declared before those
     * types exist.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    /**
     * Entity type register; the attribute listener looks up its entries with get(), so it has to
     * run after this register has been filled.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    /**
     * Creative tab register; it is attached to the bus last in the constructor, after the items
     * its tab shows.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    // 自定义药水效果
    public static final RegistryObject<MobEffect> PAINKILLER_EFFECT = MOB_EFFECTS.register("painkiller", PainkillerEffect::new);
    /**
     * Like painkiller above, each effect is only a name and constructor reference until
     * MOB_EFFECTS fires on the bus; calling get() on these holders before then does not return an
     * effect.
     */
    public static final RegistryObject<MobEffect> HEAVY_WOUND_EFFECT = MOB_EFFECTS.register("heavy_wound", HeavyWoundEffect::new);
    public static final RegistryObject<MobEffect> ABDOMEN_WOUND_EFFECT = MOB_EFFECTS.register("abdomen_wound", AbdomenWoundEffect::new);
    public static final RegistryObject<MobEffect> BLEEDING_EFFECT = MOB_EFFECTS.register("bleeding", BleedingEffect::new);
    public static final RegistryObject<MobEffect> FRACTURE_EFFECT = MOB_EFFECTS.register("fracture", FractureEffect::new);
    public static final RegistryObject<MobEffect> CLEAR_WOUND_EFFECT = MOB_EFFECTS.register("clear_wound", ClearWoundEffect::new);
    public static final RegistryObject<MobEffect> CLEAR_BLEEDING_EFFECT = MOB_EFFECTS.register("clear_bleeding", ClearBleedingEffect::new);
    public static final RegistryObject<MobEffect> STAMINA_RESTORE_EFFECT = MOB_EFFECTS.register("stamina_restore", StaminaRestoreEffect::new);
    public static final RegistryObject<MobEffect> STAMINA_INFINITE_EFFECT = MOB_EFFECTS.register("stamina_infinite", StaminaInfiniteEffect::new);
    public static final RegistryObject<MobEffect> STAMINA_FINITE_EFFECT = MOB_EFFECTS.register("stamina_finite", StaminaFiniteEffect::new);
    public static final RegistryObject<MobEffect> ENCUMBRANCE_EFFECT = MOB_EFFECTS.register("encumbrance", EncumbranceEffect::new);
    public static final RegistryObject<MobEffect> OVERLOADED_EFFECT = MOB_EFFECTS.register("overloaded", OverloadedEffect::new);
    public static final RegistryObject<MobEffect> WEIGHT_LIMIT_BOOST_EFFECT = MOB_EFFECTS.register("weight_limit_boost", WeightLimitBoostEffect::new);

    // 自定义声音
    public static final RegistryObject<SoundEvent> SCREAM_SOUND = SOUND_EVENTS.register("scream",
            () -> SoundEvent.m_262824_(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(MODID, "scream")));

    // 自定义实体
    public static final RegistryObject<EntityType<SimpleEntity>> SIMPLE_ENTITY = ENTITY_TYPES.register("simple_entity",
            () -> EntityType.Builder.m_20704_(SimpleEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f)
                    .m_20712_(MODID + ":simple_entity"));
    
    // Soldier 实体类型
    public static final RegistryObject<EntityType<SoldierEntity>> SOLDIER_ENTITY = ENTITY_TYPES.register("soldier",
            () -> EntityType.Builder.m_20704_(SoldierEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f)
                    .m_20712_(MODID + ":soldier"));

    // Sniper 实体类型
    public static final RegistryObject<EntityType<SniperEntity>> SNIPER_ENTITY = ENTITY_TYPES.register("sniper",
            () -> EntityType.Builder.m_20704_(SniperEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f)
                    .m_20712_(MODID + ":sniper"));

    // Spawn egg for soldier entity
    public static final RegistryObject<Item> SOLDIER_SPAWN_EGG =
            ITEMS.register("soldier_spawn_egg", () -> new ForgeSpawnEggItem(VantageTaczCompat.SOLDIER_ENTITY, 0x4B5320, 0xC3B091, new Item.Properties()));

    // Spawn egg for sniper entity
    public static final RegistryObject<Item> SNIPER_SPAWN_EGG =
            ITEMS.register("sniper_spawn_egg", () -> new ForgeSpawnEggItem(VantageTaczCompat.SNIPER_ENTITY, 0x1A1A1A, 0x8B0000, new Item.Properties()));

    // Blank template item
    public static final RegistryObject<Item> BLANK_TEMPLATE =
            ITEMS.register("blank_template", () -> new Item(new Item.Properties()));
            
    // 可消耗物品 (Consumable Item)
    public static final RegistryObject<Item> CONSUMABLE_ITEM =
            ITEMS.register("consumable", ConsumableItem::new);
            
    // Creative mode tab for the mod
    public static final RegistryObject<CreativeModeTab> MAIN_TAB =
            CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(SOLDIER_SPAWN_EGG.get()))
                    .m_257941_(Component.m_237115_("itemGroup." + MODID + ".main"))
                    .m_257501_((params, output) -> {
                        // The tab content is rebuilt from whatever displays the asset manager
                        // holds when the tab is populated, so consumables only appear if their
                        // display data has been loaded by then.
                        for (Map.Entry<net.minecraft.resources.ResourceLocation, com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay> entry : com.mellerex.vantagetaczcompat.client.resource.ConsumableAssetsManager.getInstance().getAllDisplays().entrySet()) {
                            com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay display = entry.getValue();
                            // Displays are skipped when null, when their armor repair type is
                            // invalid, or when durability is zero or negative; a display with
                            // durability 0 adds nothing to the tab.
                            if (display == null || !display.isArmorRepairTypeValid() || display.getDurability() <= 0) {
                                continue;
                            }
                            // Each stack is built from the display's resource key and its
                            // durability, so a single consumable item gives one tab entry per
                            // valid display.
                            output.m_246342_(ConsumableItemHelper.createStack(entry.getKey(), display.getDurability()));
                        }
                        // These fixed entries come after the loop, so the template and spawn eggs
                        // follow all consumable stacks in the tab.
                        output.m_246326_(BLANK_TEMPLATE.get());
                        output.m_246326_(SOLDIER_SPAWN_EGG.get());
                        output.m_246326_(SNIPER_SPAWN_EGG.get());
                    }).m_257652_());

    /**
     * The loading context supplies both the mod event bus and config registration, so all startup
     * wiring happens inside this constructor.
     */
    public VantageTaczCompat(FMLJavaModLoadingContext constructContext) {
        // All deferred registers and listeners below attach to this bus; a register not attached
        // here would never have its entries created.
        IEventBus modEventBus = constructContext.getModEventBus();

        // 注册药水效果
        MOB_EFFECTS.register(modEventBus);
        // 注册声音
        SOUND_EVENTS.register(modEventBus);
        // 注册物品
        ITEMS.register(modEventBus);
        // 注册实体
        ENTITY_TYPES.register(modEventBus);
        // 注册创造物品栏
        CREATIVE_TABS.register(modEventBus);

        // 注册 Capability 事件
        modEventBus.addListener(PlayerDataCapability::register);

        // 注册实体属性事件
        modEventBus.addListener(VantageTaczCompat::onEntityAttributeCreation);

        // Registers the common config spec whose values onEntityAttributeCreation reads; those
        // reads go through safeConfigDouble in case the values are not available yet.
        constructContext.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Initialize PlayerAnimator compatibility
        PlayerAnimatorCompat.init();

        // 注册网络包
        com.mellerex.vantagetaczcompat.network.NetworkHandler.register();

        // Register default consumable pack export
        registerDefaultConsumablePack();

        // Logged only after every step above has returned without throwing.
        LOGGER.info("Vantage TaCZ Compat loaded.");
    }
    
    /**
     * 注册默认可消耗物品包导出路径
     */
    private static void registerDefaultConsumablePack() {
        // Register the export resource path for TaCZ
        String basePath = String.format("/assets/%s/custom/", MODID);
        // Records a path in the mod's resources with TaCZ's ResourceManager, anchored on this
        // class; with MODID it resolves to
        // /assets/vantagetaczcompat/custom/vtc_default_consumable.
        ResourceManager.registerExportResource(
            VantageTaczCompat.class,
            basePath + "vtc_default_consumable"
        );
    }
    
    /**
     * Added to the mod bus in the constructor; it supplies an attribute set for each of the three
     * entity types, built from the type's base attributes plus the values set here.
     */
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // The simple entity gets a fixed 20.0 for its one overridden attribute and no config
        // lookup.
        event.put(SIMPLE_ENTITY.get(), SimpleEntity.m_21552_().m_22268_(Attributes.f_22276_, 20.0D).m_22265_());
        // The sniper's first value comes from config with 30.0 as fallback; its other two are
        // fixed at 0.0 and 200.0.
        event.put(SNIPER_ENTITY.get(), SniperEntity.m_21552_()
            .m_22268_(Attributes.f_22276_, safeConfigDouble(Config.SNIPER_MAX_HEALTH, 30.0D))
            .m_22268_(Attributes.f_22279_, 0.0D)
            .m_22268_(Attributes.f_22277_, 200.0D)
            .m_22265_());
        // The soldier uses the same config pattern with its own key and 30.0 fallback, and fixed
        // values of 0.3 and 30.0 where the sniper has 0.0 and 200.0.
        event.put(SOLDIER_ENTITY.get(), SoldierEntity.m_21552_()
            .m_22268_(Attributes.f_22276_, safeConfigDouble(Config.SOLDIER_MAX_HEALTH, 30.0D))
            .m_22268_(Attributes.f_22279_, 0.3D)
            .m_22268_(Attributes.f_22277_, 30.0D)
            .m_22265_());
    }

    /**
     * Reads a config double without letting a failed read break attribute creation.
     */
    private static double safeConfigDouble(net.minecraftforge.common.ForgeConfigSpec.DoubleValue value, double defaultValue) {
        try {
            // ForgeConfigSpec values throw IllegalStateException from get() while their config is
            // not loaded, which this call can hit depending on when the attribute event fires.
            return value.get();
        } catch (IllegalStateException ignored) {
            // Falls back to the caller's default; for example, an unloaded SOLDIER_MAX_HEALTH
            // gives 30.0. Other exception types are not caught and still propagate.
            return defaultValue;
        }
    }
}
