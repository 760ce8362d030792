/*
 * Holds the client-side consumable definitions, models and animations in one shared instance and
 * hands them out by id. During client reload-listener registration on the mod bus, it registers
 * the definition manager and builds and registers the model and animation managers, each given a
 * predicate that accepts only ids whose m_135815_ starts with consumable/. It also adds a listener
 * that logs the definition count. Lookups read whatever the last reload loaded, and model and
 * animation lookups return null until that registration has run.
 */
package com.mellerex.vantagetaczcompat.client.resource;

import com.mellerex.vantagetaczcompat.client.resource.pojo.ConsumableDisplay;
import com.tacz.guns.client.resource.ClientAssetsManager;
import com.tacz.guns.client.resource.pojo.animation.bedrock.BedrockAnimationFile;
import com.tacz.guns.client.resource.pojo.model.BedrockModelPOJO;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.manager.JsonDataManager;
import com.tacz.guns.resource.manager.LazyJsonDataManager;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumableAssetsManager {
    /**
     * Uses the same logger name as ConsumableDisplayInstance, so messages from both appear under
     * one name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("VantageTaCZCompat/Consumable");

    /**
     * Created eagerly when the class loads; the event handler below writes into this instance's
     * fields, so all access must go through getInstance.
     */
    private static final ConsumableAssetsManager INSTANCE = new ConsumableAssetsManager();

    // consumable/ 定义数据（Gson 解析，armor_repair_type 在查询时校验）
    private final JsonDataManager<ConsumableDisplay> displayManager;
    // 模型 + 动画：复用 TaCZ 基础资源路径，前缀过滤
    private LazyJsonDataManager<BedrockModelPOJO> modelManager;
    /**
     * Unlike displayManager, these two managers are not final and stay null until
     * onRegisterClientReloadListeners assigns them; getModel and getAnimation check for that.
     */
    private LazyJsonDataManager<BedrockAnimationFile> animationManager;

    private ConsumableAssetsManager() {
        // Definitions come from the consumable directory and are parsed with
        // CommonAssetsManager.GSON; no id predicate is given here, unlike the model and animation
        // managers.
        this.displayManager = new JsonDataManager<>(
                ConsumableDisplay.class,
                CommonAssetsManager.GSON,
                "consumable",
                "ConsumableDisplayLoader"
        );
    }

    public static ConsumableAssetsManager getInstance() {
        return INSTANCE;
    }

    @Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ClientEventHandler {
        @SubscribeEvent
        public static void onRegisterClientReloadListeners(RegisterClientReloadListenersEvent event) {
            // consumable/ 定义
            event.registerReloadListener(INSTANCE.displayManager);

            // 模型：前缀过滤 consumable/
            INSTANCE.modelManager = new LazyJsonDataManager<>(
                    BedrockModelPOJO.class,
                    ClientAssetsManager.GSON,
                    "geo_models",
                    "ConsumableModelLoader",
                    id -> id.m_135815_().startsWith("consumable/")
            );

            // 动画：前缀过滤 consumable/
            INSTANCE.animationManager = new LazyJsonDataManager<>(
                    BedrockAnimationFile.class,
                    ClientAssetsManager.GSON,
                    new FileToIdConverter("animations", ".animation.json"),
                    "ConsumableAnimationLoader",
                    id -> id.m_135815_().startsWith("consumable/")
            );

            // Registration must come after the assignments above, since both managers are created
            // inside this handler rather than in the constructor.
            event.registerReloadListener(INSTANCE.modelManager);
            event.registerReloadListener(INSTANCE.animationManager);

            // 加载完成信息
            event.registerReloadListener(new SimplePreparableReloadListener<Void>() {
                @Override
                protected Void m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
                    return null;
                }

                @Override
                protected void m_5787_(Void unused, ResourceManager resourceManager, ProfilerFiller profiler) {
                    LOGGER.info("消耗品定义加载完成：{} 个", INSTANCE.displayManager.getAllData().size());
                }
            });
        }
    }

    // ========== 定义查询 ==========
    // 查询时校验 armor_repair_type：非字符串（数组、列表等）记录警告并忽略该定义
    @Nullable
    public ConsumableDisplay getDisplay(ResourceLocation id) {
        ConsumableDisplay display = displayManager.getData(id);
        if (display == null) return null;
        // A missing or string armor_repair_type passes. Any other type makes the whole definition
        // look absent to callers, and the warning is logged again on every lookup of that id.
        if (!display.isArmorRepairTypeValid()) {
            LOGGER.warn("消耗品定义 {} 的 armor_repair_type 为数组或长度>1，已忽略", id);
            return null;
        }
        return display;
    }

    public Map<ResourceLocation, ConsumableDisplay> getAllDisplays() {
        // Returns the manager's map directly, without the armor_repair_type check that getDisplay
        // applies, so it can contain entries that getDisplay rejects.
        return displayManager.getAllData();
    }

    // ========== 模型查询 ==========
    @Nullable
    public BedrockModelPOJO getModel(ResourceLocation id) {
        // Returns null if the reload-listener registration event has not run yet.
        if (modelManager == null) return null;
        return modelManager.getData(id);
    }

    // ========== 动画查询 ==========
    @Nullable
    public BedrockAnimationFile getAnimation(ResourceLocation id) {
        if (animationManager == null) return null;
        return animationManager.getData(id);
    }
}
